// The stand-in host's start: a world named "world", the plug-in loaded from its plugin.yml with its
// data folder (target/WirelessRedstone, or the first argument) and enabled, each line of standard
// input dispatched as a console command, and the plug-in disabled at the end of input.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_17_R1.CraftServer;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

public final class Main {
    public static void main(String[] args) throws Exception {
        // The host waits for the plug-in's async work on the common pool; on two cores
        // CompletableFuture would otherwise start a thread per task.
        System.setProperty("java.util.concurrent.ForkJoinPool.common.parallelism", "4");
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        final CraftServer server = new CraftServer();
        server.createWorld("world");
        final JavaPlugin plugin = JavaPluginLoader.loadPlugin(new File(args.length > 0 ? args[0] : "target/WirelessRedstone"));
        server.getPluginManager().enablePlugin(plugin);
        server.awaitAsyncTasks();

        final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Main never calls mainThreadHeartbeat, so no ticks pass between commands as they would on
        // a running server.
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.isBlank()) {
                Bukkit.dispatchCommand(server.getConsoleSender(), line.trim());
                // Unlike a server, this waits up to ten seconds for common-pool work before the
                // next line is read.
                server.awaitAsyncTasks();
            }
        }
        server.getPluginManager().disablePlugin(plugin);
    }
}
