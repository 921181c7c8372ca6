package fr.jalletec.pouvoirs.powers.vilain;

import fr.jalletec.pouvoirs.Main;
import fr.jalletec.pouvoirs.powers.Power;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Triggered by sneaking and left-clicking rather than through activate(). It keeps its own
 * per-player cooldown map, separate from any other cooldown tracking.
 */
public class Telepion extends Power implements Listener {

    /**
     * Holds the time of each player's last teleport, in epoch milliseconds, keyed by UUID. Entries
     * are only ever overwritten, never removed.
     */
    private final Map<UUID, Long> lastUseTime = new HashMap<>();
    private static final long COOLDOWN = 20 * 1000; // 20 secondes en millisecondes
    private static final int MAX_DISTANCE = 70; // Distance maximale visée pour téléportation

    public Telepion(Plugin plugin) {
        super(plugin);
        Bukkit.getPluginManager().registerEvents(this, plugin); // Enregistrer les événements
    }

    @Override
    public String getName() {
        return "Telepion";
    }

    @Override
    public long getCooldown() {
        return COOLDOWN;
    }

    @Override
    public boolean isActivatable() {
        return false; // Le pouvoir utilise un événement, pas une activation directe
    }

    @Override
    public void activate(Player player) {
        // Pas nécessaire pour Telepion, car il ne s'active pas avec une méthode classique
    }

    @Override
    public void removeEffects(Player player) {
        // Rien à supprimer pour ce pouvoir
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();

        // This listener receives every player's interactions, so anyone whose selected power is
        // not this one is dropped first.
        if (!isStillSelectedPower(player)) {
            return; // Vérifie juste que c'est bien le bon pouvoir
        }

        if (player.isSneaking() && (event.getAction() == Action.LEFT_CLICK_AIR || event.getAction() == Action.LEFT_CLICK_BLOCK)) {
            // The click is cancelled before the world and cooldown checks, so it is swallowed even
            // when the teleport is then refused.
            event.setCancelled(true); // Annule l'action originale

            // Vérifier si le monde est désactivé
            if (((Main) plugin).isWorldDisabled(player.getWorld().getName())) {
                ((Main) plugin).getPowerManager().sendWorldDisabledMessage(player);
                return;
            }

            if (!canUseTeleport(player)) {
                // Integer division truncates. For example, 19,400 ms left shows as 19 seconds, and
                // under 1,000 ms shows as 0.
                long remainingCooldown = getRemainingCooldown(player) / 1000;
                player.sendMessage("§6§l[§eSuperPowers§6§l]§c[Telepion] Vous devez attendre encore " + remainingCooldown + " secondes pour vous téléporter.");
                return;
            }

            // Récupère le bloc ciblé
            Block targetBlock = player.getTargetBlockExact(MAX_DISTANCE);
            // A null result means no block was hit within MAX_DISTANCE blocks of the player's
            // view.
            if (targetBlock == null || targetBlock.getType() == Material.AIR) {
                player.sendMessage("§6§l[§eSuperPowers§6§l]§c[Telepion] Vous ne regardez aucun bloc valide ! La limite est de " + MAX_DISTANCE + " blocs.");
                return;
            }

            // Calcule la position au centre du dessus du bloc, en gardant le regard du joueur
            Location targetLocation = targetBlock.getLocation().add(0.5, 1, 0.5).setDirection(player.getLocation().getDirection());
            if (!isSafeTeleportLocation(targetLocation)) {
                player.sendMessage("§6§l[§eSuperPowers§6§l]§c[Telepion] La zone de téléportation est bloquée !");
                return;
            }

            // Téléporte le joueur
            teleportPlayer(player, targetLocation);
            // The timestamp is recorded when the teleport is scheduled, not when it runs on the
            // next tick.
            lastUseTime.put(player.getUniqueId(), System.currentTimeMillis());
        }
    }

    /**
     * Téléporte le joueur via une tâche planifiée.
     * @param player Le joueur à téléporter.
     * @param location La position cible.
     */
    private void teleportPlayer(Player player, Location location) {
        // runTask defers the teleport to the main server thread on the next tick.
        new BukkitRunnable() {
            @Override
            public void run() {
                player.teleport(location);
                player.sendMessage("§6§l[§eSuperPowers§6§l]§e[Telepion] Téléportation réussie !");
            }
        }.runTask(plugin);
    }

    /**
     * Vérifie si la position cible est sûre.
     * @param location La position à vérifier.
     * @return true si elle est sûre, false sinon.
     */
    private boolean isSafeTeleportLocation(Location location) {
        Material blockType = location.getBlock().getType();
        Material aboveBlockType = location.clone().add(0, 1, 0).getBlock().getType();

        // Vérifie que le bloc et celui au-dessus sont des espaces libres
        return (blockType == Material.AIR || blockType.isTransparent()) &&
                (aboveBlockType == Material.AIR || aboveBlockType.isTransparent());
    }

    /**
     * Vérifie si le joueur peut encore utiliser le pouvoir (cooldown).
     * @param player Le joueur.
     * @return true si utilisable, false sinon.
     */
    private boolean canUseTeleport(Player player) {
        Long lastUse = lastUseTime.get(player.getUniqueId());
        if (lastUse == null) {
            return true; // Jamais utilisé auparavant
        }

        long currentTime = System.currentTimeMillis();
        // The check is inclusive, so exactly 20,000 ms after the last use is already allowed.
        return (currentTime - lastUse) >= COOLDOWN;
    }

    /**
     * Récupère le temps de cooldown restant pour un joueur.
     * @param player Le joueur.
     * @return Le temps restant en millisecondes.
     */
    private long getRemainingCooldown(Player player) {
        Long lastUse = lastUseTime.get(player.getUniqueId());
        if (lastUse == null) {
            return 0;
        }

        long currentTime = System.currentTimeMillis();
        long timeSinceLastUse = currentTime - lastUse;
        return timeSinceLastUse < COOLDOWN ? COOLDOWN - timeSinceLastUse : 0;
    }
}
