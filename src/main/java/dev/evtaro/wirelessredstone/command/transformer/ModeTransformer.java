/*
 * Turns a typed command argument into a WirelessMode by matching enum names without regard to
 * case. Tab completion offers the lowercase mode names that start with what has been typed.
 */
package dev.evtaro.wirelessredstone.command.transformer;

import dev.evtaro.alicia.bukkit.parameters.BukkitArgTransformer;
import org.apache.commons.lang3.StringUtils;
import dev.evtaro.wirelessredstone.util.WirelessMode;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ModeTransformer extends BukkitArgTransformer<WirelessMode> {
    @Override
    public WirelessMode transform(CommandSender commandSender, String source) {
        try {
            // The input is uppercased before the lookup, so lowercase or mixed-case input matches
            // the same constant.
            return WirelessMode.valueOf(source.toUpperCase());
        } catch (IllegalArgumentException e) {
            this.fail("Invalid Wireless Mode!");
            return null;
        }
    }

    @Override
    public List<String> tabComplete(Player player, String source) {
        // An empty source matches every mode, so a fresh tab press lists them all.
        return Arrays.stream(WirelessMode.values())
                .map(mode -> mode.name().toLowerCase())
                .filter(mode -> StringUtils.startsWithIgnoreCase(mode, source))
                .collect(Collectors.toList());
    }

    @Override
    public Class[] type() {
        // Reports WirelessMode as the one argument type this transformer serves.
        return new Class[]{WirelessMode.class};
    }
}
