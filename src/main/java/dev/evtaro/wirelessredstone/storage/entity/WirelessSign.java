/*
 * A wireless sign record holding owner, location, mode and the delay in ticks read by DELAY and
 * CLOCK; Lombok supplies the accessors.
 */
package dev.evtaro.wirelessredstone.storage.entity;

import dev.evtaro.wirelessredstone.util.WirelessMode;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Data;

import org.bukkit.Location;

@Data
@AllArgsConstructor
public class WirelessSign {
    private String id;
    private UUID owner;
    private Location location;
    private WirelessMode mode;
    private int delay;
}
