/*
 * Prints a fixed list of the plugin's player and admin commands to any sender, console included,
 * with no permission check of its own.
 */
package fr.jalletec.pouvoirs.commands;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class HelpPowersCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        sender.sendMessage(ChatColor.AQUA + "=== Liste des commandes disponibles ===");
        sender.sendMessage(ChatColor.YELLOW + "/hero" + ChatColor.WHITE + " - Ouvre le GUI pour sélectionner un pouvoir de héros.");
        sender.sendMessage(ChatColor.YELLOW + "/vilain" + ChatColor.WHITE + " - Ouvre le GUI pour sélectionner un pouvoir de vilain.");
        sender.sendMessage(ChatColor.YELLOW + "/super" + ChatColor.WHITE + " - Active le pouvoir actuellement sélectionné.");
        sender.sendMessage(ChatColor.YELLOW + "/resetcooldown <joueur>" + ChatColor.WHITE + " - Réinitialise le cooldown de /super pour un joueur. (Permission requise)");
        sender.sendMessage(ChatColor.YELLOW + "/forcecooldown <joueur>" + ChatColor.WHITE + " - Réinitialise le cooldown pour la selection du nouveau pouvoir. (Permission requise)");
        sender.sendMessage(ChatColor.YELLOW + "/forcechange <joueur> <pouvoir>" + ChatColor.WHITE + " - Change immédiatement le pouvoir d'un joueur en ignorant les restrictions. (Permission requise)");
        sender.sendMessage(ChatColor.YELLOW + "/helppowers" + ChatColor.WHITE + " - Affiche toutes les commandes disponibles pour le plugin.");
        sender.sendMessage(ChatColor.AQUA + "========================================");
        // Returning true tells Bukkit the command was handled, so the usage text from plugin.yml
        // is never shown after the list.
        return true;
    }
}
