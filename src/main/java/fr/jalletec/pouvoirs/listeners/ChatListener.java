/*
 * Rewrites chat for players holding a power so each message shows a villain or hero tag, the
 * player name and the power name before the text. Players without a power keep the default chat
 * format.
 */
package fr.jalletec.pouvoirs.listeners;

import fr.jalletec.pouvoirs.Main;
import fr.jalletec.pouvoirs.powers.Power;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener implements Listener {
    private final Main plugin;

    public ChatListener(Main plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        Power selectedPower = plugin.getPowerManager().getSelectedPower(player);

        if (selectedPower != null) {
            String powerName = selectedPower.getName();
            String prefix = "";

            // Names must match exactly as PowerManager reports them. A name in neither list leaves
            // the prefix empty but still shows the power in parentheses.
            if ("Slimou".equals(powerName) || "Destructeur".equals(powerName) || "Mineur".equals(powerName) || "Telepion".equals(powerName) || "Gommeur".equals(powerName) || "Metalo".equals(powerName) || "Deguiseur".equals(powerName)) {
                prefix = "§l§c[Vilain] §f";
            } else if ("Glacier".equals(powerName) || "Eclair".equals(powerName) || "Zeus".equals(powerName) || "Aéro-Surfeur".equals(powerName) || "Protecteur".equals(powerName) || "Pilote".equals(powerName) || "Nageur".equals(powerName)) {
                prefix = "§l§3[Héros] §f";
            }

            // In the chat format, %2$s is the message argument; the player name is written in
            // literally instead of through %1$s.
            event.setFormat(prefix + player.getName() + " §7§o(" + powerName + ") §f%2$s");
        }
    }
}
