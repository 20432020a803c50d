// Stand-in for Bukkit's org.bukkit.plugin.java.JavaPlugin: a plug-in's data folder and declared
// commands, given by JavaPluginLoader.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    File dataFolder;
    final Map<String, PluginCommand> commands = new HashMap<>();

    @Override
    public File getDataFolder() {
        return this.dataFolder;
    }

    public PluginCommand getCommand(String name) {
        return this.commands.get(name.toLowerCase());
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }

    // The enabled plug-in whose main class comes from the same code source as the class.
    public static JavaPlugin getProvidingPlugin(Class<?> clazz) {
        // Only enabled plug-ins are searched, by code source; Bukkit asks the class's plug-in
        // class loader, so it works before enabling too.
        for (Plugin plugin : Bukkit.getPluginManager().getPlugins()) {
            if (Objects.equals(plugin.getClass().getProtectionDomain().getCodeSource(),
                    clazz.getProtectionDomain().getCodeSource())) {
                return (JavaPlugin) plugin;
            }
        }
        throw new IllegalArgumentException(clazz + " is not provided by a plugin");
    }
}
