/*
 * Drives the entity glow settings screen with clicks at fixed coordinates and checks the glow
 * profiles it changes: adding the looked-at entity under a unique name, the colour and delete
 * buttons of a scrolled list, colour sliders, Delete All, and preset export and import through
 * files under the game dir. Before each test every profile is cleared, the server entry removed, a
 * new world set on the client and a fresh settings screen opened; the game dir, and any preset
 * files in it, carry over between tests.
 */
package com.mellabex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mellabex.config.KVisualSettingsConfig;
import com.mellabex.config.KVisualSettingsConfig.GlowEntityEntry;
import com.mellabex.glow.GlowPresetStorage;
import com.mellabex.screen.EntityGlowColorScreen;
import com.mellabex.screen.EntityGlowSettingsScreen;
import com.mellabex.screen.GlowExportScreen;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_239;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_342;
import net.minecraft.class_3966;
import net.minecraft.class_437;
import net.minecraft.class_638;
import net.minecraft.class_642;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EntityGlowScreenTest {
    private static final class_1299 ZOMBIE = new class_1299(class_2561.method_43470("Zombie"));
    // Layout at 854 x 480: the list starts at x 497, y 40 with 24 px rows; the colour button is at
    // x 788, the delete button at x 812, both from row top + 2. Preset rows start at x 20, y 116, 20 px.
    private static final int COLOR_X = 790;
    private static final int DELETE_X = 815;
    private static class_310 client;
    private static class_638 world;

    @BeforeAll
    static void start() throws Exception {
        client = TestGame.start(EntityGlowScreenTest.class);
    }

    @BeforeEach
    void freshWorld() {
        KVisualSettingsConfig.clearAllGlowProfiles();
        client.serverEntry = null;
        world = new class_638();
        client.field_1687 = world;
        client.method_1507(new EntityGlowSettingsScreen(null));
    }

    @Test
    void addsTheEntityUnderTheCrosshairWithAUniqueName() {
        class_1297 first = new class_1297(ZOMBIE, UUID.randomUUID());
        // Targets go zombie, zombie, player, zombie, then the first zombie again: names come out
        // Zombie, Zombie 2, Steve, Zombie 3, and the repeat adds no fifth row because its UUID is
        // already listed.
        for (class_1297 target : List.of(first, new class_1297(ZOMBIE, UUID.randomUUID()), new class_1657("Steve", UUID.randomUUID()),
                new class_1297(ZOMBIE, UUID.randomUUID()), first)) {
            client.field_1765 = new class_3966(target);
            TestGame.click(client.field_1755, "Add Looked-At Entity");
        }
        client.field_1765 = new class_239();
        TestGame.click(client.field_1755, "Add Looked-At Entity");

        List<GlowEntityEntry> entries = KVisualSettingsConfig.getGlowEntities("global");
        assertEquals(List.of("Zombie", "Zombie 2", "Steve", "Zombie 3"), entries.stream().map(e -> e.name).toList());
        assertEquals(first.method_5845(), entries.get(0).uuid);
        assertTrue(entries.stream().allMatch(e -> e.r == 255 && e.g == 255 && e.b == 255));
    }

    @Test
    void listRowsShowTheirColourOpenTheColourScreenAndDeleteAfterScrolling() {
        for (int i = 0; i < 20; i++) {
            KVisualSettingsConfig.addOrUpdateGlowEntity("global", "uuid-" + i, "E" + i);
        }
        // 200,30,30 is C81E1E in hex, the colour the first row's text is drawn in at x 503, 6 px
        // into the list, and y 47.
        KVisualSettingsConfig.setGlowColor("global", "uuid-0", 200, 30, 30);
        client.method_1507(new EntityGlowSettingsScreen(null));
        class_437 list = client.field_1755;
        assertTrue(TestGame.render(list).contains("text E0 at 503,47 #FFC81E1E"));

        list.method_25402(COLOR_X, 40 + 24 + 12, 0);
        assertInstanceOf(EntityGlowColorScreen.class, client.field_1755);

        client.method_1507(list);
        // 20 rows of 24 px in a 404 px panel scroll by at most 76 px, so the last row's top is at 420.
        assertTrue(list.method_25401(600, 200, -10));
        // The last row's top is 40 + 19 * 24 - 76 = 420; the scroll of -10 asks for more than 76
        // px, so it stops at the limit, and a click at that row's middle deletes E19.
        list.method_25402(DELETE_X, 420 + 12, 0);
        List<String> names = KVisualSettingsConfig.getGlowEntities("global").stream().map(e -> e.name).toList();
        assertEquals(19, names.size());
        assertFalse(names.contains("E19"));
    }

    @Test
    void colourSlidersStoreUnderTheProfileOfOpeningAndPreview() {
        KVisualSettingsConfig.addOrUpdateGlowEntity("global", "uuid-c", "Cow");
        client.method_1507(new EntityGlowSettingsScreen(null));
        client.field_1755.method_25402(COLOR_X, 40 + 12, 0);
        class_437 colors = client.field_1755;
        // The server entry changes only after the colour screen opened, so the sliders must keep
        // writing to global, the profile current when it opened.
        client.serverEntry = new class_642("elsewhere");

        // Slider fractions map onto 0..255: 0.2 gives 51, 0.6 gives 153 and 0.0 gives 0, shown
        // together as 339900 in the preview fill.
        TestGame.click(colors, "Red", 0.2);
        TestGame.click(colors, "Green", 0.6);
        TestGame.click(colors, "Blue", 0.0);

        GlowEntityEntry entry = KVisualSettingsConfig.getGlowEntity("global", "uuid-c").orElseThrow();
        assertEquals(List.of(51, 153, 0), List.of(entry.r, entry.g, entry.b));
        assertTrue(TestGame.render(colors).contains("fill 447,40 527,108 #FF339900"));
    }

    @Test
    void deleteAllEmptiesEveryProfileAndClearsTheGlow() {
        class_1297 zombie = new class_1297(ZOMBIE, UUID.randomUUID());
        world.entities.add(zombie);
        KVisualSettingsConfig.addOrUpdateGlowEntity("global", zombie.method_5845(), "Zombie");
        KVisualSettingsConfig.addOrUpdateGlowEntity("server:other", "uuid-x", "X");
        // The tick puts the listed zombie on a scoreboard team, so the test can see Delete All
        // take it off.
        client.tick();
        assertTrue(world.method_8428().teamOf(zombie.method_5845()) != null);

        TestGame.click(client.field_1755, "Delete All");
        assertTrue(KVisualSettingsConfig.getGlowEntities("global").isEmpty());
        assertTrue(KVisualSettingsConfig.getGlowEntities("server:other").isEmpty());
        assertNull(world.method_8428().teamOf(zombie.method_5845()));
    }

    @Test
    void exportWritesTheProfileAndThePresetPanelListsIt() throws Exception {
        KVisualSettingsConfig.addOrUpdateGlowEntity("global", "uuid-e", "Exported");
        class_437 glow = client.field_1755;
        // This opens the export screen; the button of the same label there writes the file and
        // returns to the glow screen.
        TestGame.click(glow, "Export Preset");
        assertInstanceOf(GlowExportScreen.class, client.field_1755);

        ((class_342) TestGame.widget(client.field_1755, "Preset name")).method_1852("My preset!");
        TestGame.click(client.field_1755, "Export Preset");
        // My preset! is saved as My_preset_: the space and the ! each become an underscore.
        Path file = client.field_1697.toPath().resolve("KVusial/glow/My_preset_.json");
        assertTrue(Files.readString(file).contains("\"uuid\": \"uuid-e\""));
        assertSame(glow, client.field_1755);
        assertTrue(TestGame.render(glow).stream().anyMatch(line -> line.startsWith("text My_preset_ at 26,")));
    }

    @Test
    void aClickOnAPresetReplacesTheProfileWithClampedEntries() throws Exception {
        Path dir = Files.createDirectories(client.field_1697.toPath().resolve("KVusial/glow"));
        Files.writeString(dir.resolve("imported.json"), "{\"entries\": [{\"uuid\": \"u1\", \"name\": \"One\", \"r\": 300, \"g\": -5, \"b\": 9}]}");
        KVisualSettingsConfig.addOrUpdateGlowEntity("global", "uuid-old", "Old");
        client.method_1507(new EntityGlowSettingsScreen(null));

        // Preset rows are 20 px high from y 116 in listPresetNames order, so this clicks the
        // middle of the imported row whatever files earlier tests left.
        int row = GlowPresetStorage.listPresetNames(client).indexOf("imported");
        client.field_1755.method_25402(30, 116 + row * 20 + 10, 0);
        List<GlowEntityEntry> entries = KVisualSettingsConfig.getGlowEntities("global");
        // The preset replaces the profile, dropping uuid-old, and its channels are clamped: 300 to
        // 255 and -5 to 0.
        assertEquals(1, entries.size());
        assertEquals(List.of("u1", 255, 0, 9), List.of(entries.get(0).uuid, entries.get(0).r, entries.get(0).g, entries.get(0).b));
    }

    @Test
    void presetNamesAreSanitisedTheSameWayForExportAndImport() {
        KVisualSettingsConfig.addOrUpdateGlowEntity("global", "uuid-s", "Saved");
        // The name is trimmed, and / and space become underscores, giving .._a_b.json as a single
        // file name in the glow folder.
        assertTrue(GlowPresetStorage.exportPreset(client, " ../a b ", "global"));
        assertTrue(Files.exists(client.field_1697.toPath().resolve("KVusial/glow/.._a_b.json")));
        // The ? is replaced the same way on import, so ../a?b finds that file.
        assertEquals("uuid-s", GlowPresetStorage.importPreset(client, "../a?b").get(0).uuid);
        // A name blank after trimming is refused; a preset with no file gives an empty list.
        assertFalse(GlowPresetStorage.exportPreset(client, "   ", "global"));
        assertTrue(GlowPresetStorage.importPreset(client, "missing").isEmpty());
    }
}
