/*
 * Saves and loads named snapshots of a profile's glow list as JSON files in a KVusial/glow folder
 * under the client's field_1697 directory. Export and import pass names through the same
 * sanitizeName, so a given name maps to the same file both ways. Errors are swallowed and reported
 * as false or an empty list. importPreset only returns entries; writing them into a profile is
 * left to the caller.
 */
package com.mellabex.glow;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mellabex.config.KVisualSettingsConfig;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class GlowPresetStorage {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private GlowPresetStorage() {
    }

    /**
     * Names are .json file names without their extension, sorted case-insensitively; e.g.
     * Boss.JSON lists as Boss. An error mid-listing returns whatever was gathered so far.
     */
    public static List<String> listPresetNames(class_310 client) {
        List<String> names = new ArrayList<>();
        try {
            Path dir = presetDir(client);
            if (!Files.exists(dir)) {
                return names;
            }

            try (Stream<Path> files = Files.list(dir)) {
                files
                    .filter(path -> path.getFileName().toString().toLowerCase().endsWith(".json"))
                    .sorted(Comparator.comparing(path -> path.getFileName().toString().toLowerCase()))
                    .forEach(path -> {
                        String file = path.getFileName().toString();
                        names.add(file.substring(0, file.length() - 5));
                    });
            }
        } catch (Exception ignored) {
        }
        return names;
    }

    public static boolean exportPreset(class_310 client, String presetName, String profileKey) {
        // Example: " my preset!" trims to "my preset!" and becomes my_preset_; a name of only
        // spaces trims to empty and is rejected.
        String safe = sanitizeName(presetName);
        if (safe.isBlank()) {
            return false;
        }

        try {
            Path dir = presetDir(client);
            Files.createDirectories(dir);
            Path file = dir.resolve(safe + ".json");

            PresetData data = new PresetData();
            data.profileKey = profileKey;
            // The profile key is written for reference; importPreset does not read it back.
            data.entries = KVisualSettingsConfig.getGlowEntities(profileKey);

            // An existing file with the same name is overwritten.
            try (Writer writer = Files.newBufferedWriter(file)) {
                GSON.toJson(data, writer);
            }
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Entries come back exactly as in the file, without clamping or copying; a missing file, empty
     * file or absent entries list all give an empty list.
     */
    public static List<KVisualSettingsConfig.GlowEntityEntry> importPreset(class_310 client, String presetName) {
        String safe = sanitizeName(presetName);
        if (safe.isBlank()) {
            return List.of();
        }

        try {
            Path file = presetDir(client).resolve(safe + ".json");
            if (!Files.exists(file)) {
                return List.of();
            }

            try (Reader reader = Files.newBufferedReader(file)) {
                PresetData data = GSON.fromJson(reader, PresetData.class);
                if (data == null || data.entries == null) {
                    return List.of();
                }
                return data.entries;
            }
        } catch (Exception ignored) {
            return List.of();
        }
    }

    private static Path presetDir(class_310 client) {
        return client.field_1697.toPath().resolve("KVusial").resolve("glow");
    }

    private static String sanitizeName(String name) {
        if (name == null) {
            return "";
        }
        // Each character other than letters, digits, dot, underscore and hyphen becomes an
        // underscore.
        return name.trim().replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /**
     * Gson shape of a preset file: the source profile key and its entry list.
     */
    @Environment(EnvType.CLIENT)
    private static final class PresetData {
        String profileKey = "";
        List<KVisualSettingsConfig.GlowEntityEntry> entries = new ArrayList<>();
    }
}
