/*
 * Generic base for database-backed caches. A subclass supplies its SQL through
 * StorageConfiguration and implements load, while this class holds the concurrent map and runs the
 * writes. Each write executes its statement first and touches the map only if that future
 * completes normally.
 */
package dev.evtaro.wirelessredstone.storage;

import org.apache.commons.lang3.tuple.Pair;
import dev.evtaro.wirelessredstone.util.DataCloseable;
import dev.evtaro.wirelessredstone.util.sql.DatabaseConnection;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

public abstract class Storage<T, ID> {

    protected final DatabaseConnection connection;

    /**
     * Shared with the subclasses' load and finder methods. It is a concurrent map because load
     * fills it from a future callback while other code may read it.
     */
    protected final Map<ID, T> data;

    public Storage(final DatabaseConnection connection) {
        this.connection = connection;
        this.data = new ConcurrentHashMap<>();
    }

    public abstract StorageConfiguration<T, ID> storageConfiguration();

    public CompletableFuture<Integer> initialize() {
        return this.connection.update(storageConfiguration().table());
    }

    public abstract void load();

    public T find(final ID id) {
        return this.data.get(id);
    }

    public DataCloseable<T> findAndSave(final ID id) {
        return new DataCloseable<>(this, find(id));
    }

    public CompletableFuture<T> create(final ID id, final T data) {
        // Completes with what putIfAbsent returns: null when the id was new, otherwise the entry
        // already cached, which is kept.
        return execute(storageConfiguration().create(data))
                .thenApply(result -> this.data.putIfAbsent(id, data));
    }

    public CompletableFuture<T> delete(final ID id) {
        // Completes with the removed entry, or with null if the id was not cached.
        return execute(storageConfiguration().delete(id))
                .thenApply(result -> this.data.remove(id));
    }

    public CompletableFuture<T> save(final T data) {
        // The map is not updated here; the future yields the same object that was passed in.
        return execute(storageConfiguration().save(data))
                .thenApply(result -> data);
    }

    protected CompletableFuture<Integer> execute(final Pair<String, Object[]> pair) {
        return this.connection.update(pair.getLeft(), pair.getRight());
    }

    /**
     * statementType is passed through to the connection; UserHandler uses this to request
     * RETURN_GENERATED_KEYS.
     */
    protected CompletableFuture<Integer> execute(final Pair<String, Object[]> pair, int statementType) {
        return this.connection.update(pair.getLeft(), statementType, pair.getRight());
    }

    public interface StorageConfiguration<T, ID> {
        String table();

        Pair<String, Object[]> create(final T data);

        Pair<String, Object[]> save(final T data);

        Pair<String, Object[]> delete(final ID id);
    }

}
