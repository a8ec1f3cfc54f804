/*
 * Static helper that shows a new KVisualSettingsScreen, built with a null argument, by passing it
 * to method_1507 on the given client.
 */
package com.mellabex;

import com.mellabex.screen.KVisualSettingsScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class OpenKVisualMenu {
    private OpenKVisualMenu() {
    }

    public static void open(class_310 client) {
        client.method_1507(new KVisualSettingsScreen(null));
    }
}
