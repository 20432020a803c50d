/*
 * All state lives in the one map field, which is swapped to null under the instance lock; that
 * null is the signal to stop queuing and start running tasks. Because entries are keyed by name,
 * registering the same name twice keeps only the later runnable.
 */
package dev.evtaro.alicia.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds named runnables until flushQueue; from then on the queue is null and runOrQueue runs each
 * runnable at once.
 */
public class PreProcessBatch {
    private Map<String, Runnable> runnableQueue = new ConcurrentHashMap<>();
    public static PreProcessBatch create() {
        return new PreProcessBatch();
    }

    private PreProcessBatch() {}

    public void runOrQueue(String name, Runnable runnable) {
        synchronized (this) {
            if (runnableQueue == null) {
                runnable.run();
            } else {
                // ConcurrentHashMap rejects a null name or runnable with NullPointerException.
                runnableQueue.put(name, runnable);
            }
        }
    }

    public boolean remove(String name) {
        synchronized (this) {
            if (runnableQueue != null) {
                return runnableQueue.remove(name) != null;
            }
        }

        return false;
    }

    /**
     * Should be called only once, because a second call reads the already-null field and fails at
     * the loop.
     */
    public void flushQueue() {
        Map<String, Runnable> runnableQueue;
        synchronized (this) {
            runnableQueue = this.runnableQueue;
            this.runnableQueue = null;
        }

        // Runs outside the lock, so a queued runnable that calls runOrQueue runs at once instead
        // of blocking.
        for (Runnable runnable : runnableQueue.values()) {
            runnable.run();
        }
    }

    public int size() {
        return this.runnableQueue == null ? 0 : this.runnableQueue.size();
    }
}
