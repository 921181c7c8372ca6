// Stand-in de l'API Bukkit (serveur Minecraft de test), pas la vraie API.
package org.bukkit.inventory;

import java.util.HashMap;

public class Inventory {

    private final ItemStack[] items;
    private final String title;

    public Inventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public int getSize() {
        return items.length;
    }

    public String getTitle() {
        return title;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    public ItemStack[] getContents() {
        return items.clone();
    }

    // Complète les piles du même objet jusqu'à 64, puis les cases vides ; rend ce qui n'a pas tenu
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftovers = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            int amount = stacks[i].getAmount();
            for (int pass = 0; pass < 2; pass++) {
                for (int slot = 0; slot < items.length && amount > 0; slot++) {
                    if (pass == 0 ? items[slot] != null && items[slot].getType() == stacks[i].getType() : items[slot] == null) {
                        if (items[slot] == null) {
                            items[slot] = new ItemStack(stacks[i].getType(), 0);
                        }
                        // Every stack is capped at 64 whatever the material, and pass 0 matches on
                        // type alone; Bukkit uses each material's max stack size and full item
                        // similarity.
                        int added = Math.min(amount, 64 - items[slot].getAmount());
                        items[slot].setAmount(items[slot].getAmount() + added);
                        amount -= added;
                    }
                }
            }
            if (amount > 0) {
                leftovers.put(i, new ItemStack(stacks[i].getType(), amount));
            }
        }
        return leftovers;
    }
}
