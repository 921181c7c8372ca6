// Stand-in de l'API Bukkit (serveur Minecraft de test), pas la vraie API.
package org.bukkit.command;

import org.bukkit.Bukkit;
import org.bukkit.Server;

public abstract class CommandSender {

    private final String name;

    protected CommandSender(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        getServer().print(name + " <- " + message);
    }

    public boolean hasPermission(String permission) {
        return false;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }
}
