// Stand-in de l'API Bukkit (serveur Minecraft de test), pas la vraie API.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {

    public PlayerInventory() {
        super(36, "Inventaire");
    }

    /**
     * Always slot 0 here; Bukkit uses the selected hotbar slot.
     */
    public ItemStack getItemInMainHand() {
        return getItem(0) != null ? getItem(0) : new ItemStack(Material.AIR);
    }
}
