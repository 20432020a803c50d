/*
 * Provides the player subcommands that inspect and edit a wireless sign, plus help and reload.
 * Each sign subcommand resolves the block the player is looking at within 15 blocks, looks up the
 * sign stored at that location, and checks who may act on it. It then changes the sign or its
 * subowner records through the handlers and sends a configured message once the write completes.
 * Every message text comes from the shared configuration, read at call time.
 */
package dev.evtaro.wirelessredstone.command;

import dev.evtaro.alicia.BaseCommand;
import dev.evtaro.alicia.annotation.Arg;
import dev.evtaro.alicia.annotation.Command;
import dev.evtaro.alicia.bukkit.event.BukkitCommandContext;
import dev.evtaro.wirelessredstone.configuration.CoreConfiguration;
import org.apache.commons.lang3.StringUtils;
import dev.evtaro.wirelessredstone.storage.PowerHandler;
import dev.evtaro.wirelessredstone.storage.SignHandler;
import dev.evtaro.wirelessredstone.storage.UserHandler;
import dev.evtaro.wirelessredstone.storage.entity.WirelessPower;
import dev.evtaro.wirelessredstone.storage.entity.WirelessSign;
import dev.evtaro.wirelessredstone.storage.entity.WirelessUser;
import dev.evtaro.wirelessredstone.util.WirelessMode;
import dev.evtaro.wirelessredstone.util.text.ChatUtil;
import dev.evtaro.wirelessredstone.util.text.RV;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@Command({"wirelessredstone", "wrp"})
public class WirelessCommand extends BaseCommand {
    // Read on every call rather than copied, so the values that reload() loads into this same
    // instance take effect on the next command.
    private final CoreConfiguration configuration;
    private final SignHandler signHandler;
    private final PowerHandler powerHandler;
    private final UserHandler userHandler;

    public WirelessCommand(CoreConfiguration configuration, SignHandler signHandler,
                           PowerHandler powerHandler, UserHandler userHandler) {
        this.configuration = configuration;
        this.signHandler = signHandler;
        this.powerHandler = powerHandler;
        this.userHandler = userHandler;
    }

    // Changes the mode of the targeted sign and, if given, its delay; an omitted delay keeps the
    // stored one. Owners, subowners and holders of wrp.manipulate.other may use it. Each failed
    // check returns without any message.
    @Command(value = "set", permissionNode = "wrp.set")
    public void set(
            BukkitCommandContext context,
            @Arg("type") WirelessMode mode,
            @Arg(value = "delay", defaultValue = "-1") int delay
    ) {
        if (!context.isPlayer()) {
            return;
        }
        final Player player = context.getPlayer();
        // Finds the block the player is looking at within 15 blocks; the result is null when
        // nothing is in range.
        final Block target = player.getTargetBlockExact(15);

        if (target == null || target.getType() == Material.AIR) {
            return;
        }

        final WirelessSign sign = this.signHandler.findByLocation(target.getLocation());

        if (sign == null) {
            return;
        }

        // This check also admits subowners, unlike the owner-management commands below, which
        // accept only the owner or wrp.manipulate.other.
        if (!this.hasPermission(sign, player)) {
            return;
        }

        sign.setMode(mode);
        // -1 is the default when no delay argument is typed, so "/wrp set <type>" leaves the delay
        // alone and "/wrp set <type> 20" stores 20.
        if (delay != -1) {
            sign.setDelay(delay);
        }

        // The confirmation is sent only after the save future completes normally.
        this.signHandler.save(sign).thenRun(() ->
                player.sendMessage(ChatUtil.translate(this.configuration.update)));
    }

    // Has no player check, so the console can run it too. It prints the header, then one line per
    // command the sender holds the permission for, then the footer.
    @Command(value = "help", permissionNode = "wrp.help")
    public void help(BukkitCommandContext context) {
        final CommandSender sender = context.getSender();

        for (String line : configuration.help.header) {
            sender.sendMessage(ChatUtil.translate(line));
        }
        // Each key is the usage text placed into %command%, and each value is the permission node
        // the sender must hold for that line to appear.
        for (Map.Entry<String, String> entry : this.configuration.help.commands.entrySet()) {
            if (sender.hasPermission(entry.getValue())) {
                sender.sendMessage(ChatUtil.translate(ChatUtil.replace(this.configuration.help.element, RV.o("%command%", entry.getKey()))));
            }
        }
        for (String line : this.configuration.help.footer) {
            sender.sendMessage(ChatUtil.translate(line));
        }
    }

    @Command(value = "reload", permissionNode = "wrp.reload")
    public void reload(BukkitCommandContext context) {
        // Reloads the YAML into the existing object, so every holder of this reference sees the
        // new values.
        this.configuration.load();

        context.getSender().sendMessage(ChatUtil.translate(this.configuration.reload));
    }

