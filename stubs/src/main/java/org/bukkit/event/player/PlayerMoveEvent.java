// Stand-in de l'API Bukkit (serveur Minecraft de test), pas la vraie API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * No from and to locations here, unlike Bukkit's PlayerMoveEvent.
 */
public class PlayerMoveEvent extends PlayerEvent {

    public PlayerMoveEvent(Player player) {
        super(player);
    }
}
