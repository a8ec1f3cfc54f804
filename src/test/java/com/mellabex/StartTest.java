/*
 * Checks that a press of the open-menu key opens the main menu on the next tick only when no
 * screen is open, and leaves any other open screen in place.
 */
package com.mellabex;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.mellabex.screen.GlowExportScreen;
import com.mellabex.screen.KVisualSettingsScreen;

import net.minecraft.class_310;
import net.minecraft.class_437;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void openMenuKeyOpensTheMenuOnlyWhenNoScreenIsOpen() throws Exception {
        class_310 client = TestGame.start(StartTest.class);

        KVisualSettingsClient.OPEN_MENU_KEY.press();
        // The press is acted on only when the client ticks.
        client.tick();
        assertInstanceOf(KVisualSettingsScreen.class, client.field_1755);

        class_437 other = new GlowExportScreen(null, "global");
        client.method_1507(other);
        KVisualSettingsClient.OPEN_MENU_KEY.press();
        client.tick();
        assertSame(other, client.field_1755);
    }
}
