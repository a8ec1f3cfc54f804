/*
 * Registers a config-screen factory with the ModMenu API that opens KVisualSettingsScreen.
 */
package com.mellabex.modmenu;

import com.mellabex.screen.KVisualSettingsScreen;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class KVisualSettingsModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // A new screen is built on each call, with the calling screen as its parent.
        return parent -> new KVisualSettingsScreen(parent);
    }
}
