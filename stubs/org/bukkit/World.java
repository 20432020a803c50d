// Stand-in for Bukkit's org.bukkit.World.
package org.bukkit;

import org.bukkit.block.Block;

/**
 * Only the name and block lookup of Bukkit's World.
 */
public interface World {
    String getName();

    Block getBlockAt(int x, int y, int z);
}
