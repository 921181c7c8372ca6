package fr.jalletec.pouvoirs.listeners;

import fr.jalletec.pouvoirs.Main;
import fr.jalletec.pouvoirs.powers.Power;
import fr.jalletec.pouvoirs.powers.PowerManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Restores a player's power on join and saves it on quit.
 */
public class PlayerJoinListener implements Listener {

    private final Main plugin;

    public PlayerJoinListener(Main plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        // Charger les données du joueur à son arrivée
        plugin.loadPlayerData(player);

        // Récupérer les managers
        PowerManager powerManager = plugin.getPowerManager();

        // Vérifier si le joueur a un pouvoir actif
        Power activePower = plugin.getPowerManager().getSelectedPower(player);
        if (activePower != null) {
            // Mettre à jour le nom du joueur selon son pouvoir
            plugin.getPowerManager().updatePlayerName(player, activePower.getName());
        }

        // Vérifier si le joueur a déjà un pouvoir sauvegardé
        String savedPowerName = powerManager.getSelectedPower(player) != null ? powerManager.getSelectedPower(player).getName() : "Aucun";

        // Informer le joueur de son pouvoir actuel ou aucun pouvoir
        if (!savedPowerName.equals("Aucun")) {
            player.sendMessage("§6§l[§eSuperPowers§6§l] §aPouvoir actuel §f: §6§l" + savedPowerName);

            // Vérifier si le joueur est en cooldown
            if (powerManager.isOnCooldown(player)) {
                long remainingTime = powerManager.getRemainingCooldown(player);
                player.sendMessage("§6§l[§eSuperPowers§6§l] §cVous êtes en cooldown ! Vous pourrez changer de pouvoir dans §6§l" + powerManager.formatTime(remainingTime) + ".");
            } else {
                player.sendMessage("§6§l[§eSuperPowers§6§l] §aVous pouvez changer de pouvoir dès maintenant !");
            }
        } else {
            player.sendMessage("§6§l[§eSuperPowers§6§l] §fAucun pouvoir sélectionné. Utilisez §6/hero §fou §c/vilain §fpour en choisir un.");
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();

        // Sauvegarder les données du joueur à sa déconnexion
        plugin.savePlayerData(player);
        plugin.getLogger().info("[SuperPowers] Données sauvegardées pour le joueur " + player.getName());
    }
}
