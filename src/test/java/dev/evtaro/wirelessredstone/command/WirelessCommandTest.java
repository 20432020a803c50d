/*
 * Drives the /wrp subcommands as players do, through dispatched command lines and tab completion,
 * and checks the replies and the stored result. Alice owns a sign at (0, 64, 0) and holds the
 * command permissions; Bob looks at the same sign with none. Tests grant Bob permissions or
 * subowner rows as they need them. Changes are checked on the sign object the test holds, which
 * the commands change in place, or through the handlers after a restart, which reads them back
 * from storage.
 */
package dev.evtaro.wirelessredstone.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import dev.evtaro.wirelessredstone.HostTest;
import dev.evtaro.wirelessredstone.storage.UserHandler;
import dev.evtaro.wirelessredstone.storage.entity.WirelessPower;
import dev.evtaro.wirelessredstone.storage.entity.WirelessSign;
import dev.evtaro.wirelessredstone.storage.entity.WirelessUser;
import dev.evtaro.wirelessredstone.util.WirelessMode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_17_R1.CraftPlayer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WirelessCommandTest extends HostTest {
    private static final String UPDATED = "Wireless Sign successfully updated!";
    private static final String NOT_OWNER = "You are not the owner of Wireless Sign!";

    private CraftPlayer alice;
    private CraftPlayer bob;
    private WirelessSign sign;

    @BeforeEach
    void placeSign() {
        this.alice = this.player("Alice", "wrp.set", "wrp.info", "wrp.help", "wrp.owner.add", "wrp.owner.remove",
                "wrp.owner.change");
        this.bob = this.player("Bob");
        this.sign = this.sign(this.alice, 0);
        // Bob targets the same block, so his commands act on Alice's sign.
        this.bob.target = this.alice.target;
    }

    @Test
    void setSavesModeAndDelay() throws Exception {
        // Sets mode delay with 20 ticks; the next command changes only the mode, and both the
        // subcommand label and the mode name match ignoring case.
        assertEquals(List.of(UPDATED), this.run(this.alice, "wrp set delay 20"));
        // Without a delay the default -1 keeps the one set before.
        assertEquals(List.of(UPDATED), this.run(this.alice, "wrp SET Clock"));

        // The restart makes the check read the sign from storage rather than from the object held
        // before.
        this.restart();
        final WirelessSign stored = this.plugin.getSignHandler().find(this.sign.getId());
        assertEquals(WirelessMode.CLOCK, stored.getMode());
        assertEquals(20, stored.getDelay());
    }

    @Test
    void setRefusesBadArgumentsAndStrangers() {
        assertEquals(List.of("Invalid Wireless Mode!"), this.run(this.alice, "wrp set fast"));
        // With no mode given, the reply is the usage line.
        assertEquals(List.of("Usage: set <type> [delay]"), this.run(this.alice, "wrp set"));
        // The delay must parse as a number; the reply quotes the text that did not.
        assertEquals(List.of("soon is not a number!"), this.run(this.alice, "wrp set delay soon"));

        this.bob.permissions.add("wrp.set");
        // Bob holds wrp.set but is neither owner nor subowner: he gets no reply at all and the
        // mode stays NORMAL.
        assertEquals(List.of(), this.run(this.bob, "wrp set clock"));
        assertEquals(WirelessMode.NORMAL, this.sign.getMode());

        // A subowner, or a holder of wrp.manipulate.other, may set it.
        this.plugin.getUserHandler().create(new WirelessUser(this.bob.getUniqueId(), this.sign.getId())).join();
        // The subowner row alone lets Bob change it.
        assertEquals(List.of(UPDATED), this.run(this.bob, "wrp set clock"));
        final CraftPlayer admin = this.player("Admin", "wrp.set", "wrp.manipulate.other");
        admin.target = this.alice.target;
        // The admin is neither owner nor subowner; wrp.manipulate.other is enough, and the held
        // sign object now shows DELAY.
        assertEquals(List.of(UPDATED), this.run(admin, "wrp set delay"));
        assertEquals(WirelessMode.DELAY, this.sign.getMode());
    }

    @Test
    void helpListsTheCommandsTheSenderMayUse() {
        // Alice holds help and every subcommand permission, so all six lines appear between two
        // dashed lines, in the order set, help, info, addowner, removeowner, changeowner.
        assertEquals(List.of("--------------------", "/wrp set <type> [delay_in_tics]", "/wrp help", "/wrp info",
                "/wrp addowner <playerName>", "/wrp removeowner <playerName>", "/wrp changeowner <playerName>",
                "--------------------"), this.run(this.alice, "wrp help"));
    }

    @Test
    void reloadFromTheConsoleReadsTheEditedConfig() throws Exception {
        final Path config = this.dataFolder.resolve("config.yml");
        Files.writeString(config, Files.readString(config).replace("The plugin has been successfully reloaded!", "Read again"));
        Bukkit.dispatchCommand(this.server.getConsoleSender(), "wirelessredstone reload");
        assertEquals(List.of("\u00A7aRead again"), this.server.getConsoleSender().messages);
    }

    @Test
    void infoShowsPowersOwnerSubownersTypeAndDelay() {
        // Reading info needs only the permission, not ownership of the sign.
        this.bob.permissions.add("wrp.info");
        // With no powers, Owner follows the Positions header directly, and no subowners prints
        // Nothing.
        assertEquals(List.of("Positions:", "Owner: Alice", "Subowners: Nothing", "Type: Normal", "Delay: 0"),
                this.run(this.bob, "wrp info"));

        final WirelessPower power = new WirelessPower(UUID.randomUUID(), this.sign.getId(),
                this.world.getBlockAt(3, 64, -1).getLocation());
        this.plugin.getPowerHandler().create(power.getId(), power).join();
        this.plugin.getUserHandler().create(new WirelessUser(this.bob.getUniqueId(), this.sign.getId())).join();
        // Each power adds a line of world, x, y and z; the stored row lists Bob as a subowner.
        assertEquals(List.of("Positions:", "world 3 64 -1", "Owner: Alice", "Subowners: Bob", "Type: Normal", "Delay: 0"),
                this.run(this.alice, "wrp info"));
    }

    @Test
    void addownerAddsASubownerOnlyForTheOwner() {
        // An unknown name is refused before anything is stored.
        assertEquals(List.of("Player Nobody not found!"), this.run(this.alice, "wrp addowner Nobody"));
        assertEquals(List.of("You have successfully added Bob to the Wireless Sign!"), this.run(this.alice, "wrp addowner Bob"));
        assertNotNull(this.plugin.getUserHandler().findBySignIdAndUuid(this.sign.getId(), this.bob.getUniqueId()));

        // A subowner is not the owner.
        this.bob.permissions.add("wrp.owner.add");
        this.player("Carol");
        // Bob holds the permission and is a subowner, but only the owner may add.
        assertEquals(List.of(NOT_OWNER), this.run(this.bob, "wrp addowner Carol"));

        // With wrp.owner.max.5, Bob plus P1 to P4 make five subowners, so the next add is refused
        // and the message shows the limit.
        this.alice.permissions.add("wrp.owner.max.5");
        for (String name : List.of("P1", "P2", "P3", "P4")) {
            this.player(name);
            this.run(this.alice, "wrp addowner " + name);
        }
        assertEquals(List.of("You have reached the maximum owners on one Wireless Sign! (5)"),
                this.run(this.alice, "wrp addowner Carol"));
    }

    @Test
    void removeownerAndChangeowner() {
        this.player("Carol");
        this.run(this.alice, "wrp addowner Bob");
        assertEquals(List.of("You have successfully removed Bob from the Wireless Sign!"), this.run(this.alice, "wrp removeowner Bob"));
        // Removing deletes the subowner row.
        assertNull(this.plugin.getUserHandler().findBySignIdAndUuid(this.sign.getId(), this.bob.getUniqueId()));

        this.run(this.alice, "wrp addowner Bob");
        // Changing the owner also clears the subowner rows. Afterwards Bob is gone, and Alice, who
        // is no longer the owner, can't change the owner back.
        assertEquals(List.of("You have successfully changed the owner of this Wireless Sign to Carol!"),
                this.run(this.alice, "wrp changeowner Carol"));
        assertEquals(this.server.getPlayerExact("Carol").getUniqueId(), this.sign.getOwner());
        assertEquals(List.of(), this.plugin.getUserHandler().findBySignId(this.sign.getId()));
        assertEquals(List.of(NOT_OWNER), this.run(this.alice, "wrp changeowner Bob"));
    }

    @Test
    void subcommandsNeedTheirPermission() {
        // Bob lacks wrp.info, so he gets the permission message.
        assertEquals(List.of("You don't have permission to use this command!"), this.run(this.bob, "wrp info"));
        this.bob.permissions.add("wrp.info");
        // An unknown subcommand gets a usage line naming only what the sender may use, here info
        // alone.
        assertEquals(List.of("Usage: info"), this.run(this.bob, "wrp nothing"));
    }

    @Test
    void tabCompletion() {
        this.bob.permissions.addAll(List.of("wrp.set", "wrp.info"));
        // The first argument offers only subcommands whose permission the sender holds; the order
        // isn't fixed, hence the Set.
        assertEquals(Set.of("set", "info"), Set.copyOf(this.server.tabComplete(this.bob, "wrp ")));
        assertEquals(List.of("info"), this.server.tabComplete(this.bob, "wrp I"));
        // Mode names complete in lower case; a console sender gets none, and info takes no
        // argument.
        assertEquals(List.of("normal", "clock", "delay"), this.server.tabComplete(this.bob, "wrp set "));
        assertEquals(List.of("delay"), this.server.tabComplete(this.bob, "wrp set D"));
        assertEquals(List.of(), this.server.tabComplete(this.server.getConsoleSender(), "wrp set "));
        assertEquals(List.of(), this.server.tabComplete(this.bob, "wrp info "));
    }

    @Test
    void canAddOwnerAppliesOnlyTheHighestLimitHeld() {
        final UserHandler users = this.plugin.getUserHandler();
        for (int i = 0; i < 5; i++) {
            users.create(new WirelessUser(UUID.randomUUID(), this.sign.getId())).join();
        }
        final WirelessCommand command = new WirelessCommand(this.plugin.getConfiguration(), this.plugin.getSignHandler(),
                this.plugin.getPowerHandler(), users);
        final CraftPlayer player = this.player("Dave", "wrp.owner.max.5");
        // Five rows against a highest limit of 5 are full, so the limit itself comes back, as in
        // the reply 'maximum owners ... (5)'.
        assertEquals(5, command.canAddOwner(this.sign, player));
        player.permissions.add("wrp.owner.max.15");
        // The highest limit held, 15, decides, and five rows leave room, giving -1.
        assertEquals(-1, command.canAddOwner(this.sign, player));
        player.permissions.remove("wrp.owner.max.15");
        player.op = true;
        // An operator gets -1 even when max.5 is the only limit held.
        assertEquals(-1, command.canAddOwner(this.sign, player));
        // Bob holds no max permission and still gets -1, so holding none means no limit.
        assertEquals(-1, command.canAddOwner(this.sign, this.bob));
    }
}
