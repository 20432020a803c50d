package dev.evtaro.alicia.bukkit.parameters;

import dev.evtaro.alicia.CommandContext;
import dev.evtaro.alicia.bukkit.event.BukkitCommandContext;
import dev.evtaro.alicia.parameter.ArgTransformer;

import java.util.Collections;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Helper class for Bukkit transformers, removes the need to cast
 * {@link dev.evtaro.alicia.CommandContext}
 *
 * @param <T> The parameter being transformed
 */
public abstract class BukkitArgTransformer<T> implements ArgTransformer<T> {

    @Override
    public final T transform(CommandContext commandContext, String source) {
        // Only Bukkit contexts carry a CommandSender; any other context throws
        // UnsupportedOperationException.
        if (commandContext instanceof BukkitCommandContext) {
            return this.transform(((BukkitCommandContext) commandContext).getSender(), source);
        }
        throw new UnsupportedOperationException();
    }

    public abstract T transform(CommandSender sender, String source);

    @Override
    public final List<String> tabComplete(CommandContext commandContext, String source) {
        // Completion needs a Player, so a console sender or a non-Bukkit context gets the
        // interface's empty default list.
        if (commandContext instanceof BukkitCommandContext
                && ((BukkitCommandContext) commandContext).getSender() instanceof Player)
        {
            return this.tabComplete(((BukkitCommandContext) commandContext).getPlayer(), source);
        }
        return Collections.emptyList();
    }

    public abstract List<String> tabComplete(Player player, String source);
}
