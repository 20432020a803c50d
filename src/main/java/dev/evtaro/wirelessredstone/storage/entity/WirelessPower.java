/*
 * A link from a sign, by its id, to the block at location; Lombok supplies the accessors.
 */
package dev.evtaro.wirelessredstone.storage.entity;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Data;

import org.bukkit.Location;

@Data
@AllArgsConstructor
public class WirelessPower {
    private UUID id;
    private String signId;
    private Location location;
}
