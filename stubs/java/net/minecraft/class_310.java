// Stand-in for Minecraft's client [MinecraftClient]: the open screen, the world, the crosshair target and the run dir.
package net.minecraft;

import java.io.File;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 {
    private static class_310 instance;

    public class_437 field_1755;
    public class_638 field_1687;
    public class_239 field_1765;
    public final File field_1697;
    /**
     * Host: the server entry joined, the integrated server of a singleplayer world, and the camera entity.
     */
    public class_642 serverEntry;
    public class_1132 server;
    public class_1297 cameraEntity;

    public class_310(File runDirectory) {
        this.field_1697 = runDirectory;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void method_1507(class_437 screen) {
        this.field_1755 = screen;
        if (screen != null) {
            // A fixed 854 by 480 size, where Minecraft passes the window's scaled size.
            screen.init(this, 854, 480);
        }
    }

    public class_642 method_1558() {
        return this.serverEntry;
    }

    public boolean method_1496() {
        return this.server != null;
    }

    public class_1132 method_1576() {
        return this.server;
    }

    public class_1297 method_1560() {
        return this.cameraEntity;
    }

    /**
     * Host: one client tick, which ends with the END_CLIENT_TICK listeners.
     */
    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
