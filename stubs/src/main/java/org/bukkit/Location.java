// Stand-in de l'API Bukkit (serveur Minecraft de test), pas la vraie API.
package org.bukkit;

import java.util.Locale;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

public class Location implements Cloneable {

    private final World world;
    private double x;
    private double y;
    private double z;
    /**
     * This stub keeps the facing as a unit vector, while Bukkit's Location stores yaw and pitch
     * and derives getDirection from them.
     */
    private Vector direction = new Vector(0, 0, 1); // Regard : lacet et tangage à 0, vers +z

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Location add(double dx, double dy, double dz) {
        x += dx;
        y += dy;
        z += dz;
        return this;
    }

    public Vector getDirection() {
        return new Vector(direction.getX(), direction.getY(), direction.getZ());
    }

    public Location setDirection(Vector vector) {
        direction = new Vector(vector.getX(), vector.getY(), vector.getZ()).normalize();
        return this;
    }

    public Block getBlock() {
        return world.getBlockAt((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public Vector toVector() {
        return new Vector(x, y, z);
    }

    @Override
    public Location clone() {
        return new Location(world, x, y, z).setDirection(direction);
    }

    @Override
    public String toString() {
        // This stub prints "world x y z" with two decimals, unlike Bukkit's Location{world=…}
        // form.
        return String.format(Locale.ROOT, "%s %.2f %.2f %.2f", world.getName(), x, y, z);
    }
}