    // Shows the targeted sign's powered positions and its details. It checks no ownership, so any
    // player with wrp.info can inspect any sign.
    @Command(value = "info", permissionNode = "wrp.info")
    public void info(BukkitCommandContext context) {
        if (!context.isPlayer()) {
            return;
        }
        final Player player = context.getPlayer();
        final Block target = player.getTargetBlockExact(15);

        if (target == null || target.getType() == Material.AIR) {
            return;
        }

        final WirelessSign sign = this.signHandler.findByLocation(target.getLocation());

        if (sign == null) {
            return;
        }
        for (String line : this.configuration.info.header) {
            player.sendMessage(ChatUtil.translate(line));
        }

        // Sends one position line for each power linked to the sign; if there are no powers, only
        // the header and footer appear.
        for (WirelessPower power : this.powerHandler.findPowersBySign(sign.getId())) {
            player.sendMessage(
                    ChatUtil.translate(
                            ChatUtil.replace(
                                    this.configuration.info.position,
                                    RV.o("%world%", power.getLocation().getWorld().getName()),
                                    RV.o("%x%", power.getLocation().getBlockX()),
                                    RV.o("%y%", power.getLocation().getBlockY()),
                                    RV.o("%z%", power.getLocation().getBlockZ())))
            );
        }

        // Fetched once before the loop, because every footer line gets the same replacements.
        final List<WirelessUser> users = userHandler.findBySignId(sign.getId());
        for (String line : this.configuration.info.footer) {
            // Each footer line gets all four replacements. %subowners% becomes the names joined by
            // ", " (for example "A, B"), or the configured nothing text if there are none. %type%
            // is the lowercased mode name with its first letter capitalised, so FOO_BAR would
            // become "Foo_bar".
            player.sendMessage(
                    ChatUtil.translate(
                            ChatUtil.replace(
                                    line,
                                    RV.o("%username%", Bukkit.getOfflinePlayer(sign.getOwner()).getName()),
                                    RV.o("%subowners%", !users.isEmpty() ? users.stream()
                                            .map(user -> Bukkit.getOfflinePlayer(user.getUuid()).getName())
                                            .collect(Collectors.joining(", ")) : this.configuration.nothing),
                                    RV.o("%type%", StringUtils.capitalize(sign.getMode().name().toLowerCase())),
                                    RV.o("%delay%", sign.getDelay())))
            );
        }
    }

    // Adds an online player as a subowner of the targeted sign. The command refuses the caller's
    // own name, non-owners without wrp.manipulate.other, signs at their owner limit and players
    // who are already subowners.
    @Command(value = "addowner", permissionNode = "wrp.owner.add")
    public void add(BukkitCommandContext context, @Arg("target") Player targetPlayer) {
        if (!context.isPlayer()) {
            return;
        }
        final Player player = context.getPlayer();
        // This compares references, which is enough to spot the caller naming themselves.
        if (player == targetPlayer) {
            return;
        }
        final Block target = player.getTargetBlockExact(15);

        if (target == null || target.getType() == Material.AIR) {
            return;
        }

        final WirelessSign sign = this.signHandler.findByLocation(target.getLocation());

        if (sign == null) {
            return;
        }

        if (!sign.getOwner().equals(player.getUniqueId()) && !player.hasPermission("wrp.manipulate.other")) {
            player.sendMessage(ChatUtil.translate(this.configuration.notOwner));
            return;
        }

        // A value other than -1 is the limit that was reached, and it is shown in place of
        // %amount%.
        int amount = this.canAddOwner(sign, player);

        if (amount != -1) {
            player.sendMessage(
                    ChatUtil.translate(ChatUtil.replace(this.configuration.maxOwnerships, RV.o("%amount%", amount)))
            );
            return;
        }

        // A player who is already a subowner is ignored without a message, so no duplicate row is
        // created.
        WirelessUser user = this.userHandler.findBySignIdAndUuid(sign.getId(), targetPlayer.getUniqueId());
        if (user != null) {
            return;
        }

        // The whenComplete stage receives a failure from either the create or the message
        // callback, and prints its stack trace.
        this.userHandler.create(new WirelessUser(targetPlayer.getUniqueId(), sign.getId())).thenRun(() ->
                player.sendMessage(
                    ChatUtil.translate(
                            ChatUtil.replace(
                                    this.configuration.addUser,
                                    RV.o("%username%", targetPlayer.getName())
                            ))
                    )
        ).whenComplete((s, error) -> {
            if (error != null) {
                error.printStackTrace();
            }
        });
    }

