// Stand-in de l'API Bukkit (serveur Minecraft de test), pas la vraie API.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class HumanEntity extends LivingEntity {

    private final PlayerInventory inventory = new PlayerInventory();
    private InventoryView openInventory;
    private int foodLevel = 20;

    public HumanEntity(String name, UUID uuid, Location location) {
        super(name, uuid, location);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    // Ouvre l'inventaire à l'écran : son titre, puis chaque case qui n'est pas du décor
    public InventoryView openInventory(Inventory inventory) {
        openInventory = new InventoryView(inventory, this, inventory.getTitle());
        getServer().print(getName() + " [inventory] " + inventory.getTitle());
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null && !item.getType().name().endsWith("GLASS_PANE")) {
                getServer().print("  " + slot + " " + item);
            }
        }
        return openInventory;
    }

    /**
     * In this stub this is null when nothing is open, while Bukkit returns the player's crafting
     * view; Bukkit's closeInventory also fires InventoryCloseEvent.
     */
    public InventoryView getOpenInventory() {
        return openInventory;
    }

    public void closeInventory() {
        openInventory = null;
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }
}
