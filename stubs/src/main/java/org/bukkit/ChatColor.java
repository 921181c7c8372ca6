// Stand-in de l'API Bukkit (serveur Minecraft de test), pas la vraie API.
package org.bukkit;

public enum ChatColor {
    AQUA('b'), YELLOW('e'), WHITE('f');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
