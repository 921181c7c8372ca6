package fr.jalletec.pouvoirs.utils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Stores one cooldown per player as an absolute expiry time in epoch milliseconds, under
 * players.<uuid>.cooldown in playerData.yml, so it survives a restart.
 */
public class CooldownManager {

    private final Map<UUID, Long> cooldowns = new HashMap<>(); // Cooldowns en mémoire
    private final YamlConfiguration playerDataConfig; // Configuration pour stocker les cooldowns
    private final File playerDataFile; // Fichier pour sauvegarder les cooldowns

    public CooldownManager(Plugin plugin) {
        // Chargement du fichier playerData.yml
        this.playerDataFile = new File(plugin.getDataFolder(), "playerData.yml");
        if (!playerDataFile.exists()) {
            try {
                // On failure the stack trace is printed and construction continues with whatever
                // the file load returns.
                playerDataFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.playerDataConfig = YamlConfiguration.loadConfiguration(playerDataFile);
    }

    /**
     * Sauvegarde la configuration dans le fichier YML.
     */
    private void saveConfig() {
        try {
            playerDataConfig.save(playerDataFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Obtient le temps restant sur le cooldown pour un joueur.
     *
     * @param player Le joueur.
     * @return Temps restant en millisecondes.
     */
    public long getCooldown(Player player) {
        UUID uuid = player.getUniqueId();

        // Charger depuis le stockage
        long savedCooldown = playerDataConfig.getLong("players." + uuid + ".cooldown", 0L);

        if (savedCooldown > System.currentTimeMillis()) {
            cooldowns.put(uuid, savedCooldown);
        } else {
            cooldowns.remove(uuid);
        }

        // Never negative. For example, an expiry of 1,000,500 at now 1,000,000 gives 500 ms.
        return Math.max(0, cooldowns.getOrDefault(uuid, 0L) - System.currentTimeMillis());
    }

    /**
     * Vérifie si le joueur a encore un cooldown actif.
     *
     * @param player Le joueur.
     * @return true si le cooldown est encore en cours, sinon false.
     */
    public boolean isOnCooldown(Player player) {
        return getCooldown(player) > 0;
    }

    /**
     * Réinitialise le cooldown pour un joueur.
     *
     * @param player Le joueur.
     */
    public void resetCooldown(Player player) {
        UUID uuid = player.getUniqueId();
        cooldowns.remove(uuid);

        // Supprimer du stockage permanent
        playerDataConfig.set("players." + uuid + ".cooldown", null);
        saveConfig();
    }

    /**
     * Obtient le temps restant sur le cooldown pour un joueur.
     *
     * @param player Le joueur.
     * @return Temps restant en millisecondes.
     */
    public long getTimeLeft(Player player) {
        return getCooldown(player);
    }


    /**
     * Définit un cooldown pour un joueur.
     *
     * @param player Le joueur.
     * @param cooldownTime Temps du cooldown en millisecondes.
     */
    public void setCooldown(Player player, long cooldownTime) {
        // Null players and negative durations are ignored. A duration of zero expires immediately
        // and reads as no cooldown.
        if (player == null || cooldownTime < 0) return;

        UUID uuid = player.getUniqueId();
        long expiryTime = System.currentTimeMillis() + cooldownTime;

        // Ajout en mémoire
        cooldowns.put(uuid, expiryTime);

        // Sauvegarde dans le fichier YML
        playerDataConfig.set("players." + uuid + ".cooldown", expiryTime);
        // Every call rewrites the whole file.
        saveConfig();
    }
}
