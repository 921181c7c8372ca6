// Stand-in de l'API Bukkit (serveur Minecraft de test), pas la vraie API.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.util.Vector;

public class Entity extends CommandSender {

    private final UUID uuid;
    private Location location;
    private Vector velocity = new Vector(0, 0, 0);

    public Entity(String name, UUID uuid, Location location) {
        super(name);
        this.uuid = uuid;
        this.location = location.clone();
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean teleport(Location to) {
        location = to.clone();
        return true;
    }

    // Retient la vitesse et déplace l'entité d'autant
    public void setVelocity(Vector velocity) {
        // This stub moves the entity by the whole vector at once, while in Bukkit physics applies
        // velocity over the following ticks.
        this.velocity = velocity;
        location.add(velocity.getX(), velocity.getY(), velocity.getZ());
    }

    public Vector getVelocity() {
        return velocity;
    }

    public boolean isOnGround() {
        // In this stub only a solid block one below the feet counts, while Bukkit reports the
        // server's own on-ground state.
        return getLocation().add(0, -1, 0).getBlock().getType().isSolid();
    }

    // Les autres entités du même monde dans la boîte donnée
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> nearby = new ArrayList<>();
        for (Entity entity : getServer().getEntities()) {
            Location other = entity.location;
            if (!entity.equals(this) && other.getWorld() == location.getWorld() && Math.abs(other.getX() - location.getX()) <= x
                    && Math.abs(other.getY() - location.getY()) <= y && Math.abs(other.getZ() - location.getZ()) <= z) {
                nearby.add(entity);
            }
        }
        return nearby;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Entity entity && entity.uuid.equals(uuid);
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }
}
