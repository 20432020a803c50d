// Stand-in for Bukkit's org.bukkit.command.PluginCommand: a command declared in plugin.yml,
// handed to its executor and tab completer.
package org.bukkit.command;

import java.util.Collections;
import java.util.List;

public final class PluginCommand extends Command {
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name) {
        super(name);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        // No permission check or usage message here, unlike Bukkit.
        return this.executor != null && this.executor.onCommand(sender, this, commandLabel, args);
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        // Bukkit also tries the executor, then player names.
        return this.completer == null ? Collections.emptyList() : this.completer.onTabComplete(sender, this, alias, args);
    }
}
