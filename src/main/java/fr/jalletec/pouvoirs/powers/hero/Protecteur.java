/*
 * While a player with this power is sneaking, a repeating task pushes every living entity within 7
 * blocks away from them and plays particles and a sound every half second. activate starts the
 * task, stores it by UUID and marks the player as sneaking. The sneak listener then adds or
 * removes that UUID in sneakingPlayers. Each task run does nothing unless the UUID is present and
 * the power is still selected. removeEffects cancels the task and clears the mark.
 */
package fr.jalletec.pouvoirs.powers.hero;

import fr.jalletec.pouvoirs.Main;
import fr.jalletec.pouvoirs.powers.HeroPower;
import fr.jalletec.pouvoirs.powers.Power;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Vector;

public class Protecteur extends HeroPower implements Listener {

    private final Map<UUID, BukkitTask> tasks = new HashMap<>();
    private final Set<UUID> sneakingPlayers = new HashSet<>();

    public Protecteur(Plugin plugin) {
        super(plugin);
        Bukkit.getPluginManager().registerEvents(this, plugin); // on s'enregistre ici
    }

    @Override
    public String getName() {
        return "Protecteur";
    }

    @Override
    public void activate(Player player) {
        // Calling removeEffects first cancels any earlier task for this player, so repeated
        // activation does not stack timers.
        removeEffects(player); // on s'assure qu'aucune tâche ne tourne déjà

        // L'effet ne s'applique que pour les joueurs marqués comme accroupis
        BukkitTask task = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            // The timer keeps running while the player stands; each run simply returns early until
            // the player sneaks again.
            if (!sneakingPlayers.contains(player.getUniqueId()) || !isStillSelectedPower(player)) return;

            repelEntitiesAround(player, 7.0);
            showVisualEffects(player);
        }, 0L, 10L); // toutes les 0.5s

        tasks.put(player.getUniqueId(), task);

        // le joueur est considéré comme accroupi dès l'activation
        sneakingPlayers.add(player.getUniqueId());

        Bukkit.getLogger().info("[SuperPowers] Tâche de Protecteur activée pour " + player.getName());
    }

    @Override
    public void removeEffects(Player player) {
        BukkitTask task = tasks.remove(player.getUniqueId());
        if (task != null) {
            task.cancel();
            Bukkit.getLogger().info("[SuperPowers] Tâche de Protecteur désactivée pour " + player.getName());
        }
        sneakingPlayers.remove(player.getUniqueId());
    }

    @EventHandler
    public void onPlayerToggleSneak(PlayerToggleSneakEvent event) {
        Player player = event.getPlayer();
        Power selectedPower = ((Main) plugin).getPowerManager().getSelectedPower(player);

        // The same selection test as isStillSelectedPower is done inline, so toggles from other
        // players never touch the set.
        if (selectedPower == null || !selectedPower.getName().equals(getName())) return;

        if (event.isSneaking()) {
            sneakingPlayers.add(player.getUniqueId());
        } else {
            sneakingPlayers.remove(player.getUniqueId());
        }
    }

    private void repelEntitiesAround(Player player, double radius) {
        for (Entity entity : player.getNearbyEntities(radius, radius, radius)) {
            // A reference comparison excludes the player, so only other living entities are
            // pushed.
            if (entity instanceof LivingEntity living && !(living == player)) {
                // The vector runs from the player to the entity, is normalised to length 1 and
                // then scaled to 1.5, so the push speed is the same at any distance. For example,
                // an entity 3 blocks due east gets a velocity of (1.5, 0, 0).
                Vector pushVec = living.getLocation().toVector().subtract(player.getLocation().toVector()).normalize().multiply(1.5);
                living.setVelocity(pushVec);
            }
        }
    }

    private void showVisualEffects(Player player) {
        // This spawns 10 end-rod particles spread 0.5 blocks on each axis with speed 0.05, and
        // plays a beacon hum at half volume and normal pitch.
        player.getWorld().spawnParticle(Particle.END_ROD, player.getLocation(), 10, 0.5, 0.5, 0.5, 0.05);
        player.getWorld().playSound(player.getLocation(), Sound.BLOCK_BEACON_AMBIENT, 0.5f, 1.0f);
    }

    @Override
    public boolean isStillSelectedPower(Player player) {
        Power current = ((Main) plugin).getPowerManager().getSelectedPower(player);
        return current != null && current.getName().equals(getName());
    }

    @Override
    public long getCooldown() {
        return 0;
    }

    @Override
    public boolean isActivatable() {
        return false;
    }
}