    // Removes a subowner from the targeted sign, using the same owner checks as addowner. The
    // command does nothing if the named player is not a subowner.
    @Command(value = "removeowner", permissionNode = "wrp.owner.remove")
    public void remove(BukkitCommandContext context, @Arg("target") Player targetPlayer) {
        if (!context.isPlayer()) {
            return;
        }
        final Player player = context.getPlayer();
        if (player == targetPlayer) {
            return;
        }
        final Block target = player.getTargetBlockExact(15);

        if (target == null || target.getType() == Material.AIR) {
            return;
        }

        final WirelessSign sign = this.signHandler.findByLocation(target.getLocation());

        if (sign == null) {
            return;
        }

        if (!sign.getOwner().equals(player.getUniqueId()) && !player.hasPermission("wrp.manipulate.other")) {
            player.sendMessage(ChatUtil.translate(this.configuration.notOwner));
            return;
        }

        WirelessUser user = this.userHandler.findBySignIdAndUuid(sign.getId(), targetPlayer.getUniqueId());
        if (user == null) {
            return;
        }

        this.userHandler.delete(user.getId()).thenRun(() ->
                player.sendMessage(
                        ChatUtil.translate(
                                ChatUtil.replace(
                                        this.configuration.removeUser,
                                        RV.o("%username%", targetPlayer.getName())
                                ))
                )
        ).whenComplete((s, error) -> {
            if (error != null) {
                error.printStackTrace();
            }
        });
    }

    // Hands the targeted sign to another online player. All existing subowner rows are removed
    // first, and the previous owner is not kept as a subowner.
    @Command(value = "changeowner", permissionNode = "wrp.owner.change")
    public void change(BukkitCommandContext context, @Arg("target") Player targetPlayer) {
        if (!context.isPlayer()) {
            return;
        }
        final Player player = context.getPlayer();
        if (player == targetPlayer) {
            return;
        }
        final Block target = player.getTargetBlockExact(15);

        if (target == null || target.getType() == Material.AIR) {
            return;
        }

        final WirelessSign sign = this.signHandler.findByLocation(target.getLocation());

        if (sign == null) {
            return;
        }

        if (!sign.getOwner().equals(player.getUniqueId()) && !player.hasPermission("wrp.manipulate.other")) {
            player.sendMessage(ChatUtil.translate(this.configuration.notOwner));
            return;
        }


        // Each delete is issued without waiting on its result, so these removals are not chained
        // to the save below.
        for (WirelessUser user : this.userHandler.findBySignId(sign.getId())) {
           this.userHandler.delete(user.getId());
        }
        sign.setOwner(targetPlayer.getUniqueId());

        this.signHandler.save(sign).thenRun(() ->
                player.sendMessage(
                        ChatUtil.translate(
                                ChatUtil.replace(
                                        this.configuration.changeUser,
                                        RV.o("%username%", targetPlayer.getName())
                                ))
                )
        ).whenComplete((s, error) -> {
            if (error != null) {
                error.printStackTrace();
            }
        });
    }

    // Grants access if any of three holds: the player owns the sign, is a stored subowner, or has
    // the override permission.
    private boolean hasPermission(WirelessSign sign, Player player) {
        return sign.getOwner().equals(player.getUniqueId()) ||
                this.userHandler.findBySignIdAndUuid(sign.getId(), player.getUniqueId()) != null ||
                player.hasPermission("wrp.manipulate.other");
    }

    // Returns the reached owner limit of the highest matching permission, or -1 if another owner may be added.
    public int canAddOwner(WirelessSign sign, Player player) {
        // Counts only the subowner rows; the owner stored on the sign is not included.
        long amount = this.userHandler.countBySignId(sign.getId());

        // Operators skip the limit check entirely, as do players who hold none of the configured
        // nodes.
        if (!player.isOp()) {
            // The first node the player holds in highest-first order decides. Example: with 5
            // subowners and only wrp.owner.max.5, 5 + 1 > 5 returns 5. If the player also holds
            // wrp.owner.max.15, that node is checked first, 6 > 15 is false, and the loop breaks
            // and allows the add.
            for (Map.Entry<String, Integer> entry : this.getOwnershipPermissions().entrySet()) {
                if (player.hasPermission(entry.getKey())) {
                    if (amount + 1 > entry.getValue()) {
                        return entry.getValue();
                    } else {
                        break;
                    }
                }
            }
        }
        return -1;
    }

    // Ownership permissions ordered by their limit, highest first.
    public Map<String, Integer> getOwnershipPermissions() {
        // The map is rebuilt from the configuration on each call, so limits changed by reload
        // apply at once. The LinkedHashMap keeps the sorted order, and the merge function matters
        // only for duplicate keys, which entries of one map cannot have.
        return this.configuration.ownershipPermissions.entrySet().stream()
                .sorted(Collections.reverseOrder(Map.Entry.comparingByValue()))
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (oldValue, newValue) -> newValue,
                        LinkedHashMap::new));
    }
}
