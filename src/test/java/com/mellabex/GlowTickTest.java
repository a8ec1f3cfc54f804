/*
 * Checks what a client tick does with the glow profiles: each listed entity in the world joins a
 * scoreboard team named and coloured after the formatting colour nearest its RGB, and leaves it
 * once unlisted or once the current profile changes. It also checks how the profile name comes
 * from the client's server entry and integrated server, after each test resets profiles, server
 * entry, server and world.
 */
package com.mellabex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mellabex.config.KVisualSettingsConfig;
import com.mellabex.glow.GlowProfileContext;
import com.mellabex.screen.EntityGlowSettingsScreen;

import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.class_1132;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_269;
import net.minecraft.class_310;
import net.minecraft.class_3966;
import net.minecraft.class_638;
import net.minecraft.class_642;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GlowTickTest {
    private static final class_1299 ZOMBIE = new class_1299(class_2561.method_43470("Zombie"));
    private static class_310 client;
    private class_638 world;
    private class_269 scoreboard;

    @BeforeAll
    static void start() throws Exception {
        client = TestGame.start(GlowTickTest.class);
    }

    @BeforeEach
    void freshWorld() {
        KVisualSettingsConfig.clearAllGlowProfiles();
        client.serverEntry = null;
        client.server = null;
        this.world = new class_638();
        this.scoreboard = this.world.method_8428();
        client.field_1687 = this.world;
    }

    @Test
    void listedEntitiesJoinTheirColourTeamAndLeaveIt() {
        class_1297 zombie = this.spawn(new class_1297(ZOMBIE, UUID.randomUUID()));
        class_1657 steve = this.spawn(new class_1657("Steve", UUID.randomUUID()));
        KVisualSettingsConfig.addOrUpdateGlowEntity("global", zombie.method_5845(), "Zombie");
        KVisualSettingsConfig.setGlowColor("global", zombie.method_5845(), 200, 30, 30);
        KVisualSettingsConfig.addOrUpdateGlowEntity("global", steve.method_5845(), "Steve");
        // The zombie's 200,30,30 lands on kvs_dark_red, whose colour is field_1079; Steve keeps
        // the default white and joins kvs_white.
        client.tick();

        assertSame(this.scoreboard.method_1153("kvs_dark_red"), this.scoreboard.teamOf(zombie.method_5845()));
        assertEquals(class_124.field_1079, this.scoreboard.teamOf(zombie.method_5845()).color);
        // A player joins under its name as well as its UUID.
        assertSame(this.scoreboard.method_1153("kvs_white"), this.scoreboard.teamOf("Steve"));
        assertSame(this.scoreboard.method_1153("kvs_white"), this.scoreboard.teamOf(steve.method_5845()));

        KVisualSettingsConfig.removeGlowEntity("global", steve.method_5845());
        client.tick();
        // Unlisting takes both of the player's entries off the team on the next tick; the zombie
        // stays.
        assertNull(this.scoreboard.teamOf("Steve"));
        assertNull(this.scoreboard.teamOf(steve.method_5845()));
        assertTrue(this.scoreboard.teamOf(zombie.method_5845()) != null);

        // Another profile is a new context: what the mod put on teams before is cleared.
        client.serverEntry = new class_642("play.example.net");
        // The server entry alone switches to a profile for that server, whose list is empty.
        client.tick();
        assertNull(this.scoreboard.teamOf(zombie.method_5845()));
    }

    @Test
    void equallyNearColoursKeepTheEarlierOne() {
        class_1297 dark = this.spawn(new class_1297(ZOMBIE, UUID.randomUUID()));
        class_1297 light = this.spawn(new class_1297(ZOMBIE, UUID.randomUUID()));
        KVisualSettingsConfig.addOrUpdateGlowEntity("global", dark.method_5845(), "Dark");
        // Each of these colours lies equally near two formatting colours; the expected field_1074
        // and field_1054 are the earlier of each pair.
        KVisualSettingsConfig.setGlowColor("global", dark.method_5845(), 0, 0, 85);
        KVisualSettingsConfig.addOrUpdateGlowEntity("global", light.method_5845(), "Light");
        KVisualSettingsConfig.setGlowColor("global", light.method_5845(), 255, 255, 170);
        client.tick();

        assertEquals(class_124.field_1074, this.scoreboard.teamOf(dark.method_5845()).color);
        assertEquals(class_124.field_1054, this.scoreboard.teamOf(light.method_5845()).color);
    }

    @Test
    void profilesFollowTheServerOrWorldAndKeepTheirEntriesApart() {
        assertEquals("global", GlowProfileContext.current(client));
        Path save = client.field_1697.toPath().resolve("saves/World 1/../World 2");
        client.server = new class_1132(save);
        // The name uses the absolute, normalized save path, so World 1/.. drops out and the
        // profile ends in World 2; with no server entry, the integrated server decides.
        assertEquals("singleplayer:" + save.toAbsolutePath().normalize(), GlowProfileContext.current(client));
        client.serverEntry = new class_642("  ");
        // A blank address does not take over from the integrated server.
        assertEquals("singleplayer:" + save.toAbsolutePath().normalize(), GlowProfileContext.current(client));
        client.serverEntry = new class_642("  Play.Example.NET ");
        // A non-blank address wins and is trimmed and lowercased.
        assertEquals("server:play.example.net", GlowProfileContext.current(client));

        class_1297 zombie = this.spawn(new class_1297(ZOMBIE, UUID.randomUUID()));
        client.field_1765 = new class_3966(zombie);
        client.method_1507(new EntityGlowSettingsScreen(null));
        TestGame.click(client.field_1755, "Add Looked-At Entity");
        // The zombie added through the screen glows while that server profile is current.
        assertTrue(zombie.method_5851());

        client.serverEntry = null;
        client.server = null;
        // With both cleared the profile is global again, where the zombie is not listed, so it
        // stops glowing without a tick and the screen shows an empty list.
        assertFalse(zombie.method_5851());
        client.method_1507(new EntityGlowSettingsScreen(null));
        assertTrue(TestGame.render(client.field_1755).stream().anyMatch(line -> line.startsWith("text No glowing entities")));
    }

    private <T extends class_1297> T spawn(T entity) {
        this.world.entities.add(entity);
        return entity;
    }
}
