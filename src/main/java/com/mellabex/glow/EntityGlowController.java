/*
 * Each client tick, applies the current profile's glow list to the loaded world: each listed
 * entity that is found has two score names put on a team named kvs_ plus its nearest vanilla
 * color. It remembers, per profile, which uuids it assigned and which second score name it used,
 * so entries dropped from config can be taken off their teams on a later tick. A change of profile
 * or world instance first clears everything tracked. The tracking lives in private static maps
 * changed only by tick and clearAllClientGlow.
 */
package com.mellabex.glow;

import com.mellabex.config.KVisualSettingsConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_310;
import net.minecraft.class_638;

@Environment(EnvType.CLIENT)
public final class EntityGlowController {
    /**
     * Per profile key: uuids assigned on the last tick, including ones carried over while their
     * entity was absent.
     */
    private static final Map<String, Set<String>> LAST_APPLIED_BY_PROFILE = new HashMap<>();
    /**
     * Per profile key: uuid to the method_5820 name used as the second score name, kept so it can
     * be removed after the entity is gone.
     */
    private static final Map<String, Map<String, String>> LAST_SCORE_NAMES_BY_PROFILE = new HashMap<>();
    /**
     * Profile key plus the world's identity hash; empty when no world was seen, so the next world
     * always triggers a reset.
     */
    private static String lastContextMarker = "";

    private EntityGlowController() {
    }

    public static void tick(class_310 client) {
        class_638 level = client.field_1687;
        if (level == null) {
            // Resetting means even the same world object counts as a new context once a world is
            // back.
            lastContextMarker = "";
            return;
        }

        class_269 scoreboard = level.method_8428();
        String profileKey = GlowProfileContext.current(client);
        // A new profile or world instance drops all team assignments made so far
        String contextMarker = profileKey + "#" + System.identityHashCode(level);
        // Example: going from "global#12345" to "global#67890" clears all tracked names before
        // this tick's entries are applied.
        if (!contextMarker.equals(lastContextMarker)) {
            clearTrackedClientGlow(scoreboard);
            lastContextMarker = contextMarker;
        }

        // A fresh list, so config edits made while it is iterated don't disturb the loop.
        List<KVisualSettingsConfig.GlowEntityEntry> entries = KVisualSettingsConfig.getGlowEntities(profileKey);

        Set<String> currentApplied = new HashSet<>();
        Map<String, String> currentScoreNames = new HashMap<>();
        // Set.of() and Map.of() are used when this profile has no history, e.g. just after a
        // context change.
        Set<String> previousApplied = LAST_APPLIED_BY_PROFILE.getOrDefault(profileKey, Set.of());
        Map<String, String> previousScoreNames = LAST_SCORE_NAMES_BY_PROFILE.getOrDefault(profileKey, Map.of());
        // Entries removed from config lose both score names here. Entities still listed but not
        // found this tick stay on their team and in tracking.
        for (String uuid : previousApplied) {
            if (!containsEntry(entries, uuid)) {
                scoreboard.method_1195(uuid);
                String previousScoreName = previousScoreNames.get(uuid);
                if (previousScoreName != null) {
                    scoreboard.method_1195(previousScoreName);
                }
            }
        }

        for (KVisualSettingsConfig.GlowEntityEntry entry : entries) {
            class_1297 entity = findByUuid(level, entry.uuid);
            // Entities not present in this level are skipped; tracking carries over from last tick.
            if (entity == null) {
                if (previousApplied.contains(entry.uuid)) {
                    currentApplied.add(entry.uuid);
                    // The old score name is carried too, so a later removal can still take it off
                    // the team.
                    currentScoreNames.put(entry.uuid, previousScoreNames.get(entry.uuid));
                }
                continue;
            }

            currentApplied.add(entry.uuid);
            // Recorded so a later removal can clear this name as well as the uuid.
            currentScoreNames.put(entry.uuid, entity.method_5820());

            class_124 color = nearestColor(entry.r, entry.g, entry.b);
            // One team per nearest color, shared by all entities and ticks; it is looked up first
            // and created only when the lookup returns null.
            String teamName = "kvs_" + color.method_537();
            class_268 team = scoreboard.method_1153(teamName);
            if (team == null) {
                team = scoreboard.method_1171(teamName);
            }

            // method_1141 receives the color on every tick, even for a team that already existed.
            team.method_1141(color);

            // Two names go on the team; cleanup removes the uuid string and the method_5820 name
            // stored above.
            scoreboard.method_1172(entity.method_5845(), team);
            scoreboard.method_1172(entity.method_5820(), team);
        }

        // Replaces only this profile's history; other profiles' maps stay until a context change
        // clears them all.
        LAST_APPLIED_BY_PROFILE.put(profileKey, currentApplied);
        LAST_SCORE_NAMES_BY_PROFILE.put(profileKey, currentScoreNames);
    }

