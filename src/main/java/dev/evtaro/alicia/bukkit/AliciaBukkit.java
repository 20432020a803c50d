/*
 * Configures the Bukkit variant of the command framework by overriding the base class's
 * initialization hook to register a Bukkit command listener, argument transformers for game modes,
 * players and worlds, and a default presence provider.
 */
package dev.evtaro.alicia.bukkit;

import dev.evtaro.alicia.Alicia;
import dev.evtaro.alicia.bukkit.parameters.GameModeArgTransformer;
import dev.evtaro.alicia.bukkit.parameters.PlayerParameterTransformer;
import dev.evtaro.alicia.bukkit.parameters.WorldParameterTransformer;
import dev.evtaro.alicia.bukkit.presence.DefaultPresenceProvider;

public class AliciaBukkit extends Alicia {

    @Override
    protected void onInitialize() {
        this.registerListener(new BukkitCommandListener());

        // Parameter transformers
        this.registerTransformer(new GameModeArgTransformer());
        this.registerTransformer(new PlayerParameterTransformer());
        this.registerTransformer(new WorldParameterTransformer());

        // Default presence provider
        this.registerDefaultPresenceProvider(new DefaultPresenceProvider());
    }
}
