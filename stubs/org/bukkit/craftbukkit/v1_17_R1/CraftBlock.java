// Stand-in for a block (CraftBukkit's CraftBlock): its data and the redstone power the host sets.
package org.bukkit.craftbukkit.v1_17_R1;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.event.block.BlockPhysicsEvent;

public class CraftBlock implements Block {
    private final CraftWorld world;
    private final int x;
    private final int y;
    private final int z;
    private BlockData data = CraftBlockData.newData(Material.AIR);
    private int power;

    CraftBlock(CraftWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Material getType() {
        return this.data.getMaterial();
    }

    public void setType(Material type) {
        this.data = CraftBlockData.newData(type);
    }

    @Override
    public BlockData getBlockData() {
        return this.data.clone();
    }

    @Override
    public void setBlockData(BlockData data) {
        // Fires no physics, where Bukkit's setBlockData applies physics by default.
        this.data = data.clone();
    }

    @Override
    public boolean isBlockIndirectlyPowered() {
        // Bukkit checks the neighbouring blocks; here power comes only from setBlockPower.
        return this.power > 0;
    }

    // The host's redstone: sets the power reaching the block and fires its physics event.
    public void setBlockPower(int power) {
        this.power = power;
        Bukkit.getPluginManager().callEvent(new BlockPhysicsEvent(this));
    }

    @Override
    public Location getLocation() {
        return new Location(this.world, this.x, this.y, this.z);
    }

    @Override
    public World getWorld() {
        return this.world;
    }

    @Override
    public int getX() {
        return this.x;
    }

    @Override
    public int getY() {
        return this.y;
    }

    @Override
    public int getZ() {
        return this.z;
    }
}
