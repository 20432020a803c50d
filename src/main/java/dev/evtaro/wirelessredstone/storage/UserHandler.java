/*
 * Stores links between a player UUID and a sign id in a `users` table whose integer id the
 * database generates, and caches them by that id. Construction creates the table and then loads
 * all rows into the inherited map. Its own create overload inserts the row without an id, writes
 * the returned key into the object, and only then caches it. The finders filter the cached users
 * by sign id and UUID.
 */
package dev.evtaro.wirelessredstone.storage;

import org.apache.commons.lang3.tuple.Pair;
import dev.evtaro.wirelessredstone.storage.entity.WirelessUser;
import dev.evtaro.wirelessredstone.util.sql.DatabaseConnection;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

public class UserHandler extends Storage<WirelessUser, Integer> {

    public UserHandler(final DatabaseConnection connection) {
        super(connection);

        // The SELECT waits for CREATE TABLE to finish. The constructor does not wait, so the cache
        // may be empty until loading completes.
        initialize().thenRun(this::load).whenComplete((s, error) -> {
            if (error != null) {
                error.printStackTrace();
            }
        });
    }

    @Override
    public StorageConfiguration<WirelessUser, Integer> storageConfiguration() {
        return new StorageConfiguration<WirelessUser, Integer>() {
            @Override
            public String table() {
                return "CREATE TABLE IF NOT EXISTS `users` (id int NOT NULL PRIMARY KEY AUTO_INCREMENT, uuid varchar(128) NOT NULL, signId varchar(128) NOT NULL);";
            }

            @Override
            public Pair<String, Object[]> create(final WirelessUser data) {
                // The id column is left out so that AUTO_INCREMENT assigns it.
                return Pair.of("INSERT INTO `users` (uuid, signId) VALUES (?, ?);",
                        new Object[]{
                                data.getUuid().toString(),
                                data.getSignId()
                        });
            }

            @Override
            public Pair<String, Object[]> save(final WirelessUser data) {
                return null;
            }

            @Override
            public Pair<String, Object[]> delete(final Integer id) {
                return Pair.of("DELETE FROM `users` WHERE `id` = ?;",
                        new Object[]{ id });
            }
        };
    }

    @Override
    public void load() {
        this.connection.query("SELECT * FROM `users`;", result -> {
            final Map<Integer, WirelessUser> returned = new HashMap<>();

            try {
                while (result.next()) {
                    final int id = result.getInt("id");
                    returned.put(id, new WirelessUser(
                            id,
                            UUID.fromString(result.getString("uuid")),
                            result.getString("signId"))
                    );
                }
                // The loaded map is merged with putAll, so cached users whose ids are absent from
                // the table stay.
                return returned;
            } catch (final SQLException e) {
                // The checked SQLException is wrapped so it can leave the lambda and fail the
                // future, which the handler below then prints.
                throw new RuntimeException(e);
            }
        }).thenAccept(this.data::putAll).whenComplete((s, error) -> {
            if (error != null) {
                error.printStackTrace();
            }
        });
    }

    public CompletableFuture<WirelessUser> create(final WirelessUser data) {
        // RETURN_GENERATED_KEYS asks the connection for the generated key, which becomes the user's id
        return execute(storageConfiguration().create(data), Statement.RETURN_GENERATED_KEYS)
                .thenApply(result -> {
                    // setId changes the caller's object, so the same instance is both returned and
                    // cached under its new id.
                    data.setId(result);
                    // The next step stores the user under its new id and completes with
                    // putIfAbsent's result, which is null when that id was not yet cached.
                    return data;
                })
                .thenApply(user -> this.data.putIfAbsent(user.getId(), user));
    }

    /**
     * Uses an exact, case-sensitive sign id comparison together with UUID equality, and returns
     * null when no user matches.
     */
    public WirelessUser findBySignIdAndUuid(final String signId, final UUID uuid) {
        return this.data.values().stream()
                .filter(user -> user.getSignId().equals(signId) && user.getUuid().equals(uuid))
                .findFirst()
                .orElse(null);
    }

    /**
     * Uses a case-sensitive comparison and returns a new list, which is empty when nothing
     * matches.
     */
    public List<WirelessUser> findBySignId(final String signId) {
        return this.data.values().stream()
                .filter(user -> user.getSignId().equals(signId))
                .collect(Collectors.toList());
    }

    /**
     * Ignores case, so users with signId "Door" and "door" both count for "door", giving 2.
     */
    public long countBySignId(final String signId) {
        return this.data.values().stream()
                .filter(wirelessUser -> wirelessUser.getSignId().equalsIgnoreCase(signId))
                .count();
    }

}
