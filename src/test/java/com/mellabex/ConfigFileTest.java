/*
 * Checks how the config loads kvisualsettings.json: empty or cut-off JSON gives defaults,
 * out-of-range numbers are clamped, and an old flat glowEntities list is moved into the global
 * profile and the file rewritten. The game starts once per class, so each test writes the file it
 * needs before calling load().
 */
package com.mellabex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mellabex.config.KVisualSettingsConfig;
import com.mellabex.config.KVisualSettingsConfig.GlowEntityEntry;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ConfigFileTest {
    private static Path file;
    private static String writtenOnStart;

    @BeforeAll
    static void start() throws Exception {
        TestGame.start(ConfigFileTest.class);
        file = FabricLoader.getInstance().getConfigDir().resolve("kvisualsettings.json");
        // Kept before any test overwrites the file, so the first test can check the default
        // bobbing of 100 written at start.
        writtenOnStart = Files.readString(file);
    }

    @Test
    void missingEmptyOrBrokenFilesGiveDefaults() throws Exception {
        assertEquals(100, new Gson().fromJson(writtenOnStart, JsonObject.class).get("bobbing").getAsInt());

        for (String content : List.of("", "{\"extraFov\": ")) {
            // Non-default values are set first, so the assertion proves load() reset them.
            KVisualSettingsConfig.setExtraFov(45);
            KVisualSettingsConfig.setBobbing(300);
            Files.writeString(file, content);
            KVisualSettingsConfig.load();
            assertEquals(List.of(0, 100, 100),
                List.of(KVisualSettingsConfig.getExtraFov(), KVisualSettingsConfig.getBobbing(), KVisualSettingsConfig.getDamageTilt()));
        }
        // The cut-off file stays on disk as written.
        assertEquals("{\"extraFov\": ", Files.readString(file));
    }

    @Test
    void loadClampsAndMovesTheOldFlatListIntoGlobal() throws Exception {
        Files.writeString(file, "{\"extraFov\": 999, \"bobbing\": -5, \"damageTilt\": 9999,"
            + " \"glowEntities\": [{\"uuid\": \"u1\", \"name\": \"Old\", \"r\": 300, \"g\": -1, \"b\": 7}]}");
        KVisualSettingsConfig.load();

        // 999 caps at 360, -5 rises to 0 and 9999 caps at 500; colour channels clamp to 0..255, so
        // 300 gives 255 and -1 gives 0.
        assertEquals(List.of(360, 0, 500),
            List.of(KVisualSettingsConfig.getExtraFov(), KVisualSettingsConfig.getBobbing(), KVisualSettingsConfig.getDamageTilt()));
        GlowEntityEntry entry = KVisualSettingsConfig.getGlowEntity("global", "u1").orElseThrow();
        assertEquals(List.of("Old", 255, 0, 7), List.of(entry.name, entry.r, entry.g, entry.b));
        JsonObject written = new Gson().fromJson(Files.readString(file), JsonObject.class);
        // The flat list is saved empty once its entry sits under glowProfiles.global.
        assertTrue(written.getAsJsonArray("glowEntities").isEmpty());
        assertEquals("u1", written.getAsJsonObject("glowProfiles").getAsJsonArray("global").get(0).getAsJsonObject().get("uuid").getAsString());
    }
}
