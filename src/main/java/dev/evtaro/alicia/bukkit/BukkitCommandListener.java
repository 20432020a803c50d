/*
 * Wires each registered command into Bukkit. For every root label the providing plug-in declares,
 * the executor calls Alicia's execute and the tab completer calls tabComplete. Each call wraps the
 * sender and arguments in a fresh BukkitCommandContext.
 */
package dev.evtaro.alicia.bukkit;

import dev.evtaro.alicia.Alicia;
import dev.evtaro.alicia.BaseCommand;
import dev.evtaro.alicia.CommandListener;
import dev.evtaro.alicia.bukkit.event.BukkitCommandContext;
import dev.evtaro.alicia.bukkit.util.JavaPluginUtil;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Hands the root labels of each registered command, as declared in the providing plug-in's
 * plugin.yml, to Alicia's dispatch and completion.
 */
public class BukkitCommandListener implements CommandListener {

    @Override
    public void onRegister(Alicia alicia, BaseCommand command, String[] labels) {
        final JavaPlugin plugin = JavaPluginUtil.getProvidingPlugin(command.getClass());
        // A command class with no providing plug-in is left unwired.
        if (plugin == null) {
            return;
        }
        for (String label : labels) {
            final PluginCommand pluginCommand = plugin.getCommand(label);
            // Labels missing from plugin.yml are skipped, and the others are still wired.
            if (pluginCommand == null) {
                continue;
            }
            pluginCommand.setExecutor((sender, bukkitCommand, alias, args) -> {
                alicia.execute(command, new BukkitCommandContext(sender, args));
                // Returning true keeps Bukkit from sending the plugin.yml usage message, because
                // Alicia reports usage itself.
                return true;
            });
            pluginCommand.setTabCompleter((sender, bukkitCommand, alias, args) ->
                    alicia.tabComplete(command, new BukkitCommandContext(sender, args)));
        }
    }
}
