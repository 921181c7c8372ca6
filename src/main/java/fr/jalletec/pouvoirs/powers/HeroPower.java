/*
 * Base class for hero powers: it keeps the plugin reference, offers a plain chat helper and
 * reports every hero power as activatable.
 */
package fr.jalletec.pouvoirs.powers;

import fr.jalletec.pouvoirs.Main;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public abstract class HeroPower extends Power {

    protected final Plugin plugin;

    public HeroPower(Plugin plugin) {
        super(plugin);
        this.plugin = plugin;
    }

    // Méthode commune pour envoyer un message au joueur
    protected void sendMessage(Player player, String message) {
        player.sendMessage(message);
    }

    @Override
    public boolean isActivatable() {
        return true;
    }

    @Override
    protected boolean isStillSelectedPower(Player player) {
        // Requires the plugin to be the Main instance because of this cast, and it answers false
        // while the player's powers are disabled.
        Main main = (Main) plugin;
        Power currentPower = main.getPowerManager().getSelectedPower(player);
        return currentPower != null && currentPower.getName().equals(getName());
    }
}
