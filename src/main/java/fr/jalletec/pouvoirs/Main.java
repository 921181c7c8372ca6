/*
 * Bukkit plugin entry point that wires the powers feature together and keeps each player's power
 * state in playerData.yml. onEnable sets the static instance and starts an asynchronous update
 * check. It then loads config.yml and the disabled-worlds list, registers the PlaceholderAPI
 * expansion if that plugin is present, and loads the data file. Next it builds the cooldown and
 * power managers, registers commands and listeners, restores state for players already online,
 * starts the HUD updater and schedules a periodic save. Player state lives under players.<uuid>
 * with name, power, cooldown and lastChange keys. savePlayerData and loadPlayerData are
 * synchronized on this instance and read and write through both managers, so the managers must
 * exist before any load or save.
 */
package fr.jalletec.pouvoirs;

import fr.jalletec.pouvoirs.commands.ForceChangeCooldownCommand;
import fr.jalletec.pouvoirs.commands.ForceChangePowerCommand;
import fr.jalletec.pouvoirs.commands.HelpPowersCommand;
import fr.jalletec.pouvoirs.commands.HeroCommand;
import fr.jalletec.pouvoirs.commands.ReloadPluginCommand;
import fr.jalletec.pouvoirs.commands.ResetCooldownCommand;
import fr.jalletec.pouvoirs.commands.SuperCommand;
import fr.jalletec.pouvoirs.commands.VilainCommand;
import fr.jalletec.pouvoirs.listeners.ChatListener;
import fr.jalletec.pouvoirs.listeners.GuiClickListener;
import fr.jalletec.pouvoirs.listeners.PlayerInteractListener;
import fr.jalletec.pouvoirs.listeners.PlayerJoinListener;
import fr.jalletec.pouvoirs.listeners.PlayerMoveListener;
import fr.jalletec.pouvoirs.powers.Power;
import fr.jalletec.pouvoirs.powers.PowerManager;
import fr.jalletec.pouvoirs.utils.CooldownManager;
import fr.jalletec.pouvoirs.utils.PowerHUDUpdater;
import fr.jalletec.pouvoirs.utils.SuperPowersExpansion;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    /**
     * Fallback used only when config.yml has no update-url entry.
     */
    private static final String UPDATE_URL = "https://updates.example/update.json"; // URL de vérification des mises à jour
    /**
     * Set at the start of onEnable and reassigned on every re-enable; null before the first
     * enable.
     */
    private static Main instance;
    private CooldownManager cooldownManager;
    private PowerManager powerManager;

    private File playerDataFile;
    private FileConfiguration playerDataConfig;
    /**
     * Read from the disabled-worlds list on each enable; it is empty when the key is absent, so by
     * default no world is disabled.
     */
    private List<String> disabledWorlds;

    @Override
    public void onEnable() {
        instance = this;

        // Vérification des mises à jour
        checkForUpdates();

        // Charger la configuration
        saveDefaultConfig();
        // saveDefaultConfig writes the bundled config.yml only when none exists on disk;
        // reloadConfig then re-reads the file, so edits are picked up when onEnable runs again
        // from the reload command.
        reloadConfig();
        disabledWorlds = getConfig().getStringList("disabled-worlds");

        // Vérifiez si PlaceholderAPI est installé
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            // Enregistrez l'extension
            new SuperPowersExpansion(this).register();
        }

// Initialiser le fichier playerData.yml
        createPlayerDataFile();

// Initialiser les gestionnaires
        cooldownManager = new CooldownManager(this);
        // Both managers must exist before loadPowersForOnlinePlayers and before the autosave task,
        // since loading and saving go through them.
        powerManager = new PowerManager(this);

// Enregistrer les commandes et les événements
        registerCommands();
        registerListeners();

