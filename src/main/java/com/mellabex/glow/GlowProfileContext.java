/*
 * Derives the glow profile key: "server:" plus the trimmed, lowercased field_3761 of method_1558
 * when that is non-blank, else "singleplayer:" plus the normalized absolute path from
 * method_27050, else "global".
 */
package com.mellabex.glow;

import java.nio.file.Path;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_5218;
import net.minecraft.class_642;

@Environment(EnvType.CLIENT)
public final class GlowProfileContext {
    private GlowProfileContext() {
    }

    public static String current(class_310 client) {
        if (client == null) {
            return "global";
        }

        class_642 serverData = client.method_1558();
        if (serverData != null && serverData.field_3761 != null && !serverData.field_3761.isBlank()) {
            // Trimming and Locale.ROOT lowercasing make values differing only in case or padding
            // share one profile.
            return "server:" + serverData.field_3761.trim().toLowerCase(Locale.ROOT);
        }

        if (client.method_1496() && client.method_1576() != null) {
            try {
                Path path = client.method_1576().method_27050(class_5218.field_24188);
                return "singleplayer:" + path.toAbsolutePath().normalize();
            } catch (Exception ignored) {
                // Any exception while resolving the path also falls back to the global profile.
                return "global";
            }
        }

        return "global";
    }
}
