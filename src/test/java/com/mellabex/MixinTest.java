/*
 * Calls game methods directly and checks what the mod's mixins change: extra FOV is added to the
 * returned FOV, bobbing offsets are scaled by the square of the strength, hurt tilt is scaled and
 * a death roll applied to the pose stack, and listed entities report glowing. Expected matrices
 * are rebuilt with JOML from the same inputs and compared within 1e-5.
 */
package com.mellabex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mellabex.config.KVisualSettingsConfig;

import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_757;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs the stand-in game classes as the real Mixin library wove them at build time.
 */
class MixinTest {
    private static final class_1299 ZOMBIE = new class_1299(class_2561.method_43470("Zombie"));
    private static class_310 client;
    private static class_757 renderer;

    @BeforeAll
    static void start() throws Exception {
        client = TestGame.start(MixinTest.class);
        renderer = new class_757(client);
    }

    @Test
    void extraFovIsAddedToTheBaseFov() {
        KVisualSettingsConfig.setExtraFov(30);
        // The base FOV is 70 here, so +30 gives 100 and -50 gives 20.
        assertEquals(100.0, renderer.method_3196(null, 0.0F, true));
        KVisualSettingsConfig.setExtraFov(-50);
        assertEquals(20.0, renderer.method_3196(null, 0.0F, true));
    }

    @Test
    void bobbingIsScaledBySquaredStrength() {
        class_1657 player = new class_1657("Steve", UUID.randomUUID());
        player.field_5973 = 1.3F;
        player.field_6039 = 1.0F;
        player.field_7505 = 0.1F;
        player.field_7483 = 0.3F;
        client.cameraEntity = player;

        KVisualSettingsConfig.setBobbing(200);
        class_4587 stack = new class_4587();
        renderer.method_3186(stack, 0.5F);
        // walk is -(1.3 + (1.3 - 1.0) * 0.5) = -1.45; bob is 0.1 lerped to 0.3 at 0.5, which is
        // 0.2, times 4, the square of 200% read as 2.
        float walk = -(1.3F + 0.3F * 0.5F);
        float bob = 0.2F * 4.0F;
        assertEquals((float) Math.sin(walk * Math.PI) * bob * 0.5F, stack.matrix.m30(), 1.0E-5F);
        assertEquals(-Math.abs((float) Math.cos(walk * Math.PI) * bob), stack.matrix.m31(), 1.0E-5F);
        // m00 differs from 1, so bobbing also rotates, not only translates.
        assertNotEquals(1.0F, stack.matrix.m00());

        KVisualSettingsConfig.setBobbing(100);
        stack = new class_4587();
        renderer.method_3186(stack, 0.5F);
        assertEquals(new Matrix4f(), stack.matrix);

        KVisualSettingsConfig.setBobbing(200);
        // Strength is 200% again, so only the camera entity not being a class_1657 keeps the
        // matrix the identity below.
        client.cameraEntity = new class_1297(ZOMBIE, UUID.randomUUID());
        stack = new class_4587();
        renderer.method_3186(stack, 0.5F);
        assertEquals(new Matrix4f(), stack.matrix);
    }

    @Test
    void hurtTiltIsScaledAndDeathRotates() {
        KVisualSettingsConfig.setDamageTilt(250);
        class_1309 hurt = new class_1309(ZOMBIE, UUID.randomUUID());
        hurt.field_6235 = 5;
        hurt.field_6254 = 10;
        hurt.damageTiltYaw = 30.0F;
        client.cameraEntity = hurt;
        class_4587 stack = new class_4587();
        renderer.method_3198(stack, 0.0F);
        // field_6235 5 over field_6254 10 at tick delta 0 gives 0.5, whose fourth power is 0.0625;
        // the sine of that times pi, times 14, is scaled by 250% as 2.5, not squared as bobbing
        // is.
        float tilt = (float) Math.sin(0.0625 * Math.PI) * 14.0F * 2.5F;
        Matrix4f expected = new Matrix4f().rotateY((float) Math.toRadians(-30)).rotateZ((float) Math.toRadians(-tilt))
            .rotateY((float) Math.toRadians(30));
        assertTrue(expected.equals(stack.matrix, 1.0E-5F), stack.matrix::toString);

        class_1309 dead = new class_1309(ZOMBIE, UUID.randomUUID());
        dead.health = 0.0F;
        dead.field_6213 = 10;
        client.cameraEntity = dead;
        stack = new class_4587();
        renderer.method_3198(stack, 0.5F);
        // 210.5 is 200 plus death time 10 plus tick delta 0.5; with death time 100 the expected
        // value below uses 220, not 300.5, so that sum is held at 20.
        expected = new Matrix4f().rotate(new Quaternionf().rotationZ((float) Math.toRadians(40.0F - 8000.0F / 210.5F)));
        assertTrue(expected.equals(stack.matrix, 1.0E-5F), stack.matrix::toString);

        dead.field_6213 = 100;
        stack = new class_4587();
        renderer.method_3198(stack, 0.5F);
        expected = new Matrix4f().rotate(new Quaternionf().rotationZ((float) Math.toRadians(40.0F - 8000.0F / 220.0F)));
        assertTrue(expected.equals(stack.matrix, 1.0E-5F), stack.matrix::toString);
    }

    @Test
    void listedEntitiesGlowAndOthersKeepTheirFlag() {
        class_1297 listed = new class_1297(ZOMBIE, UUID.randomUUID());
        class_1297 other = new class_1297(ZOMBIE, UUID.randomUUID());
        KVisualSettingsConfig.addOrUpdateGlowEntity("global", listed.method_5845(), "Zombie");

        // A listed UUID glows with no tick or scoreboard; an unlisted entity still reports its own
        // glowing flag.
        assertTrue(listed.method_5851());
        assertFalse(other.method_5851());
        other.glowing = true;
        assertTrue(other.method_5851());
    }
}
