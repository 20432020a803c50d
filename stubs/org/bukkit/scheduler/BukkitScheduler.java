// Stand-in for Bukkit's org.bukkit.scheduler.BukkitScheduler: tasks run on the host's thread as
// it advances ticks with mainThreadHeartbeat.
package org.bukkit.scheduler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new CopyOnWriteArrayList<>();
    private long currentTick;

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return this.runTaskTimer(plugin, task, delay, 0);
    }

    // A delay below one tick runs the task on the next tick; a period of 0 runs it once.
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // In CraftBukkit a timer period of 0 is raised to 1 and repeats every tick; here it runs
        // once.
        final BukkitTask scheduled = new BukkitTask(task, this.currentTick + Math.max(1, delay), period);
        this.tasks.add(scheduled);
        return scheduled;
    }

    public void mainThreadHeartbeat() {
        this.currentTick++;
        for (BukkitTask scheduled : this.tasks) {
            if (!scheduled.isCancelled() && scheduled.nextRun <= this.currentTick) {
                scheduled.task.run();
                scheduled.nextRun += scheduled.period;
            }
            if (scheduled.isCancelled() || scheduled.period <= 0 && scheduled.nextRun <= this.currentTick) {
                this.tasks.remove(scheduled);
            }
        }
    }
}
