// Stand-in de PlaceholderAPI, pas le vrai plugin.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPIPlugin;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public abstract class PlaceholderExpansion {

    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public String onPlaceholderRequest(Player player, String params) {
        return null;
    }

    /**
     * This stub always stores the expansion and returns true, while the library's register can
     * return false, for example when canRegister refuses.
     */
    public boolean register() {
        PlaceholderAPIPlugin plugin = (PlaceholderAPIPlugin) Bukkit.getPluginManager().getPlugin("PlaceholderAPI");
        plugin.getExpansions().put(getIdentifier().toLowerCase(), this);
        return true;
    }
}
