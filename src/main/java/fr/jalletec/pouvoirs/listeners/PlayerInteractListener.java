/*
 * Handles interaction events for two powers. For a Destructeur holder, a left click on a block
 * replaces it with air when the power allows, and the success message is limited to once per five
 * seconds per player. For a Zeus holder, a sneaking left click into air strikes lightning, with a
 * three-second wait between strikes per player. Both refuse to act in worlds the plugin marks as
 * disabled. Bukkit calls every @EventHandler method for each event, so each handler filters on its
 * own power.
 */
package fr.jalletec.pouvoirs.listeners;

import fr.jalletec.pouvoirs.Main;
import fr.jalletec.pouvoirs.powers.Power;
import fr.jalletec.pouvoirs.powers.hero.Zeus;
import fr.jalletec.pouvoirs.powers.vilain.Destructeur;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class PlayerInteractListener implements Listener {

    private final Main plugin;
    /**
     * Time in milliseconds when the Destructeur message was last shown to each player, keyed by
     * UUID.
     */
    private final Map<UUID, Long> messageCooldowns = new HashMap<>();
    /**
     * Keyed by the Player object, unlike messageCooldowns, which uses the UUID.
     */
    private final Map<Player, Long> lastUseTime = new HashMap<>(); // Suit la dernière utilisation de Zeus

    public PlayerInteractListener(Main plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        // Empty placeholder
    }

    @EventHandler
    public void onPlayerInteractDestructeur(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        Power selectedPower = plugin.getPowerManager().getSelectedPower(player);

        if (selectedPower == null || !(selectedPower instanceof Destructeur)) {
            return;
        }

        Destructeur destructeurPower = (Destructeur) selectedPower;
        if (event.getAction() == Action.LEFT_CLICK_BLOCK) {
            Block block = event.getClickedBlock();
            if (block == null) {
                return;
            }
            String worldName = player.getWorld().getName();
            // The world check comes after the action check, so only a left click on a block can
            // send the world-disabled message.
            if (plugin.isWorldDisabled(worldName)) {
                plugin.getPowerManager().sendWorldDisabledMessage(player);
                return;
            }

            if (destructeurPower.canDestroy(player)) {
                // Setting the type directly removes the block without going through normal
                // breaking. Cancelling the interact event keeps the default left-click handling
                // from also running.
                block.setType(Material.AIR);
                event.setCancelled(true);

                UUID playerId = player.getUniqueId();
                long currentTime = System.currentTimeMillis();
                // Example: a block destroyed at 10000 ms sends the message, and one at 14000 ms
                // does not. One at 15001 ms is more than 5000 ms after the last message, so it
                // sends again.
                if (!messageCooldowns.containsKey(playerId) || (currentTime - messageCooldowns.get(playerId)) > 5000) {
                    player.sendMessage("§6§l[§eSuperPowers§6§l] §cBloc détruit instantanément grâce au pouvoir §6Destructeur§c !");
                    messageCooldowns.put(playerId, currentTime);
                }
            }
        }
    }

    @EventHandler
    public void onPlayerInteractZeus(PlayerInteractEvent event) {
        Player player = event.getPlayer();

        if (player.isSneaking() && event.getAction() == Action.LEFT_CLICK_AIR) {
            Power selectedPower = plugin.getPowerManager().getSelectedPower(player);

            if (selectedPower instanceof Zeus) {
                Zeus zeusPower = (Zeus) selectedPower;
                String worldName = player.getWorld().getName();
                if (plugin.isWorldDisabled(worldName)) {
                    plugin.getPowerManager().sendWorldDisabledMessage(player);
                    return;
                }

                // canUseZeus returns false only when lastUseTime already holds an entry, so the
                // get in the else branch always finds one.
                if (canUseZeus(player)) {
                    zeusPower.strikeLightning(player);
                    lastUseTime.put(player, System.currentTimeMillis());
                } else {
                    // Elapsed time is in whole seconds: after 1500 ms, 1500 / 1000 = 1, so 3 - 1 =
                    // 2 seconds is shown.
                    long remainingTime = 3 - ((System.currentTimeMillis() - lastUseTime.get(player)) / 1000);
                    player.sendMessage("§6§l[§eSuperPowers§6§l] §cAttendez encore §6§l" + remainingTime + "s §cavant de lancer un autre éclair.");
                }
            }
        }
    }

    private boolean canUseZeus(Player player) {
        if (!lastUseTime.containsKey(player)) {
            return true;
        }
        // Whole seconds round down, so 2999 ms counts as 2 and is refused; use is allowed from
        // 3000 ms on.
        long timeSinceLastUse = (System.currentTimeMillis() - lastUseTime.get(player)) / 1000; // Convertir en secondes
        return timeSinceLastUse >= 3;
    }
}
