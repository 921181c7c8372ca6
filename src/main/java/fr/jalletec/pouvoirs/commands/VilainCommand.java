/*
 * Opens the vilain power selection GUI for the player who ran /vilain; non-player senders are
 * refused with a message.
 */
package fr.jalletec.pouvoirs.commands;

import fr.jalletec.pouvoirs.Main;
import fr.jalletec.pouvoirs.gui.GuiManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class VilainCommand implements CommandExecutor {

    private final Main plugin;

    public VilainCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("§6§l[§eSuperPowers§6§l] §cCette commande ne peut être exécutée que par un joueur.");
            // Returning false also makes Bukkit print the plugin.yml usage text, whereas the
            // disabled-plugin branch below returns true and shows only its own message.
            return false;
        }
        if (!plugin.isEnabled()) {
            sender.sendMessage("§6§l[§eSuperPowers§6§l] §cLe plugin est désactivé. Veuillez enregistrer une clé valide dans le fichier config.yml pour l'activer.");
            return true; // Arrête l'exécution de la commande
        }

        Player player = (Player) sender;
        GuiManager guiManager = new GuiManager(plugin);
        guiManager.openVilainGui(player);
        return true;
    }
}
