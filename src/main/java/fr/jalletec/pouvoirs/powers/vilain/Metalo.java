package fr.jalletec.pouvoirs.powers.vilain;

import fr.jalletec.pouvoirs.powers.Power;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class Metalo extends Power implements Listener {

    private final Plugin plugin;

    public Metalo(Plugin plugin) {
        super(plugin);
        this.plugin = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin); // Enregistrer les événements
        startEffectManagementTask();
        startIronIngotTask();
    }

    @Override
    public String getName() {
        return "Metalo";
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
        applyEffects(player);
    }

    @Override
    public void removeEffects(Player player) {
        removePotionEffects(player);
    }

    private void applyEffects(Player player) {
        // Amplifier 0 is level I, the Integer.MAX_VALUE duration keeps the effect on, and both the
        // ambient and particles flags are false.
        player.addPotionEffect(new PotionEffect(PotionEffectType.RESISTANCE, Integer.MAX_VALUE, 0, false, false));
        player.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, Integer.MAX_VALUE, 0, false, false));
    }

    private void removePotionEffects(Player player) {
        player.removePotionEffect(PotionEffectType.RESISTANCE);
        player.removePotionEffect(PotionEffectType.NIGHT_VISION);
    }

    private void startEffectManagementTask() {
        new BukkitRunnable() {
            @Override
            public void run() {
                for (Player player : Bukkit.getOnlinePlayers()) {
                    if (isStillSelectedPower(player)) {
                        // Each effect is re-added only when it is missing, so a cleared effect
                        // returns at the next pass and active ones are not reset.
                        if (!player.hasPotionEffect(PotionEffectType.RESISTANCE)) {
                            player.addPotionEffect(new PotionEffect(PotionEffectType.RESISTANCE, Integer.MAX_VALUE, 0, false, false));
                        }
                        if (!player.hasPotionEffect(PotionEffectType.NIGHT_VISION)) {
                            player.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, Integer.MAX_VALUE, 0, false, false));
                        }
                    }
                }
            }
        }.runTaskTimer(plugin, 0L, 200L); // Toutes les 10 secondes
    }

    private void startIronIngotTask() {
        new BukkitRunnable() {
            @Override
            public void run() {
                // Runs for every online player on each pass, giving one ingot to each holder per
                // 3600 ticks; the first pass comes on the tick after construction.
                for (Player player : Bukkit.getOnlinePlayers()) {
                    if (isStillSelectedPower(player)) {
                        player.getInventory().addItem(new ItemStack(Material.IRON_INGOT, 1));
                        player.sendMessage("§6§l[§eSuperPowers§6§l]§c[Métalo] Vous avez reçu 1 lingot de fer !");
                    }
                }
            }
        }.runTaskTimer(plugin, 0L, 3600L); // Toutes les 3 minutes
    }

    @EventHandler
    public void onFoodLevelChange(FoodLevelChangeEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;

        if (isStillSelectedPower(player) && event.getFoodLevel() < player.getFoodLevel()) { // Seules les pertes sont réduites
            // Example: a level of 20 dropping to 19 gives 20 - 0.75 + r, with r in [0,1), so 19.25
            // to 20.25. The int cast truncates this to 19 when r < 0.75 and to 20 otherwise, so
            // the point is lost three times in four.
            int newFoodLevel = event.getFoodLevel();
            // Arrondi au hasard : en moyenne, les 3/4 de la perte
            int reducedFoodLevel = (int) (player.getFoodLevel() + (newFoodLevel - player.getFoodLevel()) * 0.75 + Math.random());
            // The result stays between the new level and the old one, so the player never loses
            // more than the event asked for and never gains.
            event.setFoodLevel(reducedFoodLevel);
        }
    }
}
