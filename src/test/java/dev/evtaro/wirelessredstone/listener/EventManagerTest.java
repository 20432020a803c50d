/*
 * Fires block events as a player would and checks how the plug-in creates signs, links powerable
 * blocks to them, handles their breaking and drives the linked levers. Each test has a sign block
 * at (0, 64, 0) and seven levers at x 1 to 7, y 64, z 3; Alice may create signs and link up to 5
 * blocks. Linking takes two right clicks: one on the sign selects it, and the next on a lever
 * stores a power. levers steps the scheduler one tick at a time and records the first lever's
 * state, so the redstone modes can be checked as strings of 0 and 1.
 */
package dev.evtaro.wirelessredstone.listener;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evtaro.wirelessredstone.HostTest;
import dev.evtaro.wirelessredstone.storage.entity.WirelessSign;
import dev.evtaro.wirelessredstone.storage.entity.WirelessUser;
import dev.evtaro.wirelessredstone.util.WirelessMode;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.Powerable;
import org.bukkit.craftbukkit.v1_17_R1.CraftBlock;
import org.bukkit.craftbukkit.v1_17_R1.CraftPlayer;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EventManagerTest extends HostTest {
    /**
     * The two replies sent when a lever click completes a link: the selection, then the stored
     * power.
     */
    private static final List<String> LINKED = List.of("You have successfully selected the Power!",
            "You have successfully created the Wireless Power!");

    private CraftPlayer alice;
    private CraftBlock signBlock;
    private CraftBlock[] levers;

    @BeforeEach
    void placeBlocks() {
        this.alice = this.player("Alice", "wrp.create", "wrp.con.5", "wrp.info");
        this.signBlock = this.world.getBlockAt(0, 64, 0);
        this.signBlock.setType(Material.OAK_SIGN);
        this.levers = new CraftBlock[7];
        for (int i = 0; i < this.levers.length; i++) {
            // levers[0] is at (1, 64, 3), the position info later shows first.
            this.levers[i] = this.world.getBlockAt(i + 1, 64, 3);
            this.levers[i].setType(Material.LEVER);
        }
    }

    private SignChangeEvent write(CraftPlayer player, String header) {
        return this.call(new SignChangeEvent(this.signBlock, player, new String[]{header, "", "", ""}));
    }

    private WirelessSign create() {
        this.write(this.alice, "[WRP]");
        // Drops the creation reply, so tests see only the messages their own steps cause.
        this.alice.messages.clear();
        // Null if the header did not make a sign.
        return this.plugin.getSignHandler().findByLocation(this.signBlock.getLocation());
    }

    private PlayerInteractEvent click(CraftPlayer player, Block block) {
        return this.call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block, EquipmentSlot.HAND));
    }

    private List<String> link(CraftPlayer player, Block lever) {
        this.click(player, this.signBlock);
        // Drops the 'selected the Sign' reply, so the list returned holds only what the lever
        // click caused.
        this.messages(player);
        this.click(player, lever);
        return this.messages(player);
    }

    private String levers(int ticks) {
        final StringBuilder states = new StringBuilder();
        for (int i = 0; i < ticks; i++) {
            // One tick runs before each reading, so the first character is the state after the
            // first tick.
            this.server.getScheduler().mainThreadHeartbeat();
            // Only levers[0] is sampled, so the redstone tests link that lever.
            states.append(((Powerable) this.levers[0].getBlockData()).isPowered() ? 1 : 0);
        }
        return states.toString();
    }

    @Test
    void headerIgnoringCaseAndColoursCreatesASign() {
        // Extra text after the header makes no sign.
        this.write(this.alice, "[WRP] x");
        assertNull(this.plugin.getSignHandler().findByLocation(this.signBlock.getLocation()));
        // A colour prefix and mixed case still count as the header.
        final SignChangeEvent event = this.write(this.alice, "\u00A79[wRp]");
        final WirelessSign sign = this.plugin.getSignHandler().findByLocation(this.signBlock.getLocation());
        // The generated id is eight characters long.
        assertEquals(8, sign.getId().length());
        assertEquals(this.alice.getUniqueId(), sign.getOwner());
        assertEquals(WirelessMode.NORMAL, sign.getMode());
        // The lines are rewritten: [WRP] in red, the id in green, the third line empty and the
        // owner's name in yellow.
        assertEquals(List.of("\u00A7c[WRP]", "\u00A7a" + sign.getId(), "", "\u00A7eAlice"), List.of(event.getLines()));
        assertEquals(List.of("You have successfully created the Wireless Sign!"), this.messages(this.alice));
    }

    @Test
    void creatingNeedsThePermission() {
        final CraftPlayer bob = this.player("Bob");
        // Bob lacks wrp.create, so the change is cancelled and nothing is stored.
        assertTrue(this.write(bob, "[WRP]").isCancelled());
        assertEquals(List.of("You don't have a permission to create a Wireless Sign!"), this.messages(bob));
        assertNull(this.plugin.getSignHandler().findByLocation(this.signBlock.getLocation()));
    }

    @Test
    void selectedSignLinksLeversOnce() {
        final WirelessSign sign = this.create();
        // Before a sign is selected, a lever click is left alone.
        assertFalse(this.click(this.alice, this.levers[0]).isCancelled());
        // Clicking the sign selects it and is cancelled.
        assertTrue(this.click(this.alice, this.signBlock).isCancelled());
        assertEquals(List.of("You have successfully selected the Sign!"), this.messages(this.alice));
        final PlayerInteractEvent linking = this.click(this.alice, this.levers[0]);
        // The lever click that links is cancelled, unlike the one before any selection.
        assertTrue(linking.isCancelled());
        assertEquals(LINKED, this.messages(this.alice));
        assertEquals(LINKED, this.link(this.alice, this.levers[1]));
        // Linking the same lever again is refused and stored once only, so the count stays 2.
        assertEquals(List.of("This Powerable block is already added!"), this.link(this.alice, this.levers[1]));
        assertEquals(2, this.plugin.getPowerHandler().countBySignId(sign.getId()));

        // The target is set only now, since info reads the sign the sender looks at.
        this.alice.target = this.signBlock;
        assertEquals(List.of("Positions:", "world 1 64 3", "world 2 64 3"),
                this.run(this.alice, "wrp info").subList(0, 3).stream().sorted().toList());
    }

    @Test
    void onlyOwnersSubownersAndManipulatorsSelect() {
        final WirelessSign sign = this.create();
        final CraftPlayer bob = this.player("Bob");
        // The stranger's click isn't cancelled; it only brings the not-owner message.
        assertFalse(this.click(bob, this.signBlock).isCancelled());
        assertEquals(List.of("You are not the owner of Wireless Sign!"), this.messages(bob));
        // A subowner row is enough for Bob to select the sign and link.
        this.plugin.getUserHandler().create(new WirelessUser(bob.getUniqueId(), sign.getId())).join();
        assertEquals(LINKED, this.link(bob, this.levers[0]));
    }

    @Test
    void linkingStopsAtTheHighestConnectionLimitHeld() {
        this.create();
        for (int i = 0; i < 5; i++) {
            // wrp.con.5 allows five links, one per lever.
            assertEquals(LINKED, this.link(this.alice, this.levers[i]));
        }
        assertEquals(List.of("You have reached the maximum connections on one Wireless Sign! (5)"),
                this.link(this.alice, this.levers[5]));
        // Adding wrp.con.15 raises the highest limit held to 15, so the same lever now links.
        this.alice.permissions.add("wrp.con.15");
        assertEquals(LINKED, this.link(this.alice, this.levers[5]));
    }

    @Test
    void normalModePowersTheLeversAtOnce() {
        this.create();
        this.link(this.alice, this.levers[0]);
        // In normal mode, power on the sign reaches the lever by the next tick.
        this.signBlock.setBlockPower(15);
        assertEquals("1", this.levers(1));
        // The world's physicsApplied list holds exactly one position, so the plug-in applied
        // physics once for the one lever.
        assertEquals(1, this.world.getHandle().physicsApplied.size());
        this.signBlock.setBlockPower(0);
        assertEquals("0", this.levers(1));
    }

    @Test
    void delayModeWaitsTheDelayInTicks() {
        final WirelessSign sign = this.create();
        // The mode and delay are changed on the object found by location, with no save, and the
        // powering below follows them.
        sign.setMode(WirelessMode.DELAY);
        sign.setDelay(3);
        this.link(this.alice, this.levers[0]);
        this.signBlock.setBlockPower(15);
        // Delay 3: ticks 1 and 2 read 0 and the lever is on from tick 3, giving 0011; turning off
        // waits the same 3 ticks, giving 1100.
        assertEquals("0011", this.levers(4));
        this.signBlock.setBlockPower(0);
        assertEquals("1100", this.levers(4));
    }

    @Test
    void clockModeTogglesWhilePowered() {
        final WirelessSign sign = this.create();
        sign.setMode(WirelessMode.CLOCK);
        sign.setDelay(2);
        this.link(this.alice, this.levers[0]);
        this.signBlock.setBlockPower(15);
        // Delay 2: the first toggle comes at tick 2 and then one every two ticks, giving 0 1 1 0 0
        // 1 1 0.
        assertEquals("01100110", this.levers(8));
        this.signBlock.setBlockPower(0);
        // Once unpowered, the lever stays off for the next four ticks.
        assertEquals("0000", this.levers(4));

        // A delay of 0 ticks toggles every tick.
        sign.setDelay(0);
        this.signBlock.setBlockPower(15);
        // The lever is on at the first tick, then alternates: 1010.
        assertEquals("1010", this.levers(4));
    }

    @Test
    void breakingNeedsTheOwnerAndSneaking() {
        final WirelessSign sign = this.create();
        this.link(this.alice, this.levers[0]);
        this.link(this.alice, this.levers[1]);
        final CraftPlayer bob = this.player("Bob");
        this.plugin.getUserHandler().create(new WirelessUser(bob.getUniqueId(), sign.getId())).join();
        // Bob sneaks and is a subowner, yet breaking a linked lever is refused.
        bob.sneaking = true;
        assertTrue(this.call(new BlockBreakEvent(this.levers[0], bob)).isCancelled());
        assertEquals(List.of("You are not the owner of Wireless Sign!"), this.messages(bob));

        // The owner breaking without sneaking is cancelled, with one hint for a power and another
        // for the sign.
        assertTrue(this.call(new BlockBreakEvent(this.levers[0], this.alice)).isCancelled());
        assertEquals(List.of("You must press Shift + LMB to remove the power!"), this.messages(this.alice));
        assertTrue(this.call(new BlockBreakEvent(this.signBlock, this.alice)).isCancelled());
        assertEquals(List.of("You must press Shift + LMB to remove the sign!"), this.messages(this.alice));

        this.alice.sneaking = true;
        // A sneaking owner may break the lever, which deletes its power row and leaves one.
        assertFalse(this.call(new BlockBreakEvent(this.levers[0], this.alice)).isCancelled());
        assertEquals(List.of("The power was be removed! You must connect it with the sign again in the future."),
                this.messages(this.alice));
        assertEquals(1, this.plugin.getPowerHandler().countBySignId(sign.getId()));

        // Breaking the sign deletes it along with its remaining power and subowner rows.
        assertFalse(this.call(new BlockBreakEvent(this.signBlock, this.alice)).isCancelled());
        assertEquals(List.of("You have successfully deleted the Wireless Sign!"), this.messages(this.alice));
        assertNull(this.plugin.getSignHandler().find(sign.getId()));
        assertEquals(0, this.plugin.getPowerHandler().countBySignId(sign.getId()));
        assertEquals(0, this.plugin.getUserHandler().countBySignId(sign.getId()));
    }
}
