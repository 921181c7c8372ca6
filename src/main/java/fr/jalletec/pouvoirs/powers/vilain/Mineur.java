/*
 * Passive power with two parts. Ores broken by a holder drop nothing and instead put twice a
 * smelted quantity straight into the inventory, and a holder below Y 30 gets Night Vision that is
 * taken away above it. The block listener and a once-per-second task are both set up in the
 * constructor, and each checks the player's current selection in the power manager.
 * playersWithNightVision records whom the task gave the effect to, so the messages fire only on
 * transitions and removal touches only effects this power added.
 */
package fr.jalletec.pouvoirs.powers.vilain;

import fr.jalletec.pouvoirs.Main;
import fr.jalletec.pouvoirs.powers.Power;
import fr.jalletec.pouvoirs.powers.VilainPower;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class Mineur extends VilainPower implements Listener {

    // Ensemble des minéraux qui se fondent lorsqu'ils sont minés
    private static final Set<Material> SMELTABLE_ORES = new HashSet<>();
    /**
     * Compared with a strict less-than: Y 29.9 gets Night Vision, Y 30.0 does not.
     */
    private static final int NIGHT_VISION_THRESHOLD = 30; // En dessous de Y = 30

    /**
     * UUIDs of holders currently carrying Night Vision from this power; the task and removeEffects
     * remove entries from it.
     */
    private final Set<UUID> playersWithNightVision = new HashSet<>();

    static {
        // Initialisation des minéraux qui se fondent automatiquement
        SMELTABLE_ORES.add(Material.IRON_ORE);
        SMELTABLE_ORES.add(Material.DEEPSLATE_IRON_ORE);
        SMELTABLE_ORES.add(Material.GOLD_ORE);
        SMELTABLE_ORES.add(Material.DEEPSLATE_GOLD_ORE);
        SMELTABLE_ORES.add(Material.COPPER_ORE);
        SMELTABLE_ORES.add(Material.DEEPSLATE_COPPER_ORE);
        SMELTABLE_ORES.add(Material.DIAMOND_ORE);
        SMELTABLE_ORES.add(Material.DEEPSLATE_DIAMOND_ORE);
        SMELTABLE_ORES.add(Material.COAL_ORE);
        SMELTABLE_ORES.add(Material.DEEPSLATE_COAL_ORE);
        SMELTABLE_ORES.add(Material.REDSTONE_ORE);
        SMELTABLE_ORES.add(Material.DEEPSLATE_REDSTONE_ORE);
        SMELTABLE_ORES.add(Material.EMERALD_ORE);
        SMELTABLE_ORES.add(Material.DEEPSLATE_EMERALD_ORE);
        SMELTABLE_ORES.add(Material.LAPIS_ORE);
        SMELTABLE_ORES.add(Material.DEEPSLATE_LAPIS_ORE);
        SMELTABLE_ORES.add(Material.NETHER_GOLD_ORE);
        SMELTABLE_ORES.add(Material.NETHER_QUARTZ_ORE);
        SMELTABLE_ORES.add(Material.ANCIENT_DEBRIS);
    }

    public Mineur(Plugin plugin) {
        super(plugin);
        Bukkit.getPluginManager().registerEvents(this, plugin); // Enregistrer les événements
        startNightVisionTask();
    }

    @Override
    public String getName() {
        return "Mineur";
    }

    @Override
    public long getCooldown() {
        return 0; // Pouvoir passif
    }

    @Override
    public boolean isActivatable() {
        return false; // Pouvoir passif
    }

    @Override
    public void activate(Player player) {
        // Pouvoir passif : les événements sont enregistrés dans le constructeur
    }

    @Override
    public void removeEffects(Player player) {
        removeNightVision(player); // Supprimer la vision nocturne lorsque le pouvoir est retiré
    }

    @EventHandler(ignoreCancelled = true) // Rien pour un bloc protégé
    public void onBlockBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();

        // Runs for every block break on the server, so breaks by non-holders keep their default
        // drops.
        if (!isStillSelectedPower(player)) {
            return;
        }

        Block block = event.getBlock();
        Material blockType = block.getType();

        // Checked before the drops are touched, so in a disabled world the player gets the normal
        // drops plus the notice.
        if (((Main) plugin).isWorldDisabled(player.getWorld().getName())) {
            ((Main) plugin).getPowerManager().sendWorldDisabledMessage(player);
            return;
        }

        if (SMELTABLE_ORES.contains(blockType)) {
            // Turned off for every listed ore, even when nothing ends up being given below.
            event.setDropItems(false); // Empêcher les drops par défaut

            // Quantité de base : drops réels pour le lapis, 1 pour les autres minerais ; rien quand l'outil ne récolte pas le minerai
            ItemStack smeltedItem = getSmeltedItem(blockType);
            // The drops are computed here separately from the event; only their count for lapis
            // and whether the list is empty are used.
            Collection<ItemStack> drops = block.getDrops(player.getInventory().getItemInMainHand());
            // Every ore in SMELTABLE_ORES has a case in getSmeltedItem, so the null test only
            // matters if the set gains a material without a case.
            if (smeltedItem != null && !drops.isEmpty()) {
                // Example: lapis whose drops sum to 6 gives 12 lapis lazuli, while iron ore gives
                // 1 times 2, so 2 iron ingots.
                int baseAmount = blockType == Material.LAPIS_ORE || blockType == Material.DEEPSLATE_LAPIS_ORE
                        ? drops.stream().mapToInt(ItemStack::getAmount).sum()
                        : 1;

                // Doubler la quantité obtenue
                smeltedItem.setAmount(baseAmount * 2);
                // addItem returns what did not fit, and those stacks are dropped at the block so
                // nothing is lost when the inventory is full.
                player.getInventory().addItem(smeltedItem).values()
                        .forEach(leftover -> player.getWorld().dropItemNaturally(block.getLocation(), leftover));
            }
        }
    }

    /**
     * Maps each ore to a single-item stack of its smelted or mined product, or to null for any
     * other material; the caller sets the final amount.
     */
    private ItemStack getSmeltedItem(Material oreType) {
        return switch (oreType) {
            case IRON_ORE, DEEPSLATE_IRON_ORE -> new ItemStack(Material.IRON_INGOT);
            case GOLD_ORE, DEEPSLATE_GOLD_ORE, NETHER_GOLD_ORE -> new ItemStack(Material.GOLD_INGOT);
            case COPPER_ORE, DEEPSLATE_COPPER_ORE -> new ItemStack(Material.COPPER_INGOT);
            case DIAMOND_ORE, DEEPSLATE_DIAMOND_ORE -> new ItemStack(Material.DIAMOND);
            case COAL_ORE, DEEPSLATE_COAL_ORE -> new ItemStack(Material.COAL);
            case REDSTONE_ORE, DEEPSLATE_REDSTONE_ORE -> new ItemStack(Material.REDSTONE);
            case EMERALD_ORE, DEEPSLATE_EMERALD_ORE -> new ItemStack(Material.EMERALD);
            case LAPIS_ORE, DEEPSLATE_LAPIS_ORE -> new ItemStack(Material.LAPIS_LAZULI);
            case NETHER_QUARTZ_ORE -> new ItemStack(Material.QUARTZ);
            case ANCIENT_DEBRIS -> new ItemStack(Material.NETHERITE_SCRAP);
            default -> null;
        };
    }

    private void startNightVisionTask() {
        new BukkitRunnable() {
            @Override
            public void run() {
                for (Player player : Bukkit.getOnlinePlayers()) {
                    if (!isStillSelectedPower(player)) {
                        continue;
                    }

                    // Checked every 20 ticks, so crossing Y 30 changes the effect within about a
                    // second.
                    if (player.getLocation().getY() < NIGHT_VISION_THRESHOLD) {
                        applyUnlimitedNightVision(player);
                    } else {
                        removeNightVision(player);
                    }
                }
            }
        }.runTaskTimer(plugin, 0L, 20L); // Exécuter toutes les secondes
    }

    private void applyUnlimitedNightVision(Player player) {
        UUID playerId = player.getUniqueId();
        // The set test keeps the message from repeating every second and avoids re-adding the
        // effect.
        if (!playersWithNightVision.contains(playerId)) {
            playersWithNightVision.add(playerId);
            player.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, Integer.MAX_VALUE, 0, false, false));
            player.sendMessage("§6§l[§eSuperPowers§6§l]§e[Mineur] Vision nocturne activée.");
        }
    }

    private void removeNightVision(Player player) {
        UUID playerId = player.getUniqueId();
        // Only players recorded by applyUnlimitedNightVision lose the effect, so Night Vision from
        // another source on an untracked player is left in place.
        if (playersWithNightVision.contains(playerId)) {
            playersWithNightVision.remove(playerId);
            player.removePotionEffect(PotionEffectType.NIGHT_VISION);
            player.sendMessage("§6§l[§eSuperPowers§6§l]§c[Mineur] Vision nocturne désactivée.");
        }
    }

    @Override
    public boolean isStillSelectedPower(Player player) {
        // Matches by name against the power manager's selection; a null selection gives false.
        Main main = (Main) plugin;
        Power currentPower = main.getPowerManager().getSelectedPower(player);
        return currentPower != null && currentPower.getName().equals(getName());
    }
}
