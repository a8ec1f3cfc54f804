/*
 * A screen with three class_357 controls edits extra FOV (-360 to 360), bobbing (0 to 500) and
 * damage tilt (0 to 500). The constructor reads the starting values from KVisualSettingsConfig.
 * Each control maps between its 0-to-1 value and the integer range with toSliderValue and
 * fromSliderValue. Each change is written straight to the config, so there is no separate save
 * step. The back button and method_25419 both return to the parent.
 */
package com.mellabex.screen;

import com.mellabex.config.KVisualSettingsConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_766;

@Environment(EnvType.CLIENT)
public class CameraSettingsScreen extends class_437 {
    private static final class_766 PANORAMA = new class_766(class_442.field_17774);
    private static final class_2960 PANORAMA_OVERLAY = new class_2960("textures/gui/title/background/panorama_overlay.png");
    private final class_437 parent;

    private int extraFov;
    private int bobbing;
    private int damageTilt;

    public CameraSettingsScreen(class_437 parent) {
        super(class_2561.method_43471("gui.kvisualsettings.camera.title"));
        this.parent = parent;
        // method_25426 builds the controls from these fields, so they must be set before it runs.
        this.extraFov = KVisualSettingsConfig.getExtraFov();
        this.bobbing = KVisualSettingsConfig.getBobbing();
        this.damageTilt = KVisualSettingsConfig.getDamageTilt();
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // An extraFov of 0 maps to (0 + 360) / 720 = 0.5, the middle of the control.
        this.method_37063(new class_357(20, 40, 220, 20, class_2561.method_43469("gui.kvisualsettings.extra_fov", signed(this.extraFov)), toSliderValue(this.extraFov, -360, 360)) {
            @Override
            protected void method_25346() {
                // The label uses the same conversion as the stored value, so the shown number
                // matches what is saved.
                this.method_25355(class_2561.method_43469("gui.kvisualsettings.extra_fov", signed(fromSliderValue(this.field_22753, -360, 360))));
            }

            @Override
            protected void method_25344() {
                CameraSettingsScreen.this.extraFov = fromSliderValue(this.field_22753, -360, 360);
                // The config is written on every change, not only when the screen closes.
                KVisualSettingsConfig.setExtraFov(CameraSettingsScreen.this.extraFov);
            }
        });

        // A bobbing of 100 maps to 100 / 500 = 0.2.
        this.method_37063(new class_357(20, 64, 220, 20, class_2561.method_43469("gui.kvisualsettings.bobbing", this.bobbing), toSliderValue(this.bobbing, 0, 500)) {
            @Override
            protected void method_25346() {
                this.method_25355(class_2561.method_43469("gui.kvisualsettings.bobbing", fromSliderValue(this.field_22753, 0, 500)));
            }

            @Override
            protected void method_25344() {
                CameraSettingsScreen.this.bobbing = fromSliderValue(this.field_22753, 0, 500);
                KVisualSettingsConfig.setBobbing(CameraSettingsScreen.this.bobbing);
            }
        });

        this.method_37063(new class_357(20, 88, 220, 20, class_2561.method_43469("gui.kvisualsettings.damage_tilt", this.damageTilt), toSliderValue(this.damageTilt, 0, 500)) {
            @Override
            protected void method_25346() {
                this.method_25355(class_2561.method_43469("gui.kvisualsettings.damage_tilt", fromSliderValue(this.field_22753, 0, 500)));
            }

            @Override
            protected void method_25344() {
                CameraSettingsScreen.this.damageTilt = fromSliderValue(this.field_22753, 0, 500);
                KVisualSettingsConfig.setDamageTilt(CameraSettingsScreen.this.damageTilt);
            }
        });

        // The button is centered, 200 wide, 28 above the bottom edge, and routes through
        // method_25419 so both exits restore the parent.
        this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.back"), button -> this.method_25419())
                .method_46434(this.field_22789 / 2 - 100, this.field_22790 - 28, 200, 20)
                .method_46431());
    }

    /**
     * Left empty so the background drawn in method_25394 is the only one.
     */
    @Override
    public void method_25420(class_332 guiGraphics) {
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        // With a non-null field_1687, a translucent gradient is drawn over the scene; otherwise
        // the panorama and its overlay are drawn.
        if (this.field_22787 != null && this.field_22787.field_1687 != null) {
            guiGraphics.method_25296(0, 0, this.field_22789, this.field_22790, 0xC0101010, 0xD0101010);
        } else {
            PANORAMA.method_3317(partialTick, 1.0F);
            guiGraphics.method_25293(PANORAMA_OVERLAY, 0, 0, this.field_22789, this.field_22790, 0.0F, 0.0F, 16, 128, 16, 128);
        }

        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
        // The title is drawn after super so it sits above the controls, centered at y 15.
        guiGraphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 15, 0xFFFFFF);
    }

    @Override
    public void method_25419() {
        if (this.field_22787 != null) {
            this.field_22787.method_1507(this.parent);
        }
    }

    /**
     * Requires max > min; a value outside the range gives a result outside 0 to 1.
     */
    private static double toSliderValue(int value, int min, int max) {
        return (double)(value - min) / (max - min);
    }

    private static int fromSliderValue(double sliderValue, int min, int max) {
        // Adding 0.5 before method_15357 and then clamping with method_15340 keeps the result in
        // [min, max]; a value of 0.25 on 0..500 passes 125.5 to method_15357.
        return class_3532.method_15340(class_3532.method_15357(sliderValue * (max - min) + 0.5D) + min, min, max);
    }

    /**
     * Only positive values get a plus; 0 shows as "0" and -30 as "-30".
     */
    private static String signed(int value) {
        return value > 0 ? "+" + value : String.valueOf(value);
    }
}
