/*
 * Holds the registry of all powers by name, along with each player's selection, last change time
 * and disabled flag. Selecting a power through setSelectedPower, forceSetSelectedPower or
 * forceChangePower first strips the effects of the current power and then records the new name.
 * getSelectedPower resolves that name back through the registry and hides it while the player is
 * disabled. The change timestamp drives a 24-hour cooldown, which isOnCooldown,
 * getRemainingCooldown and formatTime turn into checks and readable text.
 */
package fr.jalletec.pouvoirs.powers;

import fr.jalletec.pouvoirs.Main;
import fr.jalletec.pouvoirs.powers.hero.AeroSurfeur;
import fr.jalletec.pouvoirs.powers.hero.Eclair;
import fr.jalletec.pouvoirs.powers.hero.Glacier;
import fr.jalletec.pouvoirs.powers.hero.Nageur;
import fr.jalletec.pouvoirs.powers.hero.Pilote;
import fr.jalletec.pouvoirs.powers.hero.Protecteur;
import fr.jalletec.pouvoirs.powers.hero.Zeus;
import fr.jalletec.pouvoirs.powers.vilain.Deguiseur;
import fr.jalletec.pouvoirs.powers.vilain.Destructeur;
import fr.jalletec.pouvoirs.powers.vilain.Gommeur;
import fr.jalletec.pouvoirs.powers.vilain.Metalo;
import fr.jalletec.pouvoirs.powers.vilain.Mineur;
import fr.jalletec.pouvoirs.powers.vilain.Slimou;
import fr.jalletec.pouvoirs.powers.vilain.Telepion;
import fr.jalletec.pouvoirs.utils.ActionBarUtils;
import fr.jalletec.pouvoirs.utils.TeamUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class PowerManager {
    /**
     * Keyed by UUID, while the other per-player maps are keyed by the Player object; an absent
     * entry means the player's powers are enabled.
     */
    private final Map<UUID, Boolean> disabledPowers = new HashMap<>();
    private final Map<String, Power> powers = new HashMap<>();
    /**
     * Stores names, not Power objects; each read looks the name up again in powers.
     */
    private final Map<Player, String> selectedPowers = new HashMap<>();
    /**
     * Holds the millisecond timestamp of each player's last change, not an expiry time.
     */
    private final Map<Player, Long> powerChangeCooldowns = new HashMap<>();
    private final Main plugin;
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    private static final long CHANGE_COOLDOWN = 86400000; // 24 heures

    public PowerManager(Main plugin) {
        this.plugin = plugin;

        // Enregistrement des pouvoirs disponibles
        registerPower(new Slimou(plugin));
        registerPower(new Zeus(plugin));
        registerPower(new Glacier(plugin));
        registerPower(new Eclair(plugin));
        registerPower(new Destructeur(plugin));
        registerPower(new AeroSurfeur(plugin));
        registerPower(new Protecteur(plugin));
        registerPower(new Pilote(plugin));
        registerPower(new Nageur(plugin));
        registerPower(new Mineur(plugin));
        registerPower(new Telepion(plugin));
        registerPower(new Gommeur(plugin));
        registerPower(new Deguiseur(plugin));
        registerPower(new Metalo(plugin));
    }

    private void registerPower(Power power) {
        // The name is the key, so registering a second power with the same name replaces the
        // first.
        powers.put(power.getName(), power);
    }

    // Méthode pour sélectionner un pouvoir
    public void setSelectedPower(Player player, String powerName, boolean isFromGui) {
        // An unknown name leaves the selection, cooldown and saved data untouched and only
        // notifies the player.
        if (powers.containsKey(powerName)) {
            Power currentPower = getSelectedPower(player);
            // Effects are removed only when switching to another power; reselecting the same one
            // keeps its effects but still restarts the cooldown.
            if (currentPower != null && !currentPower.getName().equals(powerName)) {
                currentPower.removeEffects(player);
            }
            selectedPowers.put(player, powerName);
            powerChangeCooldowns.put(player, System.currentTimeMillis());

            Power newPower = powers.get(powerName);
            if (newPower != null) {
                updatePlayerName(player, powerName);
                // A command-driven selection activates the power at once, while a GUI selection
                // only shows instructions, with Destructeur and Eclair pointed to /super.
                if (!isFromGui) {
                    newPower.activate(player);
                    player.sendMessage("§6§l[§eSuperPowers§6§l] §aVous avez activé le pouvoir : §6" + powerName);
                } else {
                    String instructionsMessage;
                    if (powerName.equalsIgnoreCase("Destructeur") || powerName.equalsIgnoreCase("Eclair")) {
                        instructionsMessage = "§7Activez-le manuellement avec /super";
                    } else {
                        instructionsMessage = "§7Pouvoir actif en permanence !";
                    }
                    ActionBarUtils.sendCenteredMessageWithSubtitle(player, "§bPouvoir sélectionné : §6" + powerName, instructionsMessage);
                    player.sendMessage("§6§l[§eSuperPowers§6§l] §bVous avez sélectionné le pouvoir §6§l" + powerName + "§b !");
                }
            }
            plugin.savePlayerData(player);
        } else {
            player.sendMessage("§6§l[§eSuperPowers§6§l] §cLe pouvoir §6§l" + powerName + " §cn'existe pas !");
        }
    }

    // Méthodes pour gérer la suppression, la réactivation de pouvoirs
    public void removeSelectedPower(Player player) {
        // Must run before the entry is removed, since it finds the power through getSelectedPower;
        // while powers are disabled that call returns null and no effects are removed.
        removeCurrentPowerEffects(player);
        selectedPowers.remove(player);
    }

    public void sendWorldDisabledMessage(Player player) {
        ActionBarUtils.sendActionBar(player, "§6§l[§eSuperPowers§6§l] §cLes pouvoirs sont désactivés dans ce monde !");
    }

    public void disablePower(Player player) {
        // The selection is kept, so enablePower brings back the same power.
        disabledPowers.put(player.getUniqueId(), true);
    }

    public void enablePower(Player player) {
        disabledPowers.remove(player.getUniqueId());
    }

    public boolean isPowerDisabled(Player player) {
        return disabledPowers.getOrDefault(player.getUniqueId(), false);
    }

    // Force la sélection d'un pouvoir en conservant la date du dernier changement
    public void forceSetSelectedPower(Player player, String powerName, long lastChangeTime) {
        if (powers.containsKey(powerName)) {
            removeCurrentPowerEffects(player);
            selectedPowers.put(player, powerName);
            powerChangeCooldowns.put(player, lastChangeTime);
            // Hands the cooldown manager the time left since the stored change: a change 6 h ago
            // gives 86,400,000 − 21,600,000 = 64,800,000 ms (18 h), and after more than 24 h the
            // value is negative.
            plugin.getCooldownManager().setCooldown(player, CHANGE_COOLDOWN - (System.currentTimeMillis() - lastChangeTime));

            Power selectedPower = powers.get(powerName);
            // Only non-activatable powers are activated here.
            if (!selectedPower.isActivatable()) {
                selectedPower.activate(player);
            }
            plugin.getLogger().info("Pouvoir forcé vers " + powerName + " pour " + player.getName());
        } else {
            plugin.getLogger().warning("Tentative de forcer un pouvoir inexistant : " + powerName);
        }
    }

    // Méthode pour forcer le changement de pouvoir (ignorant les cooldowns)
    public void forceChangePower(Player player, String powerName) {
        if (powers.containsKey(powerName)) {
            removeCurrentPowerEffects(player);
            selectedPowers.put(player, powerName);
            // With no timestamp, isOnCooldown returns false and getRemainingCooldown returns 0.
            powerChangeCooldowns.remove(player); // Retirer le cooldown
            player.sendMessage("§6§l[§eSuperPowers§6§l] §aVous avez forcé le changement vers le pouvoir : §6" + powerName);
        } else {
            player.sendMessage("§6§l[§eSuperPowers§6§l] §cCe pouvoir n'existe pas !");
        }
    }

    // Met à jour le nom du joueur en fonction de son pouvoir
    public void updatePlayerName(Player player, String powerName) {
        String prefix = "";
        // A null name is shown as Aucun.
        String suffix = powerName != null ? powerName : "Aucun";

        if (!("Aucun".equals(powerName))) {
            String team = TeamUtils.determineTeam(powerName);
            if ("Hero".equals(team)) {
                prefix = "§l§3[Héros] §f";
            } else if ("Vilain".equals(team)) {
                prefix = "§l§c[Vilain] §f";
            }
        }

        // The tab list and the display name get the same text: the team prefix, the player name,
        // then the power in grey italics; a team that is neither Hero nor Vilain gets no prefix.
        player.setPlayerListName(prefix + player.getName() + " §7§o(" + suffix + "§7)");
        player.setDisplayName(prefix + player.getName() + " §7§o(" + suffix + "§7)");
    }

    // Retourne le pouvoir sélectionné par un joueur
    public Power getSelectedPower(Player player) {
        // A disabled player reads as having no power, even though the selection is kept.
        if (isPowerDisabled(player)) {
            return null;
        }
        String powerName = selectedPowers.get(player);
        return powerName != null ? powers.get(powerName) : null;
    }

    // Gestion du cooldown de changement de pouvoir
    public Map<Player, Long> getPowerChangeCooldowns() {
        // Returns the live map, so a caller's changes affect the cooldown checks directly.
        return powerChangeCooldowns;
    }

    public boolean isOnCooldown(Player player) {
        Long lastChange = powerChangeCooldowns.get(player);
        // Example: a change 3 h ago gives 10,800,000 < 86,400,000, so the result is true; with no
        // recorded change it is false.
        return lastChange != null && (System.currentTimeMillis() - lastChange < CHANGE_COOLDOWN);
    }

    public long getRemainingCooldown(Player player) {
        Long lastChange = powerChangeCooldowns.get(player);
        // Returns zero when no change is recorded, and a negative value once 24 h have passed.
        return lastChange == null ? 0 : CHANGE_COOLDOWN - (System.currentTimeMillis() - lastChange);
    }

    public void resetCooldown(Player player) {
        powerChangeCooldowns.remove(player);
    }

    public String formatTime(long millis) {
        // Example: 5,430,000 ms gives 1 h and 90 % 60 = 30 m, so "1h 30m"; seconds are dropped
        // whenever hours are shown.
        long hours = millis / 3600000;
        long minutes = (millis / 60000) % 60;
        long seconds = (millis / 1000) % 60;

        if (hours > 0) {
            return hours + "h " + minutes + "m";
        } else if (minutes > 0) {
            return minutes + "m " + seconds + "s";
        } else {
            return seconds + "s";
        }
    }

    public void removeCurrentPowerEffects(Player player) {
        Power currentPower = getSelectedPower(player);
        if (currentPower != null) {
            currentPower.removeEffects(player);
        }
    }

    public Map<String, Power> getAllPowers() {
        // Returns the registry map itself, keyed by power name.
        return powers;
    }
}
