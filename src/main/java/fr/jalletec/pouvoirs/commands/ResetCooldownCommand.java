/*
 * Handles /resetcooldown <joueur> for senders with pouvoirs.resetcooldown: it clears the /super
 * activation cooldown kept by CooldownManager for a named online player and tells both the sender
 * and the target.
 */
package fr.jalletec.pouvoirs.commands;

import fr.jalletec.pouvoirs.Main;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ResetCooldownCommand implements CommandExecutor {

    private final Main plugin;

    public ResetCooldownCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
// Vérifie si l'utilisateur a la permission
        if (!sender.hasPermission("pouvoirs.resetcooldown")) {
            sender.sendMessage("§6§l[§eSuperPowers§6§l] §cVous n'avez pas la permission d'utiliser cette commande.");
            return true;
        }

// Vérifie si un joueur est spécifié
        if (args.length < 1) {
            sender.sendMessage("§6§l[§eSuperPowers§6§l] §cUtilisation : /resetcooldown <joueur>");
            return true;
        }

// Récupère le joueur
        Player target = Bukkit.getPlayer(args[0]);
        if (target == null) {
            sender.sendMessage("§6§l[§eSuperPowers§6§l] §cLe joueur '" + args[0] + "' est introuvable ou hors ligne.");
            return true;
        }

// Réinitialise le cooldown pour ce joueur
        plugin.getCooldownManager().resetCooldown(target);

// Messages à l'expéditeur et au joueur ciblé
        sender.sendMessage("§6§l[§eSuperPowers§6§l] §aLe cooldown de la commande /super a été réinitialisé pour le joueur §6" + target.getName() + "§a.");
        target.sendMessage("§6§l[§eSuperPowers§6§l] §aVotre cooldown pour la commande /super a été réinitialisé !");

        return true;
    }
}
