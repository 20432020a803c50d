/*
 * Implements the presence callbacks as red chat lines to the sender behind a BukkitCommandContext:
 * a fixed no-permission text, the transformer's reason as given, and one Usage line per entry.
 */
package dev.evtaro.alicia.bukkit.presence;

import dev.evtaro.alicia.CommandContext;
import dev.evtaro.alicia.bukkit.event.BukkitCommandContext;
import dev.evtaro.alicia.presence.PresenceProvider;

import java.util.List;

import org.bukkit.ChatColor;

/**
 * Sends each outcome to the Bukkit sender in red.
 */
public class DefaultPresenceProvider implements PresenceProvider {

    @Override
    public void noPermission(CommandContext context) {
        this.send(context, "You don't have permission to use this command!");
    }

    @Override
    public void invalidArgument(CommandContext context, String reason) {
        this.send(context, reason);
    }

    @Override
    public void usage(CommandContext context, List<String> usages) {
        // For [set <type> [delay], info] two lines go out; an empty list sends nothing.
        for (String usage : usages) {
            this.send(context, "Usage: " + usage);
        }
    }

    /**
     * The cast works only for contexts built as BukkitCommandContext, as BukkitCommandListener
     * builds them.
     */
    private void send(CommandContext context, String message) {
        ((BukkitCommandContext) context).getSender().sendMessage(ChatColor.RED + message);
    }
}
