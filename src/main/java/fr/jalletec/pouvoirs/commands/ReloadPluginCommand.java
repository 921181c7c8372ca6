package fr.jalletec.pouvoirs.commands;

import fr.jalletec.pouvoirs.Main;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.event.HandlerList;

/**
 * Restarts the plugin in place without unloading its classes.
 */
public class ReloadPluginCommand implements CommandExecutor {

    private final Main plugin;

    public ReloadPluginCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
// Vérifier si le joueur a la permission d'utiliser cette commande
        if (!sender.hasPermission("pouvoirs.reload")) {
            sender.sendMessage("§6§l[§eSuperPowers§6§l] §cVous n'avez pas la permission d'utiliser cette commande.");
            return true;
        }

// Informer l'utilisateur que le rechargement commence
        sender.sendMessage("§6§l[§eSuperPowers§6§l] §eRechargement du plugin Pouvoirs...");

// Recharger le plugin
        try {
// Appeler les méthodes de rechargement
            plugin.onDisable(); // Simuler une désactivation propre
            // Order matters. onDisable saves first while the managers still exist. Then listeners
            // and tasks, including the 30-second autosave, are removed so that onEnable does not
            // register them a second time. onEnable then builds fresh managers and reloads online
            // players from playerData.yml.
            HandlerList.unregisterAll(plugin); // Comme le serveur : retirer les listeners et arrêter les tâches
            Bukkit.getScheduler().cancelTasks(plugin);
            plugin.onEnable();  // Relancer l'activation

            sender.sendMessage("§6§l[§eSuperPowers§6§l] §aLe plugin Pouvoirs a été rechargé avec succès !");
        } catch (Exception e) {
            sender.sendMessage("§6§l[§eSuperPowers§6§l] §cUne erreur est survenue lors du rechargement du plugin. Consultez la console pour plus d'informations.");
            e.printStackTrace();
        }

        return true;
    }
}
