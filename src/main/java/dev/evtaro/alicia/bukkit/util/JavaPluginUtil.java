package dev.evtaro.alicia.bukkit.util;

import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JavaPluginUtil {

    /**
     * Returns the plugin providing the given class, or null if the calling class doesn't belong
     * to a plugin
     *
     * @param clazz A class belonging to a plugin
     * @return The plugin, or null
     */
    @Nullable
    public static JavaPlugin getProvidingPlugin(@NotNull Class<?> clazz) {
        try {
            // Bukkit throws when the class was not loaded by a plugin class loader; any throwable
            // here becomes null.
            return JavaPlugin.getProvidingPlugin(clazz);
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Throws so reflection cannot create an instance either.
     */
    private JavaPluginUtil() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

}
