// Stand-in for Bukkit's org.bukkit.command.Command: a named command the server dispatches.
package org.bukkit.command;

import java.util.List;

public abstract class Command {
    private final String name;

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    /**
     * Abstract here, while Bukkit's Command completes online player names by default.
     */
    public abstract List<String> tabComplete(CommandSender sender, String alias, String[] args);
}
