/*
 * Pairs a value with the Storage that owns it, so a try-with-resources block saves the value back
 * to that storage when the block closes.
 */
package dev.evtaro.wirelessredstone.util;

import dev.evtaro.wirelessredstone.storage.Storage;

import java.io.Closeable;

public class DataCloseable <T> implements Closeable {

    private final Storage<T, ?> storage;
    private final T data;

    @Override
    public void close() {
        // Nothing is saved if either the storage or the value is null.
        if (storage != null && data != null) {
            storage.save(data);
        }
    }

    public Storage<T, ?> getStorage() {
        return storage;
    }

    public T getData() {
        return data;
    }

    public DataCloseable(Storage<T, ?> storage, T data) {
        this.storage = storage;
        this.data = data;
    }
}
