package dev.evtaro.alicia.bukkit.event;

import dev.evtaro.alicia.CommandContext;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * A {@link CommandContext} for Bukkit.
 */
public class BukkitCommandContext extends CommandContext {

    private final CommandSender sender;

    /**
     * Creates a new {@link BukkitCommandContext} with the given sender and arguments.
     *
     * @param sender The sender
     * @param args base arguments
     */
    public BukkitCommandContext(CommandSender sender, String[] args) {
        super(args);
        this.sender = sender;
    }

    @Override
    public String name() {
        // Fixed label, the same whether the sender is a player or the console.
        return "player/console";
    }

    public CommandSender getSender() {
        return sender;
    }

    /**
     * Only valid when isPlayer() is true; for a console sender the cast throws ClassCastException.
     */
    public Player getPlayer()  {
        return (Player) sender;
    }

    public boolean isPlayer() {
        return getSender() instanceof Player;
    }

    @Override
    public boolean hasPermission(String permission) {
        return sender.hasPermission(permission);
    }
}
