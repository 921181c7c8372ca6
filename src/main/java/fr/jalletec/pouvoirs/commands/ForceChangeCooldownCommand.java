/*
 * Handles /forcecooldown <pseudo> for senders with super.forcecooldown. It looks up the named
 * online player and clears the power-change cooldown held by PowerManager, not the /super cooldown
 * that CooldownManager tracks. It then saves that player's data at once, tells both sides, and
 * shows the target's current power on the action bar.
 */
package fr.jalletec.pouvoirs.commands;

import fr.jalletec.pouvoirs.Main;
import fr.jalletec.pouvoirs.utils.ActionBarUtils;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ForceChangeCooldownCommand implements CommandExecutor {

    private final Main plugin;

    public ForceChangeCooldownCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("super.forcecooldown")) {
            sender.sendMessage("§6§l[§eSuperPowers§6§l] §cVous n'avez pas la permission d'utiliser cette commande.");
            return true;
        }

        if (args.length == 0) {
            sender.sendMessage("§6§l[§eSuperPowers§6§l] §cUtilisation : /forcecooldown <pseudo>");
            return true;
        }

        // Bukkit.getPlayer matches online players only, by exact name or by the start of a name,
        // so an offline or unknown name gets the error message.
        Player target = Bukkit.getPlayer(args[0]);
        if (target == null) {
            sender.sendMessage("§6§l[§eSuperPowers§6§l] §cLe joueur '" + args[0] + "' est introuvable ou hors ligne.");
            return true;
        }

        // Réinitialiser le cooldown
        plugin.getPowerManager().resetCooldown(target);
        // Saved right away so the cleared change time is on disk without waiting for the 30-second
        // autosave.
        plugin.savePlayerData(target);
        sender.sendMessage("§6§l[§eSuperPowers§6§l] §aLe cooldown a été réinitialisé pour §6" + target.getName() + "§a.");
        target.sendMessage("§6§l[§eSuperPowers§6§l] §aUn administrateur a réinitialisé votre cooldown de changement de pouvoir.");
        // Falls back to Aucun when the target has no selected power.
        String currentPower = plugin.getPowerManager().getSelectedPower(target) != null
                ? plugin.getPowerManager().getSelectedPower(target).getName()
                : "Aucun";
        ActionBarUtils.sendActionBar(target, "§bPouvoir actuel : §6" + currentPower);
        return true;
    }
}
