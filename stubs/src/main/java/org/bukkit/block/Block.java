// Stand-in de l'API Bukkit (serveur Minecraft de test), pas la vraie API.
package org.bukkit.block;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

public class Block {

    private final World world;
    private final int x;
    private final int y;
    private final int z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() {
        return world.getType(x, y, z);
    }

    public void setType(Material type) {
        world.setType(x, y, z, type);
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    // Le minerai de lapis donne 4 à 9 lapis, les autres blocs eux-mêmes
    public Collection<ItemStack> getDrops(ItemStack tool) {
        // This stub ignores the tool, so a block drops itself even by hand; in the game stone
        // needs a pickaxe and gives cobblestone.
        Material type = getType();
        if (type == Material.LAPIS_ORE || type == Material.DEEPSLATE_LAPIS_ORE) {
            return List.of(new ItemStack(Material.LAPIS_LAZULI, ThreadLocalRandom.current().nextInt(4, 10)));
        }
        return type == Material.AIR ? List.of() : List.of(new ItemStack(type));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Block block && block.world == world && block.x == x && block.y == y && block.z == z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(world.getName(), x, y, z);
    }

    @Override
    public String toString() {
        return getType() + " en " + world.getName() + " " + x + " " + y + " " + z;
    }
}
