package fr.jalletec.pouvoirs.powers;

import fr.jalletec.pouvoirs.Main;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public abstract class VilainPower extends Power {

    /**
     * This field hides Power.plugin; the constructor sets both to the same value.
     */
    protected final Plugin plugin;

    public VilainPower(Plugin plugin) {
        super(plugin);
        this.plugin = plugin;
    }

    // Méthode commune pour envoyer un message au joueur
    protected void sendMessage(Player player, String message) {
        player.sendMessage(message);
    }

    // Les pouvoirs de vilain sont activables
    @Override
    public boolean isActivatable() {
        return true;
    }

    // Vérifie si le joueur a toujours sélectionné le même pouvoir
    @Override
    protected boolean isStillSelectedPower(Player player) {
        // The plugin must be a Main, or this cast throws. The result is false while the player's
        // powers are disabled.
        Main main = (Main) plugin;
        Power currentPower = main.getPowerManager().getSelectedPower(player);
        return currentPower != null && currentPower.getName().equals(getName());
    }

}
