/*
 * Gives each test a fresh CraftServer with one world named world, and loads WirelessRedstone from
 * a JUnit temporary folder; after each test the plug-in is disabled. Subclasses drive the plug-in
 * only through these helpers: they dispatch command lines, fire events and store signs, then read
 * back what a player was sent. The helpers call awaitAsyncTasks before returning, so the plug-in's
 * asynchronous work has finished when a test asserts.
 */
package dev.evtaro.wirelessredstone;

import dev.evtaro.wirelessredstone.storage.entity.WirelessSign;
import dev.evtaro.wirelessredstone.util.WirelessMode;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_17_R1.CraftBlock;
import org.bukkit.craftbukkit.v1_17_R1.CraftPlayer;
import org.bukkit.craftbukkit.v1_17_R1.CraftServer;
import org.bukkit.craftbukkit.v1_17_R1.CraftWorld;
import org.bukkit.event.Event;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Enables the plug-in on the stand-in server before each test, as the server loads it.
 */
public abstract class HostTest {
    /**
     * A new temporary folder per test is the plug-in's data folder, so config.yml and stored data
     * never carry over between tests; restart keeps the same folder.
     */
    @TempDir
    protected Path dataFolder;
    protected CraftServer server;
    protected CraftWorld world;
    protected WirelessRedstone plugin;

    @BeforeEach
    void start() throws Exception {
        this.server = new CraftServer();
        this.world = this.server.createWorld("world");
        this.enable();
    }

    private void enable() throws Exception {
        this.plugin = (WirelessRedstone) JavaPluginLoader.loadPlugin(this.dataFolder.toFile());
        this.server.getPluginManager().enablePlugin(this.plugin);
        this.server.awaitAsyncTasks();
    }

    @AfterEach
    void disable() {
        this.server.getPluginManager().disablePlugin(this.plugin);
    }

    // Disables the plug-in and enables it again on the same server.
    protected void restart() throws Exception {
        this.disable();
        // enable loads a new plug-in instance from the same data folder, so only what was written
        // to disk survives the restart.
        this.enable();
    }

    protected CraftPlayer player(String name, String... permissions) {
        final CraftPlayer player = this.server.addPlayer(name);
        // Permissions go straight into the player's set; tests later add or remove more the same
        // way, and the change takes effect at the next check.
        player.permissions.addAll(Arrays.asList(permissions));
        return player;
    }

    // Dispatches the line as the server does and returns what the sender was sent.
    protected List<String> run(CraftPlayer player, String line) {
        Bukkit.dispatchCommand(player, line);
        return this.messages(player);
    }

    // The messages the player got, colours stripped; the list is emptied.
    protected List<String> messages(CraftPlayer player) {
        this.server.awaitAsyncTasks();
        // Because the list is cleared afterwards, two calls in a row never return the same
        // message.
        final List<String> messages = player.messages.stream().map(ChatColor::stripColor).collect(Collectors.toList());
        player.messages.clear();
        return messages;
    }

    /**
     * Returns the same event after the handlers ran, so tests can check isCancelled or the lines a
     * handler changed.
     */
    protected <T extends Event> T call(T event) {
        this.server.getPluginManager().callEvent(event);
        this.server.awaitAsyncTasks();
        return event;
    }

    // A sign at (x, 64, 0) stored through the SignHandler, which the owner looks at.
    protected WirelessSign sign(CraftPlayer owner, int x) {
        final CraftBlock block = this.world.getBlockAt(x, 64, 0);
        // The block is made a sign and set as the owner's target, because the wrp subcommands act
        // on the sign the sender looks at.
        block.setType(Material.OAK_SIGN);
        owner.target = block;
        // The id is sign plus x, for example sign0 at x 0, so signs at different x never clash;
        // mode NORMAL, delay 0.
        final WirelessSign sign = new WirelessSign("sign" + x, owner.getUniqueId(), block.getLocation(), WirelessMode.NORMAL, 0);
        // join waits for the store to finish, so the sign exists before the test goes on.
        this.plugin.getSignHandler().create(sign.getId(), sign).join();
        return sign;
    }
}
