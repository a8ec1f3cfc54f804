/*
 * Checks the settings menus: the modmenu config screen factory opens the main menu over a given
 * parent, category buttons open the camera and entity glow screens whose Back returns to the menu,
 * the menu's Back restores its own parent, and camera sliders save to the config file on each
 * click and relabel themselves.
 */
package com.mellabex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mellabex.screen.CameraSettingsScreen;
import com.mellabex.screen.EntityGlowSettingsScreen;
import com.mellabex.screen.GlowExportScreen;
import com.mellabex.screen.KVisualSettingsScreen;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_437;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MenuTest {
    private static class_310 client;

    @BeforeAll
    static void start() throws Exception {
        client = TestGame.start(MenuTest.class);
    }

    @Test
    void modMenuScreenIsTheMenuAndBackReturnsToTheParent() {
        // Any screen object serves as the parent that Back must bring back.
        class_437 modList = new GlowExportScreen(null, "global");
        // The factory comes from the mod's first modmenu entrypoint.
        ModMenuApi api = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0);
        client.method_1507(api.getModConfigScreenFactory().create(modList));
        assertInstanceOf(KVisualSettingsScreen.class, client.field_1755);

        TestGame.click(client.field_1755, "Back");
        assertSame(modList, client.field_1755);
    }

    @Test
    void categoryButtonsOpenTheirScreensAndBackReturns() {
        client.method_1507(new KVisualSettingsScreen(null));
        class_437 menu = client.field_1755;

        TestGame.click(menu, "Camera");
        assertInstanceOf(CameraSettingsScreen.class, client.field_1755);
        TestGame.click(client.field_1755, "Back");
        assertSame(menu, client.field_1755);

        TestGame.click(menu, "Entity Glow");
        assertInstanceOf(EntityGlowSettingsScreen.class, client.field_1755);
        TestGame.click(client.field_1755, "Back");
        assertSame(menu, client.field_1755);

        TestGame.click(menu, "Back");
        // The menu was opened with a null parent, so Back leaves no screen.
        assertNull(client.field_1755);
    }

    @Test
    void cameraSlidersStoreTheirValueAtOnceAndShowIt() throws Exception {
        client.method_1507(new CameraSettingsScreen(null));
        class_437 screen = client.field_1755;
        Path config = FabricLoader.getInstance().getConfigDir().resolve("kvisualsettings.json");

        // Extra FOV maps the 0..1 slider onto -360..360: 0.75 gives +180 and 0.25 gives -180.
        TestGame.click(screen, "Extra FOV", 0.75);
        // Read from disk rather than from the config class, so the value must be saved at the
        // click itself.
        assertEquals(180, read(config).get("extraFov").getAsInt());
        assertEquals("Extra FOV: +180", TestGame.widget(screen, "Extra FOV").getMessage().getString());
        TestGame.click(screen, "Extra FOV", 0.25);
        assertEquals("Extra FOV: -180", TestGame.widget(screen, "Extra FOV").getMessage().getString());

        // Bobbing and damage tilt map 0..1 onto 0..500: 0.4 gives 200 and 0.5 gives 250.
        TestGame.click(screen, "View Bobbing", 0.4);
        assertEquals(200, read(config).get("bobbing").getAsInt());
        assertEquals("View Bobbing: 200%", TestGame.widget(screen, "View Bobbing").getMessage().getString());

        TestGame.click(screen, "Damage Tilt", 0.5);
        assertEquals(250, read(config).get("damageTilt").getAsInt());
        assertEquals("Damage Tilt: 250%", TestGame.widget(screen, "Damage Tilt").getMessage().getString());
    }

    private static JsonObject read(Path config) throws Exception {
        return new Gson().fromJson(Files.readString(config), JsonObject.class);
    }
}
