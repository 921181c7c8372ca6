/*
 * Lets the holder switch off the selected power of every other player within a 15-block box while
 * sneaking. Each one is switched back on once that player leaves the box, the holder stops
 * sneaking, or the holder loses the power. activate starts one repeating task per holder that
 * first suspends, then restores. Suppressed power names are kept by victim UUID so they can be
 * looked up by name at restore time, and removeEffects cancels the task and restores everything in
 * the map.
 */
package fr.jalletec.pouvoirs.powers.vilain;

import fr.jalletec.pouvoirs.Main;
import fr.jalletec.pouvoirs.powers.Power;
import fr.jalletec.pouvoirs.powers.VilainPower;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

public class Gommeur extends VilainPower {

    private static final double ERASE_RADIUS = 15.0;

    /**
     * One running task per holder UUID, kept so removeEffects can cancel it.
     */
    private final Map<UUID, BukkitTask> tasks = new HashMap<>();
    /**
     * Shared by all holders of this power: maps each victim's UUID to the name of the power taken
     * away.
     */
    private final Map<UUID, String> suppressedPowers = new HashMap<>();

    public Gommeur(Plugin plugin) {
        super(plugin);
    }

    @Override
    public String getName() {
        return "Gommeur";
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
        BukkitTask task = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            // Going offline or switching power ends the loop from inside, because removeEffects
            // cancels this very task and restores the victims.
            if (!player.isOnline() || !isStillSelectedPower(player)) {
                removeEffects(player);
                return;
            }

            Set<Player> playersInRange = getPlayersInRange(player, ERASE_RADIUS);

            if (player.isSneaking()) {
                suspendPowers(player, playersInRange);
            }
            // Runs after suspendPowers, so players just suspended are in range with the holder
            // sneaking and are not undone in the same tick. When the holder is not sneaking, every
            // entry in the map is restored.
            restorePowersIfNeeded(player, playersInRange);
        }, 0L, 10L); // toutes les 10 ticks (0.5s)

        tasks.put(player.getUniqueId(), task);
    }

    @Override
    public void removeEffects(Player player) {
        BukkitTask task = tasks.remove(player.getUniqueId());
        if (task != null) {
            task.cancel();
        }
        restoreAllSuppressedPowers();
    }

    private Set<Player> getPlayersInRange(Player gommeur, double radius) {
        Set<Player> result = new HashSet<>();
        // getNearbyEntities takes half-extents, so the area is a 30 by 30 by 30 box centred on the
        // holder, not a sphere.
        for (Entity entity : gommeur.getNearbyEntities(radius, radius, radius)) {
            if (entity instanceof Player p && !p.equals(gommeur)) {
                result.add(p);
            }
        }
        return result;
    }

    private void suspendPowers(Player gommeur, Set<Player> playersInRange) {
        Main main = (Main) plugin;

        for (Player other : playersInRange) {
            // A player who is already suspended is skipped, so the messages go out only once per
            // suspension.
            if (suppressedPowers.containsKey(other.getUniqueId())) continue;

            Power currentPower = main.getPowerManager().getSelectedPower(other);
            if (currentPower == null) continue;

            // The name is recorded before disablePower so it can still be read back at restore
            // time.
            suppressedPowers.put(other.getUniqueId(), currentPower.getName());

            // Désactiver proprement le pouvoir
            main.getPowerManager().disablePower(other);

            other.sendMessage("§6§l[§eSuperPowers§6§l]§4[Gommeur] Votre pouvoir " + currentPower.getName() + " est désactivé temporairement !");
            gommeur.sendMessage("§6§l[§eSuperPowers§6§l]§e[Gommeur] Vous avez désactivé le pouvoir §c" + currentPower.getName() + " §ede §c" + other.getName() + "§e !");
        }
    }

    private void restorePowersIfNeeded(Player gommeur, Set<Player> playersInRange) {
        boolean gommeurIsSneaking = gommeur.isSneaking();

        // UUIDs are gathered first because restorePower removes map entries, which would break the
        // entrySet iteration.
        List<UUID> toRestore = new ArrayList<>();

        for (Map.Entry<UUID, String> entry : suppressedPowers.entrySet()) {
            UUID victimUuid = entry.getKey();
            Player victim = gommeur.getServer().getPlayer(victimUuid);

            if (victim == null || !playersInRange.contains(victim) || !gommeurIsSneaking) {
                toRestore.add(victimUuid);
            }
        }

        for (UUID victimUuid : toRestore) {
            restorePower(victimUuid);
        }
    }

    private void restorePower(UUID victimUuid) {
        Main main = (Main) plugin;
        Player victim = main.getServer().getPlayer(victimUuid);
        // The entry is removed before the null check, so a victim who went offline is dropped from
        // the map without being restored.
        String suppressedPowerName = suppressedPowers.remove(victimUuid);

        if (suppressedPowerName == null || victim == null) return;

        Power originalPower = main.getPowerManager().getAllPowers().get(suppressedPowerName);
        if (originalPower != null) {
            // Réactiver proprement le pouvoir
            main.getPowerManager().enablePower(victim);

            if (!originalPower.isActivatable()) { // Un pouvoir à activer avec /super ne se déclenche pas tout seul
                originalPower.activate(victim);
            }

            victim.sendMessage("§6§l[§eSuperPowers§6§l]§a[Gommeur] Votre pouvoir " + suppressedPowerName + " est de nouveau actif !");
        }
    }

    private void restoreAllSuppressedPowers() {
        // Copied because restorePower removes entries from the same map during the loop.
        List<UUID> allVictims = new ArrayList<>(suppressedPowers.keySet());
        for (UUID victimUuid : allVictims) {
            restorePower(victimUuid);
        }
    }

    @Override
    public boolean isStillSelectedPower(Player player) {
        Main main = (Main) plugin;
        Power current = main.getPowerManager().getSelectedPower(player);
        return current != null && current.getName().equals(getName());
    }
}
