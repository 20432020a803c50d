// Stand-in for Bukkit's org.bukkit.block.Block: the members the plug-in calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public interface Block {
    Material getType();

    BlockData getBlockData();

    void setBlockData(BlockData data);

    boolean isBlockIndirectlyPowered();

    Location getLocation();

    World getWorld();

    int getX();

    int getY();

    int getZ();
}
