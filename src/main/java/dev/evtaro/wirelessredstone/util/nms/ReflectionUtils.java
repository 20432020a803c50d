/*
 * Resolves server-internal classes from the version segment of the running CraftBukkit package,
 * read once when the class loads. getNMSClass switches naming scheme by minor version through
 * supports, and every lookup failure becomes IllegalStateException.
 */
package dev.evtaro.wirelessredstone.util.nms;

import org.bukkit.Bukkit;

/**
 * Finds the server's internal classes for the version in the package of the running server's
 * class, such as org.bukkit.craftbukkit.v1_17_R1.
 */
public final class ReflectionUtils {

    /**
     * Segment 3 of the package: org.bukkit.craftbukkit.v1_17_R1 splits into org, bukkit,
     * craftbukkit and v1_17_R1, giving v1_17_R1.
     */
    private static final String VERSION = Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3];
    /**
     * The part between underscores, so v1_17_R1 gives 17.
     */
    private static final int MINOR = Integer.parseInt(VERSION.split("_")[1]);

    /**
     * From 1.17 on the classes stand in net.minecraft.<package>, before it in
     * net.minecraft.server.<version>.
     */
    public static Class<?> getNMSClass(String packageName, String name) {
        // On v1_16_R3, packageName is unused and name resolves under
        // net.minecraft.server.v1_16_R3.
        return forName(supports(17) ? "net.minecraft." + packageName + "." + name
                : "net.minecraft.server." + VERSION + "." + name);
    }

    public static Class<?> getCraftClass(String name) {
        return forName("org.bukkit.craftbukkit." + VERSION + "." + name);
    }

    public static boolean supports(int minor) {
        // True for the given minor and every later one.
        return MINOR >= minor;
    }

    private static Class<?> forName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException exception) {
            throw new IllegalStateException(exception);
        }
    }

    private ReflectionUtils() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
