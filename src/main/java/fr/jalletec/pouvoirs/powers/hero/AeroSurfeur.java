/*
 * Places a temporary glass block under a sneaking player when the space below their feet is air,
 * then clears it after a fixed delay. Two maps keyed by block share this state: one holds the
 * pending removal task for each block and the other holds the UUID of the player who made it.
 * handleSneak fills both maps, and either the delayed task or removeEffects empties them.
 * isGeneratedBlock lets callers ask whether a given block came from this power.
 */
package fr.jalletec.pouvoirs.powers.hero;

import fr.jalletec.pouvoirs.Main;
import fr.jalletec.pouvoirs.powers.HeroPower;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

public class AeroSurfeur extends HeroPower {

    /**
     * At the server's nominal 20 ticks per second, 200 ticks gives the 10 seconds noted.
     */
    private static final long PLATFORM_DISAPPEAR_DELAY = 200L; // 10 secondes (en ticks)

    private final Map<Block, BukkitRunnable> scheduledTasks = new HashMap<>();
    private final Map<Block, UUID> generatedBlocks = new HashMap<>(); // Chaque plateforme et son joueur

    public AeroSurfeur(Plugin plugin) {
        super(plugin);
    }

    @Override
    public String getName() {
        return "Aéro-Surfeur";
    }

    @Override
    public void activate(Player player) {
        player.sendMessage("§6§l[§eSuperPowers§6§l] §bLe pouvoir §6§lAéro-Surfeur §best déjà actif en permanence !");
    }

    @Override
    public long getCooldown() {
        return 0;
    }

    @Override
    public void removeEffects(Player player) {
        // Effacer les blocs créés sous les pieds de ce joueur et annuler leurs tâches
        for (Map.Entry<Block, BukkitRunnable> entry : new HashMap<>(scheduledTasks).entrySet()) {
            Block block = entry.getKey();
            if (!player.getUniqueId().equals(generatedBlocks.get(block))) {
                continue; // Plateforme d'un autre joueur
            }
            // Only glass is cleared, so a block that has since become something else is left in
            // place.
            if (block.getType() == Material.GLASS) {
                block.setType(Material.AIR);
            }
            entry.getValue().cancel(); // Annuler la tâche de suppression
            scheduledTasks.remove(block);
            generatedBlocks.remove(block);
        }
    }

    public void handleSneak(Player player) {
        Block blockBelow = player.getLocation().add(0, -1, 0).getBlock();
        // The world check runs only once air is confirmed, so a player standing on a solid block
        // gets no world-disabled message.
        if (blockBelow.getType() == Material.AIR) {
            if (((Main) plugin).isWorldDisabled(player.getWorld().getName())) {
                ((Main) plugin).getPowerManager().sendWorldDisabledMessage(player);
                return;
            }
            blockBelow.setType(Material.GLASS);
            generatedBlocks.put(blockBelow, player.getUniqueId());

            // Si une tâche précédente pour ce bloc existe, l'annuler
            if (scheduledTasks.containsKey(blockBelow)) {
                scheduledTasks.get(blockBelow).cancel();
                scheduledTasks.remove(blockBelow);
            }

            // Planifier la suppression du bloc après le délai
            BukkitRunnable task = new BukkitRunnable() {
                @Override
                public void run() {
                    // The block and both map entries are cleared only while the block is still
                    // glass.
                    if (blockBelow.getType() == Material.GLASS) {
                        blockBelow.setType(Material.AIR);
                        scheduledTasks.remove(blockBelow);
                        generatedBlocks.remove(blockBelow);
                    }
                }
            };

            task.runTaskLater(plugin, PLATFORM_DISAPPEAR_DELAY);
            scheduledTasks.put(blockBelow, task);
        }
    }

    public boolean isGeneratedBlock(Block block) {
        return generatedBlocks.containsKey(block);
    }
}
