// Stand-in de PlaceholderAPI, pas le vrai plugin.
package me.clip.placeholderapi;

import java.util.HashMap;
import java.util.Map;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import org.bukkit.plugin.java.JavaPlugin;

// Le plugin PlaceholderAPI présent sur le serveur de test : il tient les extensions enregistrées
public class PlaceholderAPIPlugin extends JavaPlugin {

    private final Map<String, PlaceholderExpansion> expansions = new HashMap<>();

    public Map<String, PlaceholderExpansion> getExpansions() {
        return expansions;
    }
}
