/*
 * Declares the villain power Slimou as a permanent, non-activatable power with no cooldown:
 * holding it applies slow falling and a jump boost, and dropping it removes both.
 */
package fr.jalletec.pouvoirs.powers.vilain;

import fr.jalletec.pouvoirs.powers.VilainPower;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Slimou extends VilainPower {

    public Slimou(Plugin plugin) {
        super(plugin);
    }

    @Override
    public String getName() {
        return "Slimou";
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
    public void activate(Player player) {
        // Chute lente et sauts améliorés 2, en continu et sans particules
        player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_FALLING, Integer.MAX_VALUE, 0, false, false));
        player.addPotionEffect(new PotionEffect(PotionEffectType.JUMP_BOOST, Integer.MAX_VALUE, 1, false, false));
    }

    @Override
    public void removeEffects(Player player) {
        // Removal goes by effect type, so the same effect gained from any other source is removed
        // too.
        player.removePotionEffect(PotionEffectType.SLOW_FALLING);
        player.removePotionEffect(PotionEffectType.JUMP_BOOST);
    }
}
