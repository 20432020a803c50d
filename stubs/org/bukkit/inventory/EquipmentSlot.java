// Stand-in for Bukkit's org.bukkit.inventory.EquipmentSlot: the hands.
package org.bukkit.inventory;

/**
 * Bukkit's also has the four armour slots.
 */
public enum EquipmentSlot {
    HAND,
    OFF_HAND
}
