/*
 * Abstract contract for every power: a name that identifies it, a cooldown, whether it is
 * activatable, and how to apply it to a player and remove its effects.
 */
package fr.jalletec.pouvoirs.powers;

import fr.jalletec.pouvoirs.Main;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public abstract class Power {
    protected Plugin plugin;

    public Power(Plugin plugin) {
        this.plugin = plugin;
    }

    public abstract String getName();

    public abstract long getCooldown();

    public abstract boolean isActivatable();

    public abstract void activate(Player player);

    public abstract void removeEffects(Player player);

    /**
     * Names are compared, so any instance with the same name counts, and the result is false when
     * nothing is selected.
     */
    protected boolean isStillSelectedPower(Player player) {
        Main main = (Main) plugin;
        Power currentPower = main.getPowerManager().getSelectedPower(player);
        return currentPower != null && currentPower.getName().equals(getName());
    }
}
