// Stand-in de l'API Bukkit (serveur Minecraft de test), pas la vraie API.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {

    private record Handler(Listener listener, Plugin plugin, Method method) {
    }

    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    public void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public Collection<Plugin> getPlugins() {
        return plugins.values();
    }

    // Retient chaque méthode @EventHandler du listener, d'après le type de son paramètre
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are seen here; Bukkit also registers annotated private and protected
        // methods declared on the listener class.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                handlers.add(new Handler(listener, plugin, method));
            }
        }
    }

    // Appelle, dans l'ordre d'enregistrement, chaque méthode dont le type convient (sauf ignoreCancelled sur un événement annulé)
    public void callEvent(Event event) {
        // Handlers run strictly in registration order; this stub has no EventPriority sorting,
        // unlike Bukkit.
        for (Handler handler : new ArrayList<>(handlers)) {
            boolean skipped = handler.method().getAnnotation(EventHandler.class).ignoreCancelled() && event instanceof Cancellable cancellable && cancellable.isCancelled();
            if (handler.method().getParameterTypes()[0].isInstance(event) && !skipped) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (InvocationTargetException | IllegalAccessException e) {
                    Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                    Bukkit.getLogger().severe("Erreur dans " + handler.method() + " : " + cause);
                    cause.printStackTrace();
                }
            }
        }
    }

    public void unregisterAll(Listener listener) {
        handlers.removeIf(handler -> handler.listener() == listener);
    }

    public void unregisterAll(Plugin plugin) {
        handlers.removeIf(handler -> handler.plugin() == plugin);
    }
}
