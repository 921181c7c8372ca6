/*
 * Handles the admin command that switches an online player's power on the spot. It checks the
 * permission, the argument count, that the named player is online and that the power name is
 * registered. At the first failed check it answers the sender and stops. Otherwise it hands the
 * change to the power manager and confirms it to the sender.
 */
package fr.jalletec.pouvoirs.commands;

import fr.jalletec.pouvoirs.Main;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ForceChangePowerCommand implements CommandExecutor {

    private final Main plugin;

    public ForceChangePowerCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("super.forcechange")) {
            sender.sendMessage("§6§l[§eSuperPowers§6§l] §cVous n'avez pas la permission d'utiliser cette commande.");
            return true;
        }

        if (args.length < 2) {
            sender.sendMessage("§6§l[§eSuperPowers§6§l] §cUtilisation : /forcechange <joueur> <pouvoir>");
            return true;
        }

        Player target = Bukkit.getPlayer(args[0]);
        if (target == null) {
            sender.sendMessage("§6§l[§eSuperPowers§6§l] §cLe joueur '" + args[0] + "' est introuvable ou hors ligne.");
            return true;
        }

        // The name must be a key of the registered power map, so an unknown name such as Volant is
        // refused before anything changes.
        if (!plugin.getPowerManager().getAllPowers().containsKey(args[1])) {
            sender.sendMessage("§6§l[§eSuperPowers§6§l] §cLe pouvoir §6§l" + args[1] + " §cn'existe pas !");
            return true;
        }

        // Changement immédiat : anciens effets retirés, nom mis à jour, nouveau pouvoir activé et sauvegardé
        plugin.getPowerManager().setSelectedPower(target, args[1], false);
        sender.sendMessage("§6§l[§eSuperPowers§6§l] §aLe pouvoir de §6" + target.getName() + " §aest maintenant §6" + args[1] + "§a.");
        return true;
    }
}
