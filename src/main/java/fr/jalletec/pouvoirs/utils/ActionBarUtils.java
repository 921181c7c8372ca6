package fr.jalletec.pouvoirs.utils;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

/**
 * Static helpers that only send to a non-null player who is online.
 */
public class ActionBarUtils {

    /**
     * Envoie un message directement sur l'action bar d'un joueur (barre au-dessus de la hotbar).
     * @param player Le joueur cible.
     * @param message Le message à afficher.
     */
    public static void sendActionBar(Player player, String message) {
        // Only linkage errors from a missing API are caught. Any other failure propagates to the
        // caller.
        try {
            // Vérification de la compatibilité et envoi du message
            if (player != null && player.isOnline()) {
                player.spigot().sendMessage(
                        ChatMessageType.ACTION_BAR,
                        new TextComponent(message)
                );
            }
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            // Fallback pour les anciennes versions : envoi en sous-titre
            player.sendTitle("", message, 10, 40, 10);
        }
    }

    /**
     * Envoie un message titre centré avec un sous-titre à un joueur.
     * @param player La cible du message.
     * @param title Le texte principal.
     * @param subtitle Le texte secondaire.
     */
    public static void sendCenteredMessageWithSubtitle(Player player, String title, String subtitle) {
        try {
            // Vérifie que le joueur est en ligne avant d'envoyer le message
            if (player != null && player.isOnline()) {
                player.sendTitle(title, subtitle, 10, 90, 40); // Fade in: 10 ticks, Stay: 90 ticks, Fade out: 40 ticks
            }
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            // Fallback pour les anciennes versions : envoi dans le chat
            player.sendMessage(title + " - " + subtitle);
        }
    }
}
