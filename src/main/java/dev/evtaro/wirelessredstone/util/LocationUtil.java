package dev.evtaro.wirelessredstone.util;

import java.util.StringJoiner;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

public final class LocationUtil {

    /**
     * Converts a {@link Location} to a {@link String}
     * @param location
     * the location to parse
     * @return
     * return the locations world, x, y and z as a string seperated by "," and " ".
     */
    public static String toString(Location location) {
        StringJoiner joiner = new StringJoiner(", ");
        // A null world is left out, giving three parts that fromString reads with the default
        // world.
        if(location.getWorld() != null)
            joiner.add(location.getWorld().getName());
        joiner.add(Double.toString(location.getX()));
        joiner.add(Double.toString(location.getY()));
        joiner.add(Double.toString(location.getZ()));
        return joiner.toString();
    }

    /**
     * Converts a {@link String} into a {@link Location}
     * @param string
     * the string to parse
     * @return
     * returns a new location based on the strings world, xyz.
     * incase of no world specified it will default to the world named "world".
     */
    public static Location fromString(String string) {
        // Splits on the same ", " separator that toString joins with, e.g. "world, 1.0, 64.0,
        // -3.0" gives four parts.
        final String[] data = string.split(", ");
        World world = Bukkit.getWorld("world");
        // Only exactly four parts count as world plus xyz; if that world is not loaded, getWorld
        // gives null.
        if (data.length == 4) world = Bukkit.getWorld(data[0]);
        // without a world name the coordinates start at the first entry
        final int offset = data.length == 4 ? 1 : 0;
        final double x = Double.parseDouble(data[offset]);
        final double y = Double.parseDouble(data[offset + 1]);
        final double z = Double.parseDouble(data[offset + 2]);
        return new Location(world, x, y, z);
    }

    private LocationUtil() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
