/*
 * Drives wireless redstone through Bukkit events. Typing the configured header on a sign creates a
 * sign record. Right-clicking an accessible sign selects it, and the next right-click on a
 * powerable block links that block as a power. Breaking either, by an owner while sneaking,
 * deletes it; deleting a sign also stops its clock and deletes its powers and subowners. Physics
 * updates on a sign are reduced to changes of its power state, which set, delay or toggle its
 * linked blocks, with the selections, states and clocks maps tying the handlers together in
 * memory.
 */
package dev.evtaro.wirelessredstone.listener;

import dev.evtaro.wirelessredstone.WirelessRedstone;
import dev.evtaro.wirelessredstone.configuration.CoreConfiguration;
import dev.evtaro.wirelessredstone.storage.PowerHandler;
import dev.evtaro.wirelessredstone.storage.SignHandler;
import dev.evtaro.wirelessredstone.storage.UserHandler;
import dev.evtaro.wirelessredstone.storage.entity.WirelessPower;
import dev.evtaro.wirelessredstone.storage.entity.WirelessSign;
import dev.evtaro.wirelessredstone.storage.entity.WirelessUser;
import dev.evtaro.wirelessredstone.util.WirelessMode;
import dev.evtaro.wirelessredstone.util.nms.NMSUtil;
import dev.evtaro.wirelessredstone.util.text.ChatUtil;
import dev.evtaro.wirelessredstone.util.text.RV;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.UnaryOperator;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Powerable;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.scheduler.BukkitTask;

/**
 * Creates wireless signs, links powers to them, removes both when broken, and powers the linked
 * blocks when a sign's redstone power changes.
 */
public class EventManager implements Listener {
    private final CoreConfiguration configuration;
    private final SignHandler signHandler;
    private final PowerHandler powerHandler;
    private final UserHandler userHandler;

    // The sign each player selected last, waiting for a power to be linked to it.
    private final Map<UUID, WirelessSign> selections = new HashMap<>();
    // The last known power state of each sign, by its id; a sign starts unpowered.
    private final Map<String, Boolean> states = new HashMap<>();
    // The running task of each powered clock sign, by its id.
    private final Map<String, BukkitTask> clocks = new HashMap<>();

    public EventManager(CoreConfiguration configuration, SignHandler signHandler,
                        PowerHandler powerHandler, UserHandler userHandler) {
        this.configuration = configuration;
        this.signHandler = signHandler;
        this.powerHandler = powerHandler;
        this.userHandler = userHandler;
    }

    @EventHandler
    public void onSignChange(SignChangeEvent event) {
        // The typed header matches the configured one ignoring case and colours.
        final String header = ChatColor.stripColor(ChatUtil.translate(this.configuration.sign.get(0)));
        // Only signs whose first line matches become wireless signs; other sign edits pass
        // untouched.
        if (!header.equalsIgnoreCase(ChatColor.stripColor(event.getLine(0)))) {
            return;
        }
        final Player player = event.getPlayer();
        // Without wrp.create the edit is cancelled, so the header text never lands on the sign.
        if (!player.hasPermission("wrp.create")) {
            player.sendMessage(ChatUtil.translate(this.configuration.noPermission));
            event.setCancelled(true);
            return;
        }

        // Ids are the first eight characters of a random UUID, short enough to print on the sign
        // through %id%.
        final String id = UUID.randomUUID().toString().substring(0, 8);
        // New signs start in NORMAL mode with no delay.
        final WirelessSign sign = new WirelessSign(id, player.getUniqueId(), event.getBlock().getLocation(),
                WirelessMode.NORMAL, 0);
        // Line i of the configured template replaces typed line i, with %id% and %username% filled
        // in.
        for (int i = 0; i < this.configuration.sign.size(); i++) {
            event.setLine(i, ChatUtil.translate(ChatUtil.replace(this.configuration.sign.get(i),
                    RV.o("%id%", id), RV.o("%username%", player.getName()))));
        }
        // The sign text is set at once, but the confirmation waits for the stored sign.
        this.signHandler.create(id, sign).thenRun(() ->
                player.sendMessage(ChatUtil.translate(this.configuration.createSign)));
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        // Only main-hand block clicks count, so the off-hand copy of the same click does nothing.
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK || event.getHand() != EquipmentSlot.HAND) {
            return;
        }
        final Player player = event.getPlayer();
        final Block block = event.getClickedBlock();
        final WirelessSign sign = this.signHandler.findByLocation(block.getLocation());

