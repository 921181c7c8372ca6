/*
 * Reacts to three Bukkit events by looking up the player's selected power through the plugin's
 * power manager. Moving with Glacier freezes water underfoot for a while. Sneaking is handed to
 * AeroSurfeur. Fall damage is cancelled when an AeroSurfeur stands on one of its own glass
 * platforms. A power that is disabled for the player comes back as null, so none of these effects
 * apply.
 */
package fr.jalletec.pouvoirs.listeners;

import fr.jalletec.pouvoirs.Main;
import fr.jalletec.pouvoirs.powers.Power;
import fr.jalletec.pouvoirs.powers.hero.AeroSurfeur;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;

public class PlayerMoveListener implements Listener {

    private final Main plugin;

    public PlayerMoveListener(Main plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        Power selectedPower = plugin.getPowerManager().getSelectedPower(player);

        // Glacier is recognised by its name, not by its class.
        if (selectedPower != null && selectedPower.getName().equals("Glacier")) {
            handleGlacierPower(player);
        }
    }

    // Méthode pour gérer le pouvoir "Glacier"
    private void handleGlacierPower(Player player) {
        // Only the block one below the player is checked, and only water is turned to ice.
        Block blockBelow = player.getLocation().add(0, -1, 0).getBlock();
        if (blockBelow.getType() == Material.WATER) {
            blockBelow.setType(Material.ICE);

            // Reverts after 200 ticks (10 seconds at 20 ticks per second), but only if the block
            // is still ice, so a block changed meanwhile keeps its new type.
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                if (blockBelow.getType() == Material.ICE) {
                    blockBelow.setType(Material.WATER);
                }
            }, 200);
        }
    }

    @EventHandler
    public void onPlayerSneak(PlayerToggleSneakEvent event) {
        Player player = event.getPlayer();
        Power selectedPower = plugin.getPowerManager().getSelectedPower(player);

        // Only pressing sneak triggers the power, not releasing it.
        if (selectedPower instanceof AeroSurfeur && event.isSneaking()) {
            ((AeroSurfeur) selectedPower).handleSneak(player);
        }
    }

    @EventHandler
    public void onEntityDamage(EntityDamageEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        if (event.getCause() == EntityDamageEvent.DamageCause.FALL) {
            Power selectedPower = plugin.getPowerManager().getSelectedPower(player);
            if (selectedPower instanceof AeroSurfeur aeroSurfeur) {
                Block blockBelow = player.getLocation().add(0, -1, 0).getBlock();
                // Plain glass that the power did not generate still causes fall damage.
                if (blockBelow.getType() == Material.GLASS && aeroSurfeur.isGeneratedBlock(blockBelow)) {
                    event.setCancelled(true);
                    player.sendMessage("§6§l[§eSuperPowers§6§l] §aVous ne prenez pas de dégâts de chute grâce à vos plateformes !");
                }
            }
        }
    }
}
