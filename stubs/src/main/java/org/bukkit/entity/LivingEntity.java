// Stand-in de l'API Bukkit (serveur Minecraft de test), pas la vraie API.
package org.bukkit.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class LivingEntity extends Entity {

    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private double health = 20;

    public LivingEntity(String name, UUID uuid, Location location) {
        super(name, uuid, location);
    }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }

    public boolean hasPotionEffect(PotionEffectType type) {
        return effects.containsKey(type);
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return effects.values();
    }

    // Un tick de moins pour chaque effet limité ; retire ceux qui finissent
    public void tickEffects() {
        effects.replaceAll((type, effect) -> effect.getDuration() == Integer.MAX_VALUE ? effect
                : new PotionEffect(type, effect.getDuration() - 1, effect.getAmplifier(), effect.isAmbient(), effect.hasParticles()));
        effects.values().removeIf(effect -> effect.getDuration() <= 0);
    }

    public double getHealth() {
        return health;
    }

    /**
     * This stub stores any value, while Bukkit throws IllegalArgumentException below 0 or above
     * the maximum health.
     */
    public void setHealth(double health) {
        this.health = health;
    }

    public Location getEyeLocation() {
        // This stub uses an eye height of 1.62 for every living entity, while Bukkit uses each
        // entity's own, which varies by type and pose.
        return getLocation().add(0, 1.62, 0);
    }

    // Le regard fait partie de la position, comme le lacet et le tangage
    public void setDirection(Vector direction) {
        teleport(getLocation().setDirection(direction));
    }

    public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
        return trace(transparent == null ? Set.of(Material.AIR) : transparent, maxDistance, true);
    }

    public Block getTargetBlockExact(int maxDistance) {
        return trace(Set.of(Material.AIR), maxDistance, false);
    }

    // Avance le long du regard jusqu'au premier bloc non traversé, dans la portée
    private Block trace(Set<Material> transparent, int maxDistance, boolean lastIfNone) {
        Block block = null;
        Vector direction = getLocation().getDirection();
        // This stub samples every 0.05 blocks, so a ray can miss a corner it only grazes, while
        // Bukkit visits each block the ray crosses.
        for (double distance = 0; distance <= maxDistance; distance += 0.05) {
            block = getEyeLocation().add(direction.getX() * distance, direction.getY() * distance, direction.getZ() * distance).getBlock();
            if (!transparent.contains(block.getType())) {
                return block;
            }
        }
        return lastIfNone ? block : null;
    }
}
