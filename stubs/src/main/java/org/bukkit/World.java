// Stand-in de l'API Bukkit (serveur Minecraft de test), pas la vraie API.
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public class World {

    private final String name;
    private final Map<List<Integer>, Material> blocks = new HashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    // Monde plat : pierre sous y = 64, air au-dessus, sauf bloc posé
    public Material getType(int x, int y, int z) {
        return blocks.getOrDefault(List.of(x, y, z), y < 64 ? Material.STONE : Material.AIR);
    }

    public void setType(int x, int y, int z, Material type) {
        blocks.put(List.of(x, y, z), type);
    }

    /**
     * In this stub lightning, particles, sounds and drops only print a line, while Bukkit spawns
     * them and returns a LightningStrike or an Item.
     */
    public void strikeLightning(Location location) {
        Bukkit.getServer().print("[" + name + "] éclair sur " + location.getBlock());
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        Bukkit.getServer().print("[" + name + "] particules " + particle + " x" + count + " à " + location);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        Bukkit.getServer().print("[" + name + "] son " + sound + " à " + location);
    }

    public void dropItemNaturally(Location location, ItemStack item) {
        Bukkit.getServer().print("[" + name + "] objet lâché " + item + " à " + location);
    }
}
