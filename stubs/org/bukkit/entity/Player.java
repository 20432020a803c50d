// Stand-in for Bukkit's org.bukkit.entity.Player: the members the plug-in calls.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender, OfflinePlayer {
    Block getTargetBlockExact(int maxDistance);

    boolean isSneaking();
}
