// Stand-in for Minecraft's LivingEntity: hurt and death timers, health and the damage tilt.
package net.minecraft;

import java.util.UUID;

public class class_1309 extends class_1297 {
    public int field_6235;
    public int field_6254;
    public int field_6213;
    /**
     * Host: health, and the yaw of the last damage.
     */
    public float health = 20.0F;
    public float damageTiltYaw;

    public class_1309(class_1299 type, UUID uuid) {
        super(type, uuid);
    }

    public boolean method_29504() {
        return this.health <= 0.0F;
    }

    public float method_48157() {
        return this.damageTiltYaw;
    }
}
