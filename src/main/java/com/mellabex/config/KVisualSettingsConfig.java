/*
 * Holds the mod's settings in one static ConfigData and stores it as pretty-printed JSON in
 * kvisualsettings.json under the loader's config directory. load must run first: it swaps in the
 * file's contents, clamps numbers, and moves legacy glow entries into profiles. Every mutator
 * clamps its input and rewrites the whole file at once; the numeric setters, setGlowColor, remove
 * and clear skip the write when nothing changed. Glow entries are grouped by profile key, with
 * null or blank keys mapped to "global", and any read of an unknown key creates an empty profile
 * for it.
 */
package com.mellabex.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mellabex.KVisualSettings;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public final class KVisualSettingsConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("kvisualsettings.json");

    /**
     * Replaced wholesale by load; until then it holds the defaults from ConfigData.
     */
    private static ConfigData data = new ConfigData();

    private KVisualSettingsConfig() {
    }

    /**
     * A missing, empty or unreadable file leaves defaults. Ranges are enforced after reading
     * because the JSON may hold any number. Ends by saving, so the normalised form is written
     * back; an unreadable file is left as it is.
     */
    public static void load() {
        if (Files.exists(CONFIG_PATH)) {
            try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
                ConfigData loaded = GSON.fromJson(reader, ConfigData.class);
                data = loaded == null ? new ConfigData() : loaded;
            } catch (Exception e) {
                KVisualSettings.LOGGER.warn("Failed to read config, using defaults", e);
                data = new ConfigData();
                return;
            }
        }

        // Example: a stored extraFov of 400 becomes 360 and a bobbing of -5 becomes 0.
        data.extraFov = clamp(data.extraFov, -360, 360);
        data.bobbing = clamp(data.bobbing, 0, 500);
        data.damageTilt = clamp(data.damageTilt, 0, 500);

        // A JSON null for glowProfiles leaves the field null; an empty map is put back so later
        // computeIfAbsent calls work.
        if (data.glowProfiles == null) {
            data.glowProfiles = new HashMap<>();
        }

        // Move the old flat entity list into the global profile
        if (data.glowEntities != null && !data.glowEntities.isEmpty()) {
            // putIfAbsent keeps an existing global profile, in which case the legacy entries are
            // dropped rather than merged; clearing the list means the save below writes it empty,
            // so this runs once.
            data.glowProfiles.putIfAbsent("global", new ArrayList<>(data.glowEntities));
            data.glowEntities.clear();
        }

        // Every entry of every profile is clamped, e.g. r = 300 becomes 255 and g = -1 becomes 0.
        for (List<GlowEntityEntry> entries : data.glowProfiles.values()) {
            for (GlowEntityEntry entry : entries) {
                entry.r = clamp(entry.r, 0, 255);
                entry.g = clamp(entry.g, 0, 255);
                entry.b = clamp(entry.b, 0, 255);
            }
        }

        save();
    }

    public static int getExtraFov() {
        return data.extraFov;
    }

    /**
     * Compares after clamping, so with 360 stored, setExtraFov(500) clamps to 360, matches and
     * writes nothing.
     */
    public static void setExtraFov(int extraFov) {
        int clamped = clamp(extraFov, -360, 360);
        if (data.extraFov == clamped) {
            return;
        }
        data.extraFov = clamped;
        save();
    }

    public static int getBobbing() {
        return data.bobbing;
    }

    /**
     * Range 0..500 with default 100; same no-change check as setExtraFov.
     */
    public static void setBobbing(int bobbing) {
        int clamped = clamp(bobbing, 0, 500);
        if (data.bobbing == clamped) {
            return;
        }
        data.bobbing = clamped;
        save();
    }

    public static int getDamageTilt() {
        return data.damageTilt;
    }

    public static void setDamageTilt(int damageTilt) {
        int clamped = clamp(damageTilt, 0, 500);
        if (data.damageTilt == clamped) {
            return;
        }
        data.damageTilt = clamped;
        save();
    }

    /**
     * Returns a new list holding the stored entry objects: reordering it is harmless, but changing
     * an entry's fields alters the config in memory without saving.
     */
    public static List<GlowEntityEntry> getGlowEntities(String profileKey) {
        return new ArrayList<>(getOrCreateProfile(profileKey));
    }

    /**
     * Unlike getGlowEntities, the match is copied, so edits to it never reach the config; the
     * first match wins if a uuid appears twice.
     */
    public static Optional<GlowEntityEntry> getGlowEntity(String profileKey, String uuid) {
        return getOrCreateProfile(profileKey).stream()
                .filter(e -> e.uuid.equals(uuid))
                .findFirst()
                .map(GlowEntityEntry::copy);
    }

    /**
     * A known uuid only gets its name replaced and keeps its color; otherwise a white (255, 255,
     * 255) entry is appended. Both paths save, even if the name is unchanged.
     */
    public static void addOrUpdateGlowEntity(String profileKey, String uuid, String name) {
        List<GlowEntityEntry> entries = getOrCreateProfile(profileKey);
        for (GlowEntityEntry entry : entries) {
            if (entry.uuid.equals(uuid)) {
                entry.name = name;
                save();
                return;
            }
        }

        GlowEntityEntry entry = new GlowEntityEntry();
        entry.uuid = uuid;
        entry.name = name;
        entry.r = 255;
        entry.g = 255;
        entry.b = 255;
        entries.add(entry);
        save();
    }

    /**
     * Colors are clamped before the search; an unknown uuid changes nothing and writes nothing.
     */
    public static void setGlowColor(String profileKey, String uuid, int r, int g, int b) {
        int cr = clamp(r, 0, 255);
        int cg = clamp(g, 0, 255);
        int cb = clamp(b, 0, 255);

        for (GlowEntityEntry entry : getOrCreateProfile(profileKey)) {
            if (entry.uuid.equals(uuid)) {
                entry.r = cr;
                entry.g = cg;
                entry.b = cb;
                save();
                return;
            }
        }
    }

    public static boolean hasGlowEntity(String profileKey, String uuid) {
        for (GlowEntityEntry entry : getOrCreateProfile(profileKey)) {
            if (entry.uuid.equals(uuid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * removeIf drops every entry with that uuid, duplicates included; the size check avoids a
     * write when none matched.
     */
    public static void removeGlowEntity(String profileKey, String uuid) {
        List<GlowEntityEntry> entries = getOrCreateProfile(profileKey);
        int before = entries.size();
        entries.removeIf(entry -> entry.uuid.equals(uuid));
        if (entries.size() != before) {
            save();
        }
    }

    public static void clearGlowProfile(String profileKey) {
        List<GlowEntityEntry> entries = getOrCreateProfile(profileKey);
        if (!entries.isEmpty()) {
            entries.clear();
            save();
        }
    }

    /**
     * Empties each profile's list but keeps its key in the map.
     */
    public static void clearAllGlowProfiles() {
        boolean changed = false;
        for (List<GlowEntityEntry> entries : data.glowProfiles.values()) {
            if (!entries.isEmpty()) {
                entries.clear();
                changed = true;
            }
        }
        if (changed) {
            save();
        }
    }

    /**
     * Replaces the profile's contents with clamped copies, so later changes to the caller's
     * entries don't leak in; a null list just empties the profile. Always saves.
     */
    public static void setGlowEntities(String profileKey, List<GlowEntityEntry> newEntries) {
        List<GlowEntityEntry> entries = getOrCreateProfile(profileKey);
        entries.clear();
        if (newEntries != null) {
            for (GlowEntityEntry entry : newEntries) {
                GlowEntityEntry copy = entry.copy();
                copy.r = clamp(copy.r, 0, 255);
                copy.g = clamp(copy.g, 0, 255);
                copy.b = clamp(copy.b, 0, 255);
                entries.add(copy);
            }
        }
        save();
    }

    /**
     * Writes the whole ConfigData each time; an IOException is only logged and the in-memory
     * values stay as they are.
     */
    private static void save() {
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
                GSON.toJson(data, writer);
            }
        } catch (IOException e) {
            KVisualSettings.LOGGER.warn("Failed to save config", e);
        }
    }

    /**
     * Example: clamp(-400, -360, 360) gives -360 and clamp(20, 0, 500) gives 20.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * An unknown key gets an empty list stored in the map, which is written out on the next save.
     */
    private static List<GlowEntityEntry> getOrCreateProfile(String profileKey) {
        String key = normalizeProfileKey(profileKey);
        return data.glowProfiles.computeIfAbsent(key, ignored -> new ArrayList<>());
    }

    /**
     * null, "" and "   " all map to global; other keys are used as given, without trimming.
     */
    private static String normalizeProfileKey(String profileKey) {
        return profileKey == null || profileKey.isBlank() ? "global" : profileKey;
    }

    /**
     * Field names are the JSON keys; glowEntities exists only for reading older files and load
     * empties it.
     */
    @Environment(EnvType.CLIENT)
    private static final class ConfigData {
        int extraFov = 0;
        int bobbing = 100;
        int damageTilt = 100;
        List<GlowEntityEntry> glowEntities = new ArrayList<>();
        Map<String, List<GlowEntityEntry>> glowProfiles = new HashMap<>();
    }

    /**
     * Public fields so Gson and other classes can read and fill them; uuid is matched by exact
     * string equality, so different casing makes distinct entries.
     */
    @Environment(EnvType.CLIENT)
    public static final class GlowEntityEntry {
        public String uuid = "";
        public String name = "";
        public int r = 255;
        public int g = 255;
        public int b = 255;

        /**
         * Field-by-field copy; the strings are immutable, so the copy shares no mutable state with
         * the original.
         */
        public GlowEntityEntry copy() {
            GlowEntityEntry copy = new GlowEntityEntry();
            copy.uuid = uuid;
            copy.name = name;
            copy.r = r;
            copy.g = g;
            copy.b = b;
            return copy;
        }
    }
}
