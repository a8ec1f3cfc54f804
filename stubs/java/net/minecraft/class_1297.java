// Stand-in for Minecraft's Entity: its uuid, type, names, walk fields and own glowing flag.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    public float field_5973;
    public float field_6039;
    /**
     * Host: the entity's own glowing flag.
     */
    public boolean glowing;
    private final class_1299 type;
    private final UUID uuid;

    public class_1297(class_1299 type, UUID uuid) {
        this.type = type;
        this.uuid = uuid;
    }

    public UUID method_5667() {
        return this.uuid;
    }

    public String method_5845() {
        return this.uuid.toString();
    }

    public String method_5820() {
        return this.method_5845();
    }

    public boolean method_5851() {
        return this.glowing;
    }

    public class_1299 method_5864() {
        return this.type;
    }

    /**
     * No custom name here, unlike Minecraft's Entity.
     */
    public class_2561 method_5477() {
        return this.type.method_5897();
    }
}
