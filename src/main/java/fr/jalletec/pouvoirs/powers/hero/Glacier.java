/*
 * Declares the hero power Glacier as a passive power with no cooldown that reports itself as not
 * activatable and has nothing to add or remove.
 */
package fr.jalletec.pouvoirs.powers.hero;

import fr.jalletec.pouvoirs.powers.HeroPower;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Glacier extends HeroPower {

    public Glacier(Plugin plugin) {
        super(plugin);
    }

    @Override
    public String getName() {
        return "Glacier";
    }

    @Override
    public void activate(Player player) {
        // La glace sous les pieds est gérée par PlayerMoveListener
    }

    @Override
    public long getCooldown() {
        return 0;
    }

    @Override
    public boolean isActivatable() {
        return false;
    }

    @Override
    public void removeEffects(Player player) {
        // Rien à retirer
    }
}
