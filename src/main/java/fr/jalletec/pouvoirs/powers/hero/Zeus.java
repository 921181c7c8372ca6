/*
 * Strikes lightning at the block the player is looking at. The power has no activation, no
 * cooldown and no effects to remove, so lightning comes only from calls to strikeLightning.
 */
package fr.jalletec.pouvoirs.powers.hero;

import fr.jalletec.pouvoirs.powers.HeroPower;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Zeus extends HeroPower {

    public Zeus(Plugin plugin) {
        super(plugin);
    }

    @Override
    public String getName() {
        return "Zeus";
    }

    @Override
    public void activate(Player player) {
        // Ce pouvoir est déclenché via strikeLightning, pas à l'activation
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

    public void strikeLightning(Player player) {
        // A null transparent set means only air is looked through. The search stops at 100 blocks
        // and returns the last block reached if nothing solid is hit first.
        Location targetLocation = player.getTargetBlock(null, 100).getLocation();
        player.getWorld().strikeLightning(targetLocation);
    }
}
