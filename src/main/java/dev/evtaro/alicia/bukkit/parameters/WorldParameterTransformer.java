/*
 * Resolves a loaded world by name through Bukkit.getWorld and completes the names of loaded worlds
 * by prefix.
 */
package dev.evtaro.alicia.bukkit.parameters;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * A loaded world by its name.
 */
public class WorldParameterTransformer extends BukkitArgTransformer<World> {

    @Override
    public World transform(CommandSender sender, String source) {
        final World world = Bukkit.getWorld(source);
        // The whole name is needed; an unknown or unloaded world goes to fail with a message
        // naming it.
        return world != null ? world : this.fail("World " + source + " not found!");
    }

    @Override
    public List<String> tabComplete(Player player, String source) {
        // The prefix match ignores case, and names are returned in their own case.
        return Bukkit.getWorlds().stream()
                .map(World::getName)
                .filter(name -> name.toLowerCase().startsWith(source.toLowerCase()))
                .collect(Collectors.toList());
    }

    @Override
    public Class[] type() {
        return new Class[]{World.class};
    }
}
