// Stand-in for Bukkit's org.bukkit.plugin.java.JavaPluginLoader: creates the plug-in described by
// the plugin.yml on the classpath, with a PluginCommand for each declared command and alias.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.yaml.snakeyaml.Yaml;

public final class JavaPluginLoader {
    private JavaPluginLoader() {
    }

    @SuppressWarnings("unchecked")
    public static JavaPlugin loadPlugin(File dataFolder) throws IOException, ReflectiveOperationException {
        final Map<String, Object> description;
        try (InputStream in = JavaPluginLoader.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        final JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        plugin.dataFolder = dataFolder;
        final Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) description.get("commands");
        // With no commands section the map is null and this throws; Bukkit loads such a plug-in.
        for (Map.Entry<String, Map<String, Object>> entry : commands.entrySet()) {
            final PluginCommand command = new PluginCommand(entry.getKey());
            plugin.commands.put(entry.getKey(), command);
            // Aliases must be a YAML list here; Bukkit also takes a single string.
            for (String alias : (List<String>) entry.getValue().getOrDefault("aliases", List.of())) {
                plugin.commands.put(alias, command);
            }
        }
        plugin.onLoad();
        return plugin;
    }
}
