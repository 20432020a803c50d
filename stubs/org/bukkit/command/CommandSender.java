// Stand-in for Bukkit's org.bukkit.command.CommandSender, with Permissible's members folded in.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    String getName();

    boolean isOp();

    boolean hasPermission(String name);
}
