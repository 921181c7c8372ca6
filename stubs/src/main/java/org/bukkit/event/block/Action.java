// Stand-in de l'API Bukkit (serveur Minecraft de test), pas la vraie API.
package org.bukkit.event.block;

/**
 * Only left clicks here; Bukkit also has RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK and PHYSICAL.
 */
public enum Action {
    LEFT_CLICK_AIR, LEFT_CLICK_BLOCK
}
