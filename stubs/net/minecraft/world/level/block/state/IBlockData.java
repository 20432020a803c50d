// Stand-in for the server's internal IBlockData (1.17+ name); b() is its getBlock.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public class IBlockData {
    /**
     * A new Block per state, unlike the server, where a block's states return that block.
     */
    private final Block block = new Block();

    public Block b() {
        return this.block;
    }
}
