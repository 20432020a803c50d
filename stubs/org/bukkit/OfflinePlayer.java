// Stand-in for Bukkit's org.bukkit.OfflinePlayer.
package org.bukkit;

import java.util.UUID;

/**
 * Only the name and ID of Bukkit's many members.
 */
public interface OfflinePlayer {
    String getName();

    UUID getUniqueId();
}
