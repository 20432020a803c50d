/*
 * Holds a user's numeric id, UUID and sign id. Lombok's @Data generates the accessors, equals,
 * hashCode and toString.
 */
package dev.evtaro.wirelessredstone.storage.entity;

import java.util.UUID;

import lombok.Data;

@Data
public class WirelessUser {
    private int id;
    private UUID uuid;
    private String signId;

    public WirelessUser(int id, UUID uuid, String signId) {
        this(uuid, signId);
        this.id = id;
    }

    /**
     * Leaves id at 0.
     */
    public WirelessUser(UUID uuid, String signId) {
        this.uuid = uuid;
        this.signId = signId;
    }
}