// Charger les pouvoirs pour les joueurs en ligne
        loadPowersForOnlinePlayers();

        new PowerHUDUpdater(this).start();
        getLogger().info("Plugin Pouvoirs activé avec succès !");

        // The server runs 20 ticks per second, so 20 * 30 = 600 ticks gives a first run after 30
        // seconds and then one every 30 seconds; the task runs off the main thread, and because
        // savePlayerData is synchronized it cannot interleave with saves from commands or
        // onDisable.
        Bukkit.getScheduler().runTaskTimerAsynchronously(this, () -> {
            for (Player player : getServer().getOnlinePlayers()) {
                savePlayerData(player);
            }
        }, 20L * 30, 20L * 30); // Sauvegarde toutes les 30 secondes
    }

    /**
     * Exact, case-sensitive match of the world name against the configured list.
     */
    public boolean isWorldDisabled(String worldName) {
        return disabledWorlds.contains(worldName);
    }
    @Override
    public void onDisable() {
// Sauvegarder les données des joueurs en ligne
        for (Player player : getServer().getOnlinePlayers()) {
            // Writes each online player's in-memory state to disk; this also runs when the reload
            // command calls onDisable before onEnable.
            savePlayerData(player);
        }
        getLogger().info("Plugin Pouvoirs désactivé !");
    }

    /**
     * Creates the data folder and, if missing, playerData.yml with an empty players section; on an
     * IOException it logs and still falls through to the final load, so playerDataConfig is always
     * assigned.
     */
    private void createPlayerDataFile() {
        if (!getDataFolder().exists()) {
            getDataFolder().mkdirs();
        }

        playerDataFile = new File(getDataFolder(), "playerData.yml");
        if (!playerDataFile.exists()) {
            try {
                playerDataFile.createNewFile();
// Initialisation de la structure du fichier
                playerDataConfig = YamlConfiguration.loadConfiguration(playerDataFile);
                playerDataConfig.createSection("players"); // Création de la section "players"
                playerDataConfig.save(playerDataFile);
                getLogger().info("[SuperPowers] Fichier playerData.yml créé avec succès !");
            } catch (IOException e) {
                e.printStackTrace();
                getLogger().severe("[SuperPowers] Impossible de créer le fichier playerData.yml !");
            }
        }
// Charger le fichier playerData.yml
        playerDataConfig = YamlConfiguration.loadConfiguration(playerDataFile);
    }

    /**
     * Writes one player's entry and saves the whole file on every call, then reloads it so the
     * in-memory config matches what was written.
     */
    public synchronized void savePlayerData(Player player) {

        UUID uuid = player.getUniqueId();
        String playerName = player.getName();
        Power currentPower = powerManager.getSelectedPower(player);
        long cooldown = cooldownManager.getCooldown(player);
        // -1 means the power manager has no recorded change time for this player; the entry then
        // stores the text Aucun changement, which loadPlayerData cannot parse and turns into 0.
        long lastChangeTime = powerManager.getPowerChangeCooldowns().getOrDefault(player, -1L);
        String lastChange = "Aucun changement";
        if (lastChangeTime != -1) {
            // Formatted in the server's default time zone to whole seconds, so milliseconds are
            // lost; loadPlayerData parses with the same pattern and zone, so the value round-trips
            // to the second.
            lastChange = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(lastChangeTime));
        }



        // Ajouter ou mettre à jour les données dans le fichier YAML
        playerDataConfig.set("players." + uuid + ".name", playerName);
        playerDataConfig.set("players." + uuid + ".power", (currentPower != null) ? currentPower.getName() : "Aucun");
        // Stores an absolute end time rather than the remaining duration: with 45000 ms left at
        // time T the file holds T + 45000, so time spent offline still counts down.
        playerDataConfig.set("players." + uuid + ".cooldown", System.currentTimeMillis() + cooldown); // Fin du cooldown /super, comme CooldownManager
        playerDataConfig.set("players." + uuid + ".lastChange", lastChange);

        try {
            playerDataConfig.save(playerDataFile);
// Recharger le fichier après la sauvegarde
            playerDataConfig = YamlConfiguration.loadConfiguration(playerDataFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Restores one player's power, change time and /super cooldown from the loaded file; a player
     * with no entry gets the defaults Aucun, cooldown 0 and the epoch date string.
     */
    public synchronized void loadPlayerData(Player player) {
        UUID uuid = player.getUniqueId();

        // Charger les données
        String powerName = playerDataConfig.getString("players." + uuid + ".power", "Aucun");
        long cooldown = playerDataConfig.getLong("players." + uuid + ".cooldown", 0L);
        long lastChange = 0L;
        // The default string is parsed in the local time zone, so it equals 0 only when that zone
        // is UTC.
        String lastChangeString = playerDataConfig.getString("players." + uuid + ".lastChange", "1970-01-01 00:00:00");

        try {
            lastChange = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(lastChangeString).getTime();
        } catch (Exception e) {
            getLogger().warning("[SuperPowers] Format de date invalide pour le joueur " + player.getName());
        }

        // Restaurer les données dans le gestionnaire
        if (getPowerManager() != null) {
            getPowerManager().forceSetSelectedPower(player, powerName, lastChange);
        }
        if (getCooldownManager() != null) {
            // Turns the stored end time back into remaining milliseconds: an end of T + 45000
            // loaded at T + 15000 gives 30000, while an end already past, or the default 0, clamps
            // to 0.
            getCooldownManager().setCooldown(player, Math.max(0, cooldown - System.currentTimeMillis()));
        }
        getPowerManager().updatePlayerName(player, powerName);

        getLogger().info("[SuperPowers] Données chargées pour le joueur : " + player.getName());
    }

    /**
     * Covers players who are connected when the plugin enables, for example after the reload
     * command; the saveConfig call afterwards writes config.yml, not the player data file.
     */
    private void loadPowersForOnlinePlayers() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            loadPlayerData(player);
            getLogger().info("[SuperPowers] Pouvoirs et cooldowns chargés pour " + player.getName());
        }
// Sauvegarder la configuration après le chargement
        saveConfig();
    }




    /**
     * Each name must be declared in plugin.yml, since getCommand returns null for an undeclared
     * command and setExecutor would then throw.
     */
    private void registerCommands() {
// Commandes principales
        getCommand("hero").setExecutor(new HeroCommand(this));
        getCommand("vilain").setExecutor(new VilainCommand(this));
        getCommand("super").setExecutor(new SuperCommand(this));
        getCommand("forcechange").setExecutor(new ForceChangePowerCommand(this));
        getCommand("forcecooldown").setExecutor(new ForceChangeCooldownCommand(this));
        getCommand("resetcooldown").setExecutor(new ResetCooldownCommand(this));
        getCommand("helppowers").setExecutor(new HelpPowersCommand());
        getCommand("reloadpowers").setExecutor(new ReloadPluginCommand(this));
    }

    private void registerListeners() {
        getServer().getPluginManager().registerEvents(new PlayerInteractListener(this), this);
        getServer().getPluginManager().registerEvents(new PlayerMoveListener(this), this);
        getServer().getPluginManager().registerEvents(new GuiClickListener(this), this);
        getServer().getPluginManager().registerEvents(new PlayerJoinListener(this), this);
        getServer().getPluginManager().registerEvents(new ChatListener(this), this);

    }

    /**
     * Runs the HTTP request on an async task so the main thread never waits on the network; every
     * failure is caught and logged as a warning.
     */
    private void checkForUpdates() {
        Bukkit.getScheduler().runTaskAsynchronously(this, () -> {
            try {
                URL url = new URL(getConfig().getString("update-url", UPDATE_URL));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                // Only the first line of the response is read, and the version is the text between
                // the version key's opening quote and the next quote, so a line
                // {"version":"1.2.0"} yields 1.2.0; an empty body or a line without that key
                // throws and lands in the catch.
                String response = reader.readLine();
                reader.close();

                // Analyse de la réponse JSON
                String latestVersion = response.split("\"version\":\"")[1].split("\"")[0];
                String currentVersion = getDescription().getVersion();

                // Any difference from the plugin.yml version triggers the notice, including a
                // remote version older than the running one.
                if (!currentVersion.equals(latestVersion)) {
                    getLogger().warning("§6[SuperPowers] Une mise à jour est disponible : " + latestVersion);
                    getLogger().warning("§6[SuperPowers] Téléchargez-la sur : https://updates.example/downloads/SuperPowers.jar");
                    // Avertir dans le chat les joueurs ayant la permission
                    for (Player player : Bukkit.getOnlinePlayers()) {
                        if (player.hasPermission("superpowers.admin")) {
                            player.sendMessage("§6§l[§eSuperPowers§6§l] §cUne mise à jour est disponible !");
                        }
                    }
                }
            } catch (Exception e) {
                getLogger().warning("Erreur lors de la vérification des mises à jour : " + e.getMessage());
            }
        });
    }

    /**
     * Returns null until onEnable has run.
     */
    public static Main getInstance() {
        return instance;
    }

    public CooldownManager getCooldownManager() {
        return cooldownManager;
    }

    public PowerManager getPowerManager() {
        return powerManager;
    }
}
