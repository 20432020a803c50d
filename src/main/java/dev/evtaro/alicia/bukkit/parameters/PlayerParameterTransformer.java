/*
 * Resolves an online player through getPlayerExact and completes the names of online players by
 * prefix.
 */
package dev.evtaro.alicia.bukkit.parameters;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * An online player by the exact name.
 */
public class PlayerParameterTransformer extends BukkitArgTransformer<Player> {

    @Override
    public Player transform(CommandSender sender, String source) {
        final Player player = Bukkit.getPlayerExact(source);
        // The whole name is needed, unlike in completion; an unknown or offline name goes to fail.
        return player != null ? player : this.fail("Player " + source + " not found!");
    }

    @Override
    public List<String> tabComplete(Player player, String source) {
        // The prefix match ignores case, but names come back as the players spelled them.
        return Bukkit.getOnlinePlayers().stream()
                .map(Player::getName)
                .filter(name -> name.toLowerCase().startsWith(source.toLowerCase()))
                .collect(Collectors.toList());
    }

    @Override
    public Class[] type() {
        return new Class[]{Player.class};
    }
}
