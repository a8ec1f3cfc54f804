/*
 * Declares the mod id and a shared logger that the config code uses for warnings, and logs one
 * line when the mod initializes.
 */
package com.mellabex;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KVisualSettings implements ModInitializer {
	public static final String MOD_ID = "kvisualsettings";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		LOGGER.info("Hello Fabric world!");
	}
}
