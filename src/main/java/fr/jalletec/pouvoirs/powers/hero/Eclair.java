/*
 * Raises the activating player's walk speed for one minute and blocks their food-level changes
 * while the effect is recorded. activeEffects maps each player to the millisecond time at which
 * their effect ends. activate writes that entry; endEffect, removeEffects and the quit handler
 * erase it; and the food listener only checks whether an entry exists. The constructor registers
 * the instance as an event listener.
 */
package fr.jalletec.pouvoirs.powers.hero;

import fr.jalletec.pouvoirs.powers.HeroPower;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;

public class Eclair extends HeroPower implements Listener {

    private final Map<UUID, Long> activeEffects = new HashMap<>();

    public Eclair(Plugin plugin) {
        super(plugin);
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @Override
    public String getName() {
        return "Eclair";
    }

    @Override
    public long getCooldown() {
        // The cooldown is five minutes in milliseconds: 5 × 60 × 1000 = 300000.
        return 5 * 60 * 1000;
    }

    @Override
    public boolean isActivatable() {
        return true;
    }

    @Override
    public void activate(Player player) {
        UUID playerId = player.getUniqueId();

        long currentTime = System.currentTimeMillis();
        // An entry whose end time has already passed does not block reactivation, so a leftover
        // entry is simply overwritten below.
        if (activeEffects.containsKey(playerId) && currentTime < activeEffects.get(playerId)) {
            // Si le joueur a déjà des effets actifs
            sendMessage(player, "§6§l[§eSuperPowers§6§l] §cLe pouvoir Éclair est déjà actif !");
            return;
        }

        // Accorde le pouvoir
        sendMessage(player, "§6§l[§eSuperPowers§6§l] §fVous avez §a§lactivé §fle pouvoir §eÉclair §f! Vitesse maximale pendant §6§l1 minute.");

        // Commence les effets de vitesse ; la nourriture ne baisse plus tant que l'effet est actif
        player.setWalkSpeed(0.7f); // Vitesse maximale
        // The stored end time is 60000 ms later, which matches the 1200-tick delay below at 20
        // ticks per second.
        activeEffects.put(playerId, currentTime + 60000);

        // Planifier la fin des effets avec condition de pouvoir actif
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            if (isStillSelectedPower(player)) {
                endEffect(player);
            }
        }, 1200L); // 1 minute
    }

    private void endEffect(Player player) {
        UUID playerId = player.getUniqueId();

        if (activeEffects.containsKey(playerId)) {
            activeEffects.remove(playerId);
            resetSpeed(player);

            sendMessage(player, "§6§l[§eSuperPowers§6§l] §fLe pouvoir §eÉclair §fest maintenant §c§lterminé.");
        }
    }

    private void resetSpeed(Player player) {
        // 0.2 is Bukkit's default walk speed.
        player.setWalkSpeed(0.2f); // Réinitialise la vitesse normale
    }

    @Override
    public void removeEffects(Player player) {
        UUID playerId = player.getUniqueId();

        if (activeEffects.containsKey(playerId)) {
            activeEffects.remove(playerId);
            resetSpeed(player);

            sendMessage(player, "§6§l[§eSuperPowers§6§l] §eLes effets du pouvoir Éclair ont été supprimés.");
        }
    }

    @EventHandler
    public void onFoodLevelChange(FoodLevelChangeEvent event) {
        // Only players are handled; the pattern binds the cast entity to player.
        if (!(event.getEntity() instanceof Player player)) return;

        UUID playerId = player.getUniqueId();

        // The event is cancelled while any entry exists, whether or not its end time has passed,
        // and this includes gains from eating.
        if (activeEffects.containsKey(playerId)) {
            // Empêche la perte de nourriture
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();

        // When a player with a recorded effect quits, their speed is reset and their entry is
        // dropped.
        if (activeEffects.containsKey(player.getUniqueId())) {
            removeEffects(player); // Retire les effets
        }
    }
}
