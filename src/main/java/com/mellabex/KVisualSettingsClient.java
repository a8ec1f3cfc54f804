/*
 * Client start-up: loads the config once, registers a menu key, then at the end of every client
 * tick handles that key and updates entity glow, in that order.
 */
package com.mellabex;

import com.mellabex.config.KVisualSettingsConfig;
import com.mellabex.glow.EntityGlowController;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_3675;

@Environment(EnvType.CLIENT)
public class KVisualSettingsClient implements ClientModInitializer {
	public static class_304 OPEN_MENU_KEY;

	@Override
	public void onInitializeClient() {
		KVisualSettingsConfig.load();

		OPEN_MENU_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
			"key.kvisualsettings.open_menu",
			class_3675.class_307.field_1668,
				0,
			"key.categories.kvisualsettings"
		));

		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// Loops until method_1436 returns false; the menu opens only while field_1755 is null,
			// so a press with that field set does nothing.
			while (OPEN_MENU_KEY.method_1436()) {
				if (client.field_1755 == null) {
					OpenKVisualMenu.open(client);
				}
			}

			// Runs every tick whether or not the key was pressed, so glow follows config changes
			// made from the menu.
			EntityGlowController.tick(client);
		});
	}
}