        // First step: clicking a sign the player may manage selects it, replacing any earlier
        // selection, and cancelling keeps the click from acting on the sign.
        if (sign != null) {
            if (!this.hasPermission(sign, player)) {
                player.sendMessage(ChatUtil.translate(this.configuration.notOwner));
                return;
            }
            this.selections.put(player.getUniqueId(), sign);
            player.sendMessage(ChatUtil.translate(this.configuration.firstSelection));
            event.setCancelled(true);
            return;
        }

        final WirelessSign selected = this.selections.get(player.getUniqueId());
        // The second step needs a selection and a block whose data is Powerable; any other click
        // leaves the selection in place.
        if (selected == null || !(block.getBlockData() instanceof Powerable)) {
            return;
        }
        // Computed first, but an existing link on the block takes precedence in the messages
        // below.
        final int amount = this.canAddPower(selected, player);
        // A block links to one sign at most.
        if (this.powerHandler.findByLocation(block.getLocation()) != null) {
            player.sendMessage(ChatUtil.translate(this.configuration.alreadyConnected));
        } else if (amount != -1) {
            player.sendMessage(
                    ChatUtil.translate(ChatUtil.replace(this.configuration.maxConnections, RV.o("%amount%", amount))));
        } else {
            final WirelessPower power = new WirelessPower(UUID.randomUUID(), selected.getId(), block.getLocation());
            // secondSelection is sent at once, and createPower only after storage finishes.
            player.sendMessage(ChatUtil.translate(this.configuration.secondSelection));
            this.powerHandler.create(power.getId(), power).thenRun(() ->
                    player.sendMessage(ChatUtil.translate(this.configuration.createPower)));
        }
        // The click only links, so the lever does not flip.
        this.selections.remove(player.getUniqueId());
        event.setCancelled(true);
    }

    @EventHandler
    public void onBreak(BlockBreakEvent event) {
        final Player player = event.getPlayer();
        final Location location = event.getBlock().getLocation();
        final WirelessSign sign = this.signHandler.findByLocation(location);
        // A sign at the spot wins; a power is looked up only when there is none.
        final WirelessPower power = sign == null ? this.powerHandler.findByLocation(location) : null;
        // Both cases resolve to the sign that owns the block, whose owner governs the break;
        // subowners do not count here.
        final WirelessSign owner = sign != null ? sign : power != null ? this.signHandler.find(power.getSignId()) : null;
        if (owner == null) {
            return;
        }

        // Only the owner or a holder of wrp.manipulate.other may break it, and only while sneaking.
        if (!owner.getOwner().equals(player.getUniqueId()) && !player.hasPermission("wrp.manipulate.other")) {
            player.sendMessage(ChatUtil.translate(this.configuration.notOwner));
            event.setCancelled(true);
            return;
        }
        // A player who is not sneaking gets a warning, and the block stays.
        if (!player.isSneaking()) {
            player.sendMessage(ChatUtil.translate(sign != null ? this.configuration.breaking : this.configuration.breakingPower));
            event.setCancelled(true);
            return;
        }

        // Breaking a power removes only that link.
        if (sign == null) {
            this.powerHandler.delete(power.getId()).thenRun(() ->
                    player.sendMessage(ChatUtil.translate(this.configuration.deletePower)));
            return;
        }
        // Stopping the clock and forgetting the state leave no task or stale state behind; powers
        // and subowners are deleted without waiting, and only the sign's own deletion is
        // confirmed.
        this.stopClock(sign);
        this.states.remove(sign.getId());
        for (WirelessPower linked : this.powerHandler.findPowersBySign(sign.getId())) {
            this.powerHandler.delete(linked.getId());
        }
        for (WirelessUser user : this.userHandler.findBySignId(sign.getId())) {
            this.userHandler.delete(user.getId());
        }
        this.signHandler.delete(sign.getId()).thenRun(() ->
                player.sendMessage(ChatUtil.translate(this.configuration.delete)));
    }

    @EventHandler
    public void onPhysics(BlockPhysicsEvent event) {
        final Block block = event.getBlock();
        final WirelessSign sign = this.signHandler.findByLocation(block.getLocation());
        if (sign == null) {
            return;
        }
        // Physics events fire for many neighbouring updates, so only a change against the stored
        // state goes on: an unpowered sign receiving power stores true and acts once, and later
        // events while it stays powered return here.
        final boolean powered = block.isBlockIndirectlyPowered();
        if (this.states.getOrDefault(sign.getId(), false) == powered) {
            return;
        }
        this.states.put(sign.getId(), powered);

        switch (sign.getMode()) {
            case NORMAL:
                // NORMAL copies the sign's state onto every linked block at once.
                this.power(sign, state -> powered);
                break;
            case DELAY:
                // DELAY replays the captured state after getDelay ticks; a short pulse schedules
                // both edges, so on and off arrive in the same order, each shifted.
                Bukkit.getScheduler().runTaskLater(WirelessRedstone.INSTANCE, () -> this.power(sign, state -> powered),
                        sign.getDelay());
                break;
            case CLOCK:
                if (powered) {
                    // CLOCK flips every linked block every period ticks while powered, with a
                    // floor of one tick so a zero delay still runs; with delay 10 the first flip
                    // comes 10 ticks after power arrives.
                    final long period = Math.max(1, sign.getDelay());
                    this.clocks.put(sign.getId(), Bukkit.getScheduler().runTaskTimer(WirelessRedstone.INSTANCE,
                            () -> this.power(sign, state -> !state), period, period));
                } else {
                    // Losing power stops the task and forces all linked blocks off, whatever phase
                    // the clock was in.
                    this.stopClock(sign);
                    this.power(sign, state -> false);
                }
                break;
        }
    }

    private void stopClock(WirelessSign sign) {
        // Removing before cancelling leaves no entry for a cancelled task.
        final BukkitTask clock = this.clocks.remove(sign.getId());
        if (clock != null) {
            clock.cancel();
        }
    }

    // Sets each linked power of the sign to the state the function gives for its current one.
    private void power(WirelessSign sign, UnaryOperator<Boolean> state) {
        // Powers are looked up on each call, so a delayed or repeating task sees links made or
        // deleted after it was scheduled.
        for (WirelessPower power : this.powerHandler.findPowersBySign(sign.getId())) {
            final Block block = power.getLocation().getBlock();
            final BlockData data = block.getBlockData();
            // Blocks that are no longer Powerable, such as replaced levers, are skipped, not
            // removed.
            if (data instanceof Powerable) {
                ((Powerable) data).setPowered(state.apply(((Powerable) data).isPowered()));
                // The changed data is written back before the block goes to NMSUtil.notify.
                block.setBlockData(data);
                NMSUtil.notify(block);
            }
        }
    }

    // Grants access to the owner, any subowner, or a holder of wrp.manipulate.other.
    private boolean hasPermission(WirelessSign sign, Player player) {
        return sign.getOwner().equals(player.getUniqueId()) ||
                this.userHandler.findBySignIdAndUuid(sign.getId(), player.getUniqueId()) != null ||
                player.hasPermission("wrp.manipulate.other");
    }

    // Returns the reached limit of the highest connection permission the player holds, or -1 if
    // another power may be linked. Operators and holders of none are not limited.
    private int canAddPower(WirelessSign sign, Player player) {
        final long amount = this.powerHandler.countBySignId(sign.getId());
        if (player.isOp()) {
            return -1;
        }
        // The highest limit among held permissions governs. A player holding limits 5 and 10 with
        // 10 powers linked gets 10, since 11 > 10. With 9 linked, 10 > 10 fails and -1 allows the
        // link.
        return this.configuration.connectionPermissions.entrySet().stream()
                .filter(entry -> player.hasPermission(entry.getKey()))
                .max(Map.Entry.comparingByValue())
                .filter(entry -> amount + 1 > entry.getValue())
                .map(Map.Entry::getValue)
                .orElse(-1);
    }
}
