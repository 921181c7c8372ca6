/*
 * Keeps water breathing on a player through a repeating per-player task. While the player is in
 * water, the task also gives them and other nearby players in water Dolphin's Grace. activate
 * starts the task and stores it by UUID. Each run first checks that the player is online and still
 * has this power selected; if not, it calls removeEffects, which cancels the stored task and
 * strips both effects.
 */
package fr.jalletec.pouvoirs.powers.hero;

import fr.jalletec.pouvoirs.Main;
import fr.jalletec.pouvoirs.powers.HeroPower;
import fr.jalletec.pouvoirs.powers.Power;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitTask;

public class Nageur extends HeroPower {

    private final Map<UUID, BukkitTask> tasks = new HashMap<>();

    public Nageur(Plugin plugin) {
        super(plugin);
    }

    @Override
    public String getName() {
        return "Nageur";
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
        // The task runs at once and then every 10 ticks. The effect durations of 100 and 40 ticks
        // are longer than that period, so the effects stay unbroken while the task runs.
        BukkitTask task = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            if (!player.isOnline() || !isStillSelectedPower(player)) {
                removeEffects(player);
                return;
            }

            // Donner le pouvoir de respiration aquatique en continu
            player.addPotionEffect(new PotionEffect(PotionEffectType.WATER_BREATHING, 100, 0, false, false));

            if (isPlayerInWater(player)) {
                // Amplifier 4 means level V of Dolphin's Grace; the two false flags turn off the
                // ambient style and the particles.
                player.addPotionEffect(new PotionEffect(PotionEffectType.DOLPHINS_GRACE, 40, 4, false, false));
                giveDolphinGraceToNearbyPlayers(player, 10, 4);
            } else {
                // Dolphin's Grace is removed as soon as the player leaves water, instead of
                // running out its 40 ticks.
                player.removePotionEffect(PotionEffectType.DOLPHINS_GRACE);
            }

        }, 0L, 10L); // Toutes les 0.5s

        tasks.put(player.getUniqueId(), task);
    }

    @Override
    public void removeEffects(Player player) {
        BukkitTask task = tasks.remove(player.getUniqueId());
        if (task != null) task.cancel();

        player.removePotionEffect(PotionEffectType.WATER_BREATHING);
        player.removePotionEffect(PotionEffectType.DOLPHINS_GRACE);
    }

    @Override
    public boolean isStillSelectedPower(Player player) {
        Main main = (Main) plugin;
        Power currentPower = main.getPowerManager().getSelectedPower(player);
        // The comparison is by name, so any power whose getName returns "Nageur" counts as
        // selected.
        return currentPower != null && currentPower.getName().equals(getName());
    }

    private boolean isPlayerInWater(Player player) {
        Material headBlockType = player.getEyeLocation().getBlock().getType();
        Material feetBlockType = player.getLocation().getBlock().getType();

        // A block counts as water if its type is water, a bubble column, or any material whose
        // enum name contains WATER. Both the eye block and the feet block are tested.
        return headBlockType == Material.WATER || feetBlockType == Material.WATER ||
                headBlockType == Material.BUBBLE_COLUMN || feetBlockType == Material.BUBBLE_COLUMN ||
                headBlockType.name().contains("WATER") || feetBlockType.name().contains("WATER");
    }

    private void giveDolphinGraceToNearbyPlayers(Player source, int radius, int amplifier) {
        // getNearbyEntities takes half-extents, so a radius of 10 scans a 20-block cube centred on
        // the source.
        for (Entity ent : source.getNearbyEntities(radius, radius, radius)) {
            if (ent instanceof Player other) {
                // The source is skipped because it already received the effect above.
                if (!other.equals(source) && isPlayerInWater(other)) {
                    other.addPotionEffect(new PotionEffect(PotionEffectType.DOLPHINS_GRACE, 40, amplifier, false, false));
                }
            }
        }
    }
}
