/*
 * Grants each player a timed state in which canDestroy returns true. activate raises the player's
 * flag and schedules a task that lowers it 400 ticks later. canDestroy is the read side, and the
 * join and quit handlers set the entry to false or remove it.
 */
package fr.jalletec.pouvoirs.powers.vilain;

import fr.jalletec.pouvoirs.powers.VilainPower;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;

public class Destructeur extends VilainPower {

    /**
     * Keyed by the Player object; canDestroy reads a missing entry as false.
     */
    private final Map<Player, Boolean> playerStates = new HashMap<>();

    public Destructeur(Plugin plugin) {
        super(plugin);
    }

    @Override
    public String getName() {
        return "Destructeur";
    }

    @Override
    public boolean isActivatable() {
        return true;
    }

    @Override
    public void activate(Player player) {
        playerStates.put(player, true);

        sendMessage(player, "§6§l[§eSuperPowers§6§l] §cVous avez activé le pouvoir §6§lDestructeur§c ! Tous les blocs §e§l(sauf la bedrock) §cpeuvent être détruits instantanément pendant §6§l20 §csecondes.");

        // The delayed task runs on the main server thread and holds the same Player reference;
        // each activation schedules its own reset.
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            playerStates.put(player, false);
            sendMessage(player, "§6§l[§eSuperPowers§6§l] §cLe pouvoir §6§lDestructeur §cest maintenant terminé.");
        }, 400L); // 400 ticks = 20 secondes
    }

    @Override
    public void removeEffects(Player player) {
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        playerStates.remove(player);
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        playerStates.put(player, false);
    }

    @Override
    public long getCooldown() {
        return 600000;
    }

    public boolean canDestroy(Player player) {
        // getOrDefault turns a player never seen here into false instead of unboxing a null.
        return playerStates.getOrDefault(player, false);
    }
}
