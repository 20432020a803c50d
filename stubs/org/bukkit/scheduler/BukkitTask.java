// Stand-in for Bukkit's org.bukkit.scheduler.BukkitTask: a task the scheduler runs once or every
// period ticks until cancelled.
package org.bukkit.scheduler;

/**
 * Holds a runnable, next run tick, period and cancelled flag; a concrete class here, unlike
 * Bukkit, where BukkitTask is an interface.
 */
public class BukkitTask {
    final Runnable task;
    final long period;
    long nextRun;
    private boolean cancelled;

    BukkitTask(Runnable task, long nextRun, long period) {
        this.task = task;
        this.nextRun = nextRun;
        this.period = period;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public void cancel() {
        this.cancelled = true;
    }
}
