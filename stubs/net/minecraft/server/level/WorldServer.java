// Stand-in for the server's internal WorldServer (1.17+ names): a_ is getType, and a is
// applyPhysics, which only records the position it was told about.
package net.minecraft.server.level;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPosition;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.IBlockData;

public class WorldServer {
    public final List<BlockPosition> physicsApplied = new CopyOnWriteArrayList<>();

    /**
     * Ignores the position and returns a new state, where the server returns the state stored
     * there.
     */
    public IBlockData a_(BlockPosition position) {
        return new IBlockData();
    }

    public void a(BlockPosition position, Block block) {
        this.physicsApplied.add(position);
    }
}
