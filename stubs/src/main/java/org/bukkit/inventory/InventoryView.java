// Stand-in de l'API Bukkit (serveur Minecraft de test), pas la vraie API.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public class InventoryView {

    private final Inventory topInventory;
    private final HumanEntity player;
    private final String title;

    public InventoryView(Inventory topInventory, HumanEntity player, String title) {
        this.topInventory = topInventory;
        this.player = player;
        this.title = title;
    }

    public Inventory getTopInventory() {
        return topInventory;
    }

    public HumanEntity getPlayer() {
        return player;
    }

    public String getTitle() {
        return title;
    }
}
