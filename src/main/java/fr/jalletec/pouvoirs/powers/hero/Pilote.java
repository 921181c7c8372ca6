/*
 * Turns sneaking into flight for players who have this power selected. Pressing sneak swaps slow
 * falling for unending levitation, and releasing sneak swaps levitation for slow falling. Slow
 * falling is then dropped once the player touches the ground. isSlowFallingActive records, per
 * player, whether the release added slow falling, so the move handler removes it only once per
 * descent. activate does nothing: all the behaviour runs from the listeners registered in the
 * constructor.
 */
package fr.jalletec.pouvoirs.powers.hero;

import fr.jalletec.pouvoirs.Main;
import fr.jalletec.pouvoirs.powers.HeroPower;
import fr.jalletec.pouvoirs.powers.Power;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Pilote extends HeroPower implements Listener {
    private final Map<UUID, Boolean> isSlowFallingActive = new HashMap<>();

    public Pilote(Plugin plugin) {
        super(plugin);

        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @Override
    public String getName() {
        return "Pilote";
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
    }

    @Override
    public void removeEffects(Player player) {
        player.removePotionEffect(PotionEffectType.LEVITATION);
        player.removePotionEffect(PotionEffectType.SLOW_FALLING);
        isSlowFallingActive.remove(player.getUniqueId());
    }

    @EventHandler
    public void onSneakToggle(PlayerToggleSneakEvent event) {
        Player player = event.getPlayer();

        // Toggles from players who do not have this power selected are ignored, before any world
        // check or message.
        if (!isStillSelectedPower(player)) return;

        if (((Main) plugin).isWorldDisabled(player.getWorld().getName())) {
            ((Main) plugin).getPowerManager().sendWorldDisabledMessage(player);
            return;
        }

        if (event.isSneaking()) {
            player.removePotionEffect(PotionEffectType.SLOW_FALLING);
            // A duration of Integer.MAX_VALUE ticks keeps the effect until it is removed
            // explicitly; amplifier 0 is level I, and the false flags hide the ambient style and
            // the particles.
            player.addPotionEffect(new PotionEffect(PotionEffectType.LEVITATION, Integer.MAX_VALUE, 0, false, false));
            isSlowFallingActive.put(player.getUniqueId(), false);
        } else {
            player.removePotionEffect(PotionEffectType.LEVITATION);
            player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_FALLING, Integer.MAX_VALUE, 0, false, false));
            isSlowFallingActive.put(player.getUniqueId(), true);
        }
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();

        if (!isStillSelectedPower(player)) return;

        // Boolean.TRUE.equals treats a missing entry as false, so players who have never released
        // sneak are skipped without a null check.
        if (player.isOnGround() && Boolean.TRUE.equals(isSlowFallingActive.get(player.getUniqueId()))) {
            player.removePotionEffect(PotionEffectType.SLOW_FALLING);
            // Storing false keeps later move events on the ground from repeating the removal.
            isSlowFallingActive.put(player.getUniqueId(), false);
        }
    }

    @Override
    public boolean isStillSelectedPower(Player player) {
        Main main = (Main) plugin;
        Power currentPower = main.getPowerManager().getSelectedPower(player);
        return currentPower != null && currentPower.getName().equals(getName());
    }
}
