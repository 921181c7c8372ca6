// Stand-in de l'API Bukkit (serveur Minecraft de test), pas la vraie API.
package org.bukkit.command;

public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