    /**
     * Without a world, tracking is dropped without touching any scoreboard; with one, tracked
     * names are removed from its scoreboard first. Either way the marker resets so the next tick
     * starts fresh.
     */
    public static void clearAllClientGlow(class_310 client) {
        if (client == null || client.field_1687 == null) {
            LAST_APPLIED_BY_PROFILE.clear();
            LAST_SCORE_NAMES_BY_PROFILE.clear();
        } else {
            clearTrackedClientGlow(client.field_1687.method_8428());
        }
        lastContextMarker = "";
    }

    /**
     * Covers every profile, not only the current one, then forgets all tracking.
     */
    private static void clearTrackedClientGlow(class_269 scoreboard) {
        for (Set<String> uuids : LAST_APPLIED_BY_PROFILE.values()) {
            for (String uuid : uuids) {
                scoreboard.method_1195(uuid);
            }
        }

        for (Map<String, String> names : LAST_SCORE_NAMES_BY_PROFILE.values()) {
            for (String name : names.values()) {
                scoreboard.method_1195(name);
            }
        }

        LAST_APPLIED_BY_PROFILE.clear();
        LAST_SCORE_NAMES_BY_PROFILE.clear();
    }

    /**
     * Linear scan of method_18112; a malformed uuid string yields null, the same as an entity that
     * isn't there.
     */
    private static class_1297 findByUuid(class_638 level, String uuidString) {
        UUID targetUuid;
        try {
            targetUuid = UUID.fromString(uuidString);
        } catch (IllegalArgumentException ignored) {
            return null;
        }

        for (class_1297 entity : level.method_18112()) {
            if (entity.method_5667().equals(targetUuid)) {
                return entity;
            }
        }

        return null;
    }

    /**
     * Smallest squared RGB distance wins, ties keeping the earlier enum value. Example: (200, 40,
     * 40) is 900+1600+1600 = 4100 from DARK_RED and 3025+2025+2025 = 7075 from RED, so DARK_RED is
     * chosen.
     */
    private static class_124 nearestColor(int r, int g, int b) {
        class_124 best = class_124.field_1068;
        int bestDistance = Integer.MAX_VALUE;

        for (VanillaColor color : VanillaColor.values()) {
            int dr = r - color.r;
            int dg = g - color.g;
            int db = b - color.b;
            int distance = dr * dr + dg * dg + db * db;

            if (distance < bestDistance) {
                bestDistance = distance;
                best = color.formatting;
            }
        }

        return best;
    }

    private static boolean containsEntry(List<KVisualSettingsConfig.GlowEntityEntry> entries, String uuid) {
        for (KVisualSettingsConfig.GlowEntityEntry entry : entries) {
            if (entry.uuid.equals(uuid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * RGB values paired with each formatting constant, used only for nearestColor's distance
     * comparison.
     */
    @Environment(EnvType.CLIENT)
    private enum VanillaColor {
        BLACK(class_124.field_1074, 0, 0, 0),
        DARK_BLUE(class_124.field_1058, 0, 0, 170),
        DARK_GREEN(class_124.field_1077, 0, 170, 0),
        DARK_AQUA(class_124.field_1062, 0, 170, 170),
        DARK_RED(class_124.field_1079, 170, 0, 0),
        DARK_PURPLE(class_124.field_1064, 170, 0, 170),
        GOLD(class_124.field_1065, 255, 170, 0),
        GRAY(class_124.field_1080, 170, 170, 170),
        DARK_GRAY(class_124.field_1063, 85, 85, 85),
        BLUE(class_124.field_1078, 85, 85, 255),
        GREEN(class_124.field_1060, 85, 255, 85),
        AQUA(class_124.field_1075, 85, 255, 255),
        RED(class_124.field_1061, 255, 85, 85),
        LIGHT_PURPLE(class_124.field_1076, 255, 85, 255),
        YELLOW(class_124.field_1054, 255, 255, 85),
        WHITE(class_124.field_1068, 255, 255, 255);

        final class_124 formatting;
        final int r;
        final int g;
        final int b;

        VanillaColor(class_124 formatting, int r, int g, int b) {
            this.formatting = formatting;
            this.r = r;
            this.g = g;
            this.b = b;
        }
    }
}
