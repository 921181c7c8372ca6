/*
 * Activates the sender's selected power when /super is run. It checks, in order, that the sender
 * is a player, the world is not disabled, a power is selected, the power is activatable and the
 * /super cooldown has expired; the first failed check sends a message and stops. On success it
 * calls the power's activate method, starts a cooldown of the power's own length in
 * CooldownManager, and shows a centered title for two named powers.
 */
package fr.jalletec.pouvoirs.commands;

import fr.jalletec.pouvoirs.Main;
import fr.jalletec.pouvoirs.powers.Power;
import fr.jalletec.pouvoirs.utils.ActionBarUtils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SuperCommand implements CommandExecutor {

    private final Main plugin;

    public SuperCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("§6§l[§eSuperPowers§6§l] Cette commande est réservée aux joueurs !");
            return true;
        }

        Player player = (Player) sender;
        Power power = plugin.getPowerManager().getSelectedPower(player);

        // Vérifier si le monde est désactivé
        if (plugin.isWorldDisabled(player.getWorld().getName())) {
            plugin.getPowerManager().sendWorldDisabledMessage(player);
            return true;
        }

        // Vérifier si un pouvoir est sélectionné
        if (power == null) {
            player.sendMessage("§6§l[§eSuperPowers§6§l] §cVous n'avez sélectionné aucun pouvoir !");
            return true;
        }

        // Vérifier si le pouvoir est activable
        if (!power.isActivatable()) {
            player.sendMessage("§6§l[§eSuperPowers§6§l] §bLe pouvoir §6§l" + power.getName() + " §best déjà actif en permanence !");
            return true;
        }

        // Vérifier si le pouvoir est en cooldown
        if (plugin.getCooldownManager().isOnCooldown(player)) {
            // The milliseconds from getTimeLeft are divided by 1000 with integer division, so the
            // seconds shown are rounded down: 4999 ms shows 4 seconds, and anything under one
            // second shows 0.
            long timeLeft = plugin.getCooldownManager().getTimeLeft(player) / 1000;
            player.sendMessage("§6§l[§eSuperPowers§6§l] §cVous devez attendre encore §6§l" + timeLeft + " secondes §cpour réutiliser ce pouvoir.");
            return true;
        }

        // Activer le pouvoir
        power.activate(player);
        // The cooldown starts only after activate returns, so an exception thrown by activate
        // leaves no cooldown set.
        plugin.getCooldownManager().setCooldown(player, power.getCooldown());

        // Envoyer les messages spécifiques
        if ("Eclair".equals(power.getName())) {
            ActionBarUtils.sendCenteredMessageWithSubtitle(player, "§bPouvoir activé §6✅", "§7Durée 1 minute");
        } else if ("Destructeur".equals(power.getName())) {
            ActionBarUtils.sendCenteredMessageWithSubtitle(player, "§bPouvoir activé §6✅", "§7Durée 20 secondes");
        }

        return true;
    }

}
