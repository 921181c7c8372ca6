/*
 * Exposes a player's power and team to PlaceholderAPI under the superpowers identifier. On each
 * request it reads the current power from the plugin's power manager and derives the team from the
 * power name.
 */
package fr.jalletec.pouvoirs.utils;

import fr.jalletec.pouvoirs.Main;
import fr.jalletec.pouvoirs.powers.Power;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import org.bukkit.entity.Player;

public class SuperPowersExpansion extends PlaceholderExpansion {

    private final Main plugin;

    public SuperPowersExpansion(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getIdentifier() {
        return "superpowers";
    }

    @Override
    public String getAuthor() {
        return "Jalletec";
    }

    @Override
    public String getVersion() {
        return plugin.getDescription().getVersion();
    }

    // %superpowers_power% : le pouvoir du joueur ; %superpowers_team% : son équipe
    @Override
    public String onPlaceholderRequest(Player player, String params) {
        if (player == null) {
            return "";
        }
        Power power = plugin.getPowerManager().getSelectedPower(player);
        // With no power the name is Aucun, and the team lookup also receives Aucun; the tests
        // expect Aucun for both placeholders then.
        String powerName = power != null ? power.getName() : "Aucun";

        if (params.equals("power")) {
            return powerName;
        } else if (params.equals("team")) {
            return TeamUtils.determineTeam(powerName);
        }
        // Any other key returns null, which PlaceholderAPI treats as an unknown placeholder.
        return null;
    }
}
