/*
 * Keeps wireless power entries in a `powers` table and in the inherited in-memory map keyed by
 * UUID. The constructor chains table creation into a full load, after which the finders read only
 * from that map. The StorageConfiguration builds the SQL strings and parameter arrays that
 * Storage.execute sends. Storage's create and delete run that SQL first and change the map only
 * when the statement succeeds.
 */
package dev.evtaro.wirelessredstone.storage;

import org.apache.commons.lang3.tuple.Pair;
import dev.evtaro.wirelessredstone.storage.entity.WirelessPower;
import dev.evtaro.wirelessredstone.util.LocationUtil;
import dev.evtaro.wirelessredstone.util.sql.DatabaseConnection;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Location;

public class PowerHandler extends Storage<WirelessPower, UUID> {

    public PowerHandler(final DatabaseConnection connection) {
        super(connection);

        // Loading runs only after the CREATE TABLE update completes, because selecting from a
        // missing table would fail. The constructor does not join this future, so lookups made
        // before it finishes see an empty map.
        initialize().thenRun(this::load).whenComplete((s, error) -> {
            if (error != null) {
                error.printStackTrace();
            }
        });
    }

    @Override
    public StorageConfiguration<WirelessPower, UUID> storageConfiguration() {
        return new StorageConfiguration<WirelessPower, UUID>() {
            @Override
            public String table() {
                return "CREATE TABLE IF NOT EXISTS `powers` (id varchar(128) NOT NULL PRIMARY KEY, signId varchar(128) NOT NULL, location text NOT NULL);";
            }

            @Override
            public Pair<String, Object[]> create(final WirelessPower data) {
                // Parameters follow the placeholder order: the UUID as text, the sign id, then the
                // location as the text LocationUtil.toString gives, which load turns back with
                // LocationUtil.fromString.
                return Pair.of("INSERT INTO `powers` (id, signId, location) VALUES (?, ?, ?);",
                        new Object[]{
                                data.getId().toString(),
                                data.getSignId(),
                                LocationUtil.toString(data.getLocation())
                        });
            }

            @Override
            public Pair<String, Object[]> save(final WirelessPower data) {
                return null;
            }

            @Override
            public Pair<String, Object[]> delete(final UUID id) {
                return Pair.of("DELETE FROM `powers` WHERE `id` = ?;",
                        new Object[]{ id.toString() });
            }
        };
    }

    @Override
    public void load() {
        this.connection.query("SELECT * FROM `powers`;", result -> {
            final Map<UUID, WirelessPower> returned = new HashMap<>();

            try {
                while (result.next()) {
                    // UUID.fromString throws on a malformed id, and that fails the whole load
                    // rather than skipping the row.
                    final UUID id = UUID.fromString(result.getString("id"));
                    returned.put(id, new WirelessPower(
                            id,
                            result.getString("signId"),
                            LocationUtil.fromString(result.getString("location")))
                    );
                }
                // All rows go into one map that is merged into the cache with a single putAll. A
                // cached entry whose id is absent from the table stays; one with a matching id is
                // replaced.
                return returned;
            } catch (final SQLException e) {
                // Wrapping the checked SQLException lets it leave the lambda. The future then
                // completes exceptionally, putAll is skipped and the handler below prints the
                // error.
                throw new RuntimeException(e);
            }
        }).thenAccept(this.data::putAll).whenComplete((s, error) -> {
            if (error != null) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Linear scan using Location.equals that returns null when nothing matches. If several entries
     * share a location, the map's iteration order decides which one is returned.
     */
    public WirelessPower findByLocation(final Location location) {
        return this.data.values().stream()
                .filter(wirelessPower -> wirelessPower.getLocation().equals(location))
                .findFirst()
                .orElse(null);
    }

    public List<WirelessPower> findPowersBySign(final String signId) {
        return this.data.values().stream()
                .filter(wirelessPower -> wirelessPower.getSignId().equalsIgnoreCase(signId))
                .collect(Collectors.toList());
    }

    public long countBySignId(final String signId) {
        // Compares sign ids ignoring case, like findPowersBySign: entries with signId "Door" and
        // "door" both count for "DOOR", giving 2.
        return this.data.values().stream()
                .filter(wirelessPower -> wirelessPower.getSignId().equalsIgnoreCase(signId))
                .count();
    }

}
