// Stand-in for Bukkit's org.bukkit.plugin.PluginManager: keeps the enabled plug-ins and calls
// their listeners' @EventHandler methods for each event.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private final List<Plugin> plugins = new CopyOnWriteArrayList<>();
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    public Plugin[] getPlugins() {
        return this.plugins.toArray(new Plugin[0]);
    }

    public void enablePlugin(Plugin plugin) {
        this.plugins.add(plugin);
        plugin.onEnable();
    }

    public void disablePlugin(Plugin plugin) {
        // Unlike Bukkit, the plug-in's scheduled tasks are not cancelled.
        plugin.onDisable();
        this.plugins.remove(plugin);
        this.handlers.removeIf(handler -> handler.plugin() == plugin);
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Public methods only; Bukkit also takes private handler methods declared on the
        // listener's class.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                this.handlers.add(new Handler(listener, method, plugin));
            }
        }
    }

    public void callEvent(Event event) {
        for (Handler handler : this.handlers) {
            // Registration order only; Bukkit orders handlers by priority.
            if (handler.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (ReflectiveOperationException exception) {
                    // The server logs a failing handler and goes on with the others.
                    exception.printStackTrace();
                }
            }
        }
    }

    private record Handler(Listener listener, Method method, Plugin plugin) {
    }
}
