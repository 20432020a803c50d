// Stand-in for the server itself (CraftBukkit's CraftServer): in-memory worlds and players, a
// console, the plug-in manager and the scheduler. Its package carries the version that
// ReflectionUtils reads. Members below the Server ones are the host's.
package org.bukkit.craftbukkit.v1_17_R1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import java.nio.charset.StandardCharsets;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class CraftServer implements Server {
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, World> worlds = new ConcurrentHashMap<>();
    private final List<CraftPlayer> players = new CopyOnWriteArrayList<>();
    private final CraftConsoleCommandSender console = new CraftConsoleCommandSender();

    public CraftServer() {
        Bukkit.setServer(this);
    }

    @Override
    public PluginManager getPluginManager() {
        return this.pluginManager;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this.scheduler;
    }

    @Override
    public World getWorld(String name) {
        // Case-sensitive here; CraftBukkit looks world names up lower-cased.
        return this.worlds.get(name);
    }

    @Override
    public List<World> getWorlds() {
        // Order follows the hash map, not the load order a server keeps.
        return new ArrayList<>(this.worlds.values());
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        for (CraftPlayer player : this.players) {
            if (player.getUniqueId().equals(id)) {
                return player;
            }
        }
        // A player who never joined has no name.
        return new OfflinePlayer() {
            @Override
            public String getName() {
                return null;
            }

            @Override
            public UUID getUniqueId() {
                return id;
            }
        };
    }

    @Override
    public Player getPlayerExact(String name) {
        // Case-sensitive here, while Bukkit's getPlayerExact ignores case.
        return this.players.stream().filter(player -> player.getName().equals(name)).findFirst().orElse(null);
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return this.players;
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        final String[] parts = commandLine.split(" ");
        final PluginCommand command = this.findCommand(parts[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        // Exceptions from the command pass through unchanged; Bukkit wraps them in a
        // CommandException.
        return command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    public CraftConsoleCommandSender getConsoleSender() {
        return this.console;
    }

    // The completions offered for a partly typed command line; a trailing space starts a new argument.
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        final String[] parts = commandLine.split(" ", -1);
        return this.findCommand(parts[0]).tabComplete(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    public CraftWorld createWorld(String name) {
        final CraftWorld world = new CraftWorld(name);
        this.worlds.put(name, world);
        return world;
    }

    public CraftPlayer addPlayer(String name) {
        // A name-based UUID of the bare name; an offline-mode server hashes "OfflinePlayer:" plus
        // the name, so the IDs differ.
        final CraftPlayer player = new CraftPlayer(name, UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)));
        this.players.add(player);
        return player;
    }

    // Waits until the async work the plug-in started on the common pool has finished.
    public void awaitAsyncTasks() {
        ForkJoinPool.commonPool().awaitQuiescence(10, TimeUnit.SECONDS);
    }

    private PluginCommand findCommand(String label) {
        // The first enabled plug-in that has the label wins; there are no "plugin:command"
        // fallback labels as in Bukkit.
        for (Plugin plugin : this.pluginManager.getPlugins()) {
            final PluginCommand command = ((JavaPlugin) plugin).getCommand(label);
            if (command != null) {
                return command;
            }
        }
        return null;
    }
}
