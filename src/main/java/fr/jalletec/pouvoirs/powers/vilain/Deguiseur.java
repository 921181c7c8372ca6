/*
 * Gives the holder of this power invisibility for exactly as long as they hold sneak. The
 * constructor registers the sneak listener, so the effect comes from PlayerToggleSneakEvent rather
 * than from activate. Each event is first checked against the power manager's current selection
 * for that player, and removeEffects strips the same effect when the power is taken away.
 */
package fr.jalletec.pouvoirs.powers.vilain;

import fr.jalletec.pouvoirs.Main;
import fr.jalletec.pouvoirs.powers.Power;
import fr.jalletec.pouvoirs.powers.VilainPower;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Deguiseur extends VilainPower implements Listener {

    public Deguiseur(Plugin plugin) {
        super(plugin);
        Bukkit.getPluginManager().registerEvents(this, plugin); // Enregistrement des events
    }

    @Override
    public String getName() {
        return "Deguiseur";
    }

    @Override
    public long getCooldown() {
        // Pas de cooldown nécessaire pour ce pouvoir
        return 0;
    }

    @Override
    public boolean isActivatable() {
        return false;
    }

    @Override
    public void activate(Player player) {
        // Rien d'immédiat à faire, le pouvoir agit quand le joueur s'accroupit.
    }

    @Override
    public void removeEffects(Player player) {
        // Retirer l'invisibilité
        player.removePotionEffect(PotionEffectType.INVISIBILITY);
    }

    @EventHandler
    public void onToggleSneak(PlayerToggleSneakEvent event) {
        Player player = event.getPlayer();
        // Every player's sneak passes through this listener, so players who hold a different power
        // or none are ignored here.
        if (!isStillSelectedPower(player)) return;

        if (event.isSneaking()) {
            // Accroupi : on lui applique l'invisibilité
            // On donne l'effet en infini, sans particules ni icône
            player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, Integer.MAX_VALUE, 0, false, false));
            player.sendMessage("§6§l[§eSuperPowers§6§l] §7Vous êtes désormais invisible !");
        } else {
            // Plus accroupi : on retire l'invisibilité
            player.removePotionEffect(PotionEffectType.INVISIBILITY);
            player.sendMessage("§6§l[§eSuperPowers§6§l] §7Vous redevenez visible !");
        }
    }


    @Override
    public boolean isStillSelectedPower(Player player) {
        // Compares by name, so any Power named Deguiseur counts as a match; a player with no
        // selected power gives false.
        Power currentPower = ((Main) plugin).getPowerManager().getSelectedPower(player);
        return (currentPower != null && currentPower.getName().equals(getName()));
    }
}
