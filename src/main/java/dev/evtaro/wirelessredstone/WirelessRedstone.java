/*
 * Serves as the plugin entry point and wires the wireless redstone features together. onLoad
 * publishes the instance statically. onEnable then loads config.yml from the data folder and opens
 * a database connection from "storage" and that folder. It builds the sign, power and user
 * handlers on that connection and hands them, with the configuration, to the command and the event
 * listener. The getters expose these shared objects, which remain null until onEnable has run.
 */
package dev.evtaro.wirelessredstone;

import dev.evtaro.alicia.bukkit.AliciaBukkit;
import dev.evtaro.wirelessredstone.command.WirelessCommand;
import dev.evtaro.wirelessredstone.command.transformer.ModeTransformer;
import dev.evtaro.wirelessredstone.configuration.CoreConfiguration;
import dev.evtaro.wirelessredstone.listener.EventManager;
import dev.evtaro.wirelessredstone.storage.PowerHandler;
import dev.evtaro.wirelessredstone.storage.SignHandler;
import dev.evtaro.wirelessredstone.storage.UserHandler;
import dev.evtaro.wirelessredstone.util.sql.DatabaseConnection;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class WirelessRedstone extends JavaPlugin {

    public static WirelessRedstone INSTANCE;

    private CoreConfiguration configuration;
    private DatabaseConnection connection;

    private SignHandler signHandler;
    private PowerHandler powerHandler;
    private UserHandler userHandler;

    @Override
    public void onLoad() {
        // Bukkit calls onLoad before onEnable, so INSTANCE is already set for any code reached
        // during enabling.
        INSTANCE = this;
    }

    @Override
    public void onEnable() {
        configuration = new CoreConfiguration(getDataFolder().toPath().toAbsolutePath().resolve("config.yml"));
        configuration.loadAndSave();

        connection = new DatabaseConnection("storage", getDataFolder().toPath().toAbsolutePath());

        // All three handlers share one connection, so the single disconnect in onDisable closes
        // storage for each of them.
        signHandler = new SignHandler(connection);
        powerHandler = new PowerHandler(connection);
        userHandler = new UserHandler(connection);

        final AliciaBukkit aliciaBukkit = new AliciaBukkit();
        aliciaBukkit.registerTransformer(new ModeTransformer());
        aliciaBukkit.registerCommand(new WirelessCommand(configuration, signHandler, powerHandler, userHandler));
        aliciaBukkit.flush();

        final PluginManager pluginManager = Bukkit.getPluginManager();

        // Listeners are registered last, so events reach them only after the handlers they depend
        // on exist.
        pluginManager.registerEvents(new EventManager(configuration, signHandler, powerHandler, userHandler), this);
    }

    @Override
    public void onDisable() {
        // The connection is null when onEnable failed before opening it, so disabling must not
        // assume it exists.
        if (connection != null) connection.disconnect();
    }

    public CoreConfiguration getConfiguration() {
        return configuration;
    }

    public DatabaseConnection getConnection() {
        return connection;
    }

    public SignHandler getSignHandler() {
        return signHandler;
    }

    public PowerHandler getPowerHandler() {
        return powerHandler;
    }

    public UserHandler getUserHandler() {
        return userHandler;
    }
}
