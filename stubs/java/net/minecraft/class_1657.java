// Stand-in for Minecraft's PlayerEntity: a named player with its stride fields.
package net.minecraft;

import java.util.UUID;

public class class_1657 extends class_1309 {
    public float field_7505;
    public float field_7483;
    private final String name;

    public class_1657(String name, UUID uuid) {
        super(new class_1299(class_2561.method_43470("Player")), uuid);
        this.name = name;
    }

    @Override
    public String method_5820() {
        return this.name;
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(this.name);
    }
}
