/*
 * Runs a repeating task that sends every online player an action-bar line, alternating between the
 * power-change cooldown and the selected power's name. Players with no selected power get the "no
 * power" line on every run. The toggle is one field shared by all players, so everyone sees the
 * same phase.
 */
package fr.jalletec.pouvoirs.utils;

import fr.jalletec.pouvoirs.Main;
import fr.jalletec.pouvoirs.powers.Power;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PowerHUDUpdater {

    private final Main plugin;
    private boolean showCooldown = false;

    public PowerHUDUpdater(Main plugin) {
        this.plugin = plugin;
    }

    public void start() {
        // The timer starts after 0 ticks and repeats every 150 ticks. Each call to start schedules
        // another timer that flips the same flag.
        Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            // The flag starts false and is flipped before the loop, so the first run shows the
            // cooldown and the next shows the power name.
            showCooldown = !showCooldown; // On alterne entre les deux messages

            for (Player player : Bukkit.getOnlinePlayers()) {
                Power selectedPower = plugin.getPowerManager().getSelectedPower(player);

                if (selectedPower != null) {
                    // Affiche le temps restant avant changement si en cooldown, sinon "Changement disponible"
                    if (showCooldown) {
                        long cooldownRemaining = plugin.getPowerManager().getRemainingCooldown(player);
                        // A remaining time of zero or less counts as available.
                        String cooldownMessage = (cooldownRemaining > 0)
                                ? "§cChangement dans : " + plugin.getPowerManager().formatTime(cooldownRemaining)
                                : "§aChangement disponible";

                        ActionBarUtils.sendActionBar(player, cooldownMessage);
                    } else {
                        // Affiche le pouvoir actuel
                        ActionBarUtils.sendActionBar(player, "§bPouvoir actuel : §6" + selectedPower.getName());
                    }
                } else {
                    // Aucun pouvoir sélectionné
                    ActionBarUtils.sendActionBar(player, "§cAucun pouvoir sélectionné");
                }
            }
        }, 0L, 150L); // Envoi toutes les 150 ticks (7,5 secondes)
    }
}
