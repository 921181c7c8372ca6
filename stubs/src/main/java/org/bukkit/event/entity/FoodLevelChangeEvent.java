// Stand-in de l'API Bukkit (serveur Minecraft de test), pas la vraie API.
package org.bukkit.event.entity;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.CancellableEvent;

public class FoodLevelChangeEvent extends CancellableEvent {

    private final HumanEntity entity;
    private int foodLevel;

    public FoodLevelChangeEvent(HumanEntity entity, int foodLevel) {
        this.entity = entity;
        this.foodLevel = foodLevel;
    }

    public HumanEntity getEntity() {
        return entity;
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }
}
