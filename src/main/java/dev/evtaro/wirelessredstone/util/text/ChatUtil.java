/*
 * Text helpers for configured messages: placeholder replacement and & colour translation, as
 * EventManager applies them.
 */
package dev.evtaro.wirelessredstone.util.text;

import org.bukkit.ChatColor;

public final class ChatUtil {

    /**
     * Turns the &amp; colour codes of the text into chat colours.
     */
    public static String translate(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    /**
     * Replaces each placeholder with the String.valueOf of its value.
     */
    public static String replace(String text, RV... values) {
        for (RV value : values) {
            // Every occurrence of each key is replaced in turn, and later keys see the earlier
            // output, so Max %amount% with 5 gives Max 5.
            text = text.replace(value.getKey(), String.valueOf(value.getValue()));
        }
        return text;
    }

    private ChatUtil() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
