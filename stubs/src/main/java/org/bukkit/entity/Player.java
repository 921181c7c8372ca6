// Stand-in de l'API Bukkit (serveur Minecraft de test), pas la vraie API.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Location;

public class Player extends HumanEntity {

    private final Spigot spigot = new Spigot();
    private boolean op;
    private boolean online = true;
    private boolean sneaking;
    private float walkSpeed = 0.2f;
    private String displayName;
    private String playerListName;

    // UUID tiré du nom, comme sur un serveur hors ligne
    public Player(String name, Location location) {
        super(name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), location);
        displayName = name;
        playerListName = name;
    }

    @Override
    public boolean hasPermission(String permission) {
        // Any permission string gives the op flag here, whereas Bukkit also weighs permission
        // attachments and each permission's default.
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public float getWalkSpeed() {
        return walkSpeed;
    }

    public void setWalkSpeed(float walkSpeed) {
        this.walkSpeed = walkSpeed;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPlayerListName() {
        return playerListName;
    }

    public void setPlayerListName(String playerListName) {
        this.playerListName = playerListName;
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        // The fade and stay times are ignored and the text only goes to the server output, whereas
        // Bukkit shows the title on the player's screen.
        getServer().print(getName() + " [title] " + title + " | " + subtitle);
    }

    public Spigot spigot() {
        return spigot;
    }

    public class Spigot {

        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            StringBuilder text = new StringBuilder();
            for (BaseComponent component : components) {
                text.append(component.toLegacyText());
            }
            getServer().print(getName() + (position == ChatMessageType.ACTION_BAR ? " [actionbar] " : " <- ") + text);
        }
    }
}
