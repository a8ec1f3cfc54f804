/*
 * Top-level settings menu with two category buttons, one for camera settings and one for entity
 * glow, plus a Back button. Each category screen gets this screen as its parent, so its Back
 * button returns here, while Back on this screen returns to the screen that opened the menu. The
 * backdrop is a dark gradient over the game when a world is loaded and the panorama otherwise, as
 * on the entity glow screen.
 */
package com.mellabex.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_766;

@Environment(EnvType.CLIENT)
public class KVisualSettingsScreen extends class_437 {
    /**
     * Shared by all instances of this menu, separately from the entity glow screen's own panorama.
     */
    private static final class_766 PANORAMA = new class_766(class_442.field_17774);
    private static final class_2960 PANORAMA_OVERLAY = new class_2960("textures/gui/title/background/panorama_overlay.png");
    private final class_437 parent;

    public KVisualSettingsScreen(class_437 parent) {
        super(class_2561.method_43471("gui.kvisualsettings.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.kvisualsettings.category.camera"), button -> {
                if (this.field_22787 != null) {
                    this.field_22787.method_1507(new CameraSettingsScreen(this));
                }
            }).method_46434(20, 40, 220, 20)
            .method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.kvisualsettings.category.entity_glow"), button -> {
                if (this.field_22787 != null) {
                    this.field_22787.method_1507(new EntityGlowSettingsScreen(this));
                }
            }).method_46434(20, 64, 220, 20)
            .method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.back"), button -> this.method_25419())
            .method_46434(this.field_22789 / 2 - 100, this.field_22790 - 28, 200, 20)
            .method_46431());
    }

    /**
     * Draws nothing, because render paints its own backdrop before super draws the buttons.
     */
    @Override
    public void method_25420(class_332 context) {
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (this.field_22787 != null && this.field_22787.field_1687 != null) {
            context.method_25296(0, 0, this.field_22789, this.field_22790, 0xC0101010, 0xD0101010);
        } else {
            PANORAMA.method_3317(delta, 1.0F);
            context.method_25293(PANORAMA_OVERLAY, 0, 0, this.field_22789, this.field_22790, 0.0F, 0.0F, 16, 128, 16, 128);
        }
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 15, 0xFFFFFF);
    }

    /**
     * Returns to the screen given at construction, so a menu opened from some other screen returns
     * to that screen.
     */
    @Override
    public void method_25419() {
        if (this.field_22787 != null) {
            this.field_22787.method_1507(this.parent);
        }
    }
}
