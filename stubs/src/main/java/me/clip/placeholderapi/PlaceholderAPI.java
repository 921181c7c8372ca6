// Stand-in de PlaceholderAPI, pas le vrai plugin.
package me.clip.placeholderapi;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class PlaceholderAPI {

    private static final Pattern PLACEHOLDER = Pattern.compile("%([^_%]+)_([^%]+)%");

    private PlaceholderAPI() {
    }

    // Remplace chaque %identifiant_paramètres% par la réponse de l'extension qui porte cet identifiant
    public static String setPlaceholders(Player player, String text) {
        PlaceholderAPIPlugin plugin = (PlaceholderAPIPlugin) Bukkit.getPluginManager().getPlugin("PlaceholderAPI");
        Matcher matcher = PLACEHOLDER.matcher(text);
        StringBuilder result = new StringBuilder();
        while (matcher.find()) {
            PlaceholderExpansion expansion = plugin.getExpansions().get(matcher.group(1).toLowerCase());
            // Only onPlaceholderRequest is asked in this stub; the library calls the expansion's
            // onRequest, whose default passes an online player on to onPlaceholderRequest.
            String value = expansion == null ? null : expansion.onPlaceholderRequest(player, matcher.group(2));
            matcher.appendReplacement(result, Matcher.quoteReplacement(value != null ? value : matcher.group()));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
