// Stand-in for Bukkit's org.bukkit.Material: a few block types; LEVER is Powerable.
package org.bukkit;

/**
 * Holds four of Bukkit's many materials.
 */
public enum Material {
    AIR,
    STONE,
    OAK_SIGN,
    LEVER
}
