/*
 * Turns a game mode name, matched ignoring case, into its GameMode and completes lower-case names
 * by prefix; type registers it under GameMode.
 */
package dev.evtaro.alicia.bukkit.parameters;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * A game mode by its name, in any case.
 */
public class GameModeArgTransformer extends BukkitArgTransformer<GameMode> {

    @Override
    public GameMode transform(CommandSender sender, String source) {
        // Any case matches, so survival, SURVIVAL and Survival all give SURVIVAL; an unknown name
        // goes to fail with a message naming it.
        return Arrays.stream(GameMode.values())
                .filter(mode -> mode.name().equalsIgnoreCase(source))
                .findFirst()
                .orElseGet(() -> this.fail("Game mode " + source + " not found!"));
    }

    @Override
    public List<String> tabComplete(Player player, String source) {
        // Names and typed text are both lower-cased, so s completes to survival and spectator.
        return Arrays.stream(GameMode.values())
                .map(mode -> mode.name().toLowerCase())
                .filter(mode -> mode.startsWith(source.toLowerCase()))
                .collect(Collectors.toList());
    }

    @Override
    public Class[] type() {
        return new Class[]{GameMode.class};
    }
}
