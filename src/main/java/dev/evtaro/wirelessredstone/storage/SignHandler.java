/*
 * Persists wireless signs in a `signs` table keyed by their string id and caches them in the
 * inherited map. Construction creates the table and then loads every row, after which lookups read
 * only the map. Storage's create, save and delete send the statements built here and change the
 * cache only after they succeed.
 */
package dev.evtaro.wirelessredstone.storage;

import org.apache.commons.lang3.tuple.Pair;
import dev.evtaro.wirelessredstone.storage.entity.WirelessSign;
import dev.evtaro.wirelessredstone.util.LocationUtil;
import dev.evtaro.wirelessredstone.util.WirelessMode;
import dev.evtaro.wirelessredstone.util.sql.DatabaseConnection;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;

public class SignHandler extends Storage<WirelessSign, String> {

    public SignHandler(final DatabaseConnection connection) {
        super(connection);

        // The load waits for CREATE TABLE to finish, since a SELECT on a missing table would fail.
        // The constructor returns without waiting, so the map may still be empty right after
        // construction.
        initialize().thenRun(this::load).whenComplete((s, error) -> {
            if (error != null) {
                error.printStackTrace();
            }
        });
    }

    @Override
    public StorageConfiguration<WirelessSign, String> storageConfiguration() {
        return new StorageConfiguration<WirelessSign, String>() {
            @Override
            public String table() {
                return "CREATE TABLE IF NOT EXISTS `signs` (id varchar(128) NOT NULL PRIMARY KEY, owner varchar(128) NOT NULL, location text NOT NULL, mode varchar(32) NOT NULL, delay int NOT NULL);";
            }

            @Override
            public Pair<String, Object[]> create(final WirelessSign data) {
                // The mode is stored by its enum name and the delay as an int, filling the NOT
                // NULL columns. load rebuilds them with WirelessMode.valueOf and getInt.
                return Pair.of("INSERT INTO `signs` (id, owner, location, mode, delay) VALUES (?, ?, ?, ?, ?);",
                        new Object[]{
                                data.getId(),
                                data.getOwner().toString(),
                                LocationUtil.toString(data.getLocation()),
                                data.getMode().name(),
                                data.getDelay()
                        });
            }

            @Override
            public Pair<String, Object[]> save(final WirelessSign data) {
                // Only owner, mode and delay change, and location is never rewritten. The id comes
                // last because it fills the WHERE placeholder: for sign "abc" with delay 5 the
                // parameters are owner, mode name, 5, "abc".
                return Pair.of("UPDATE `signs` SET `owner` = ?, `mode` = ?, `delay` = ? WHERE `id` = ?;",
                        new Object[]{
                                data.getOwner().toString(),
                                data.getMode().name(),
                                data.getDelay(),
                                data.getId()
                        });
            }

            @Override
            public Pair<String, Object[]> delete(final String id) {
                return Pair.of("DELETE FROM `signs` WHERE `id` = ?;",
                        new Object[]{ id });
            }
        };
    }

    @Override
    public void load() {
        this.connection.query("SELECT * FROM `signs`;", result -> {
            final Map<String, WirelessSign> returned = new HashMap<>();

            try {
                while (result.next()) {
                    final String id = result.getString("id");
                    // WirelessMode.valueOf throws IllegalArgumentException for a stored name with
                    // no matching constant, and UUID.fromString throws on a bad owner. Either one
                    // fails the whole load future.
                    returned.put(id, new WirelessSign(
                            id,
                            UUID.fromString(result.getString("owner")),
                            LocationUtil.fromString(result.getString("location")),
                            WirelessMode.valueOf(result.getString("mode")),
                            result.getInt("delay"))
                    );
                }
                // The finished map is merged with putAll. Cached signs missing from the table
                // remain, and rows with the same id replace cached ones.
                return returned;
            } catch (final SQLException e) {
                // The unchecked wrapper lets the SQLException escape the lambda, so the future
                // completes exceptionally and the handler below prints it.
                throw new RuntimeException(e);
            }
        }).thenAccept(this.data::putAll).whenComplete((s, error) -> {
            if (error != null) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Scans all cached signs with Location.equals and returns null when none match. If two share a
     * location, iteration order picks one.
     */
    public WirelessSign findByLocation(final Location location) {
        return this.data.values().stream()
                .filter(wirelessSign -> wirelessSign.getLocation().equals(location))
                .findFirst()
                .orElse(null);
    }

}
