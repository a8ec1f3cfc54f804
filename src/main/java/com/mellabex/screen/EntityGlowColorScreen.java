/*
 * Edits the RGB glow color stored for one entity id under a glow profile key. The constructor
 * loads the stored color, or the defaults of a new GlowEntityEntry. Three class_357 controls map
 * each channel between 0 and 255. Each change writes all three channels back through save.
 * method_25394 draws the background, the controls, the title and a swatch of the current color.
 * The back button returns to the parent.
 */
package com.mellabex.screen;

import com.mellabex.config.KVisualSettingsConfig;
import com.mellabex.glow.GlowProfileContext;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_766;

@Environment(EnvType.CLIENT)
public class EntityGlowColorScreen extends class_437 {
    private static final class_766 PANORAMA = new class_766(class_442.field_17774);
    private static final class_2960 PANORAMA_OVERLAY = new class_2960("textures/gui/title/background/panorama_overlay.png");

    private final class_437 parent;
    private final String entityUuid;
    private final String profileKey;

    private int r;
    private int g;
    private int b;

    public EntityGlowColorScreen(class_437 parent, String entityUuid) {
        super(class_2561.method_43471("gui.kvisualsettings.entity_glow.color_title"));
        this.parent = parent;
        this.entityUuid = entityUuid;
        // The key is captured once, so save keeps writing under this profile even if
        // GlowProfileContext.current later returns another.
        this.profileKey = GlowProfileContext.current(class_310.method_1551());

        // A missing entry only supplies defaults; nothing is stored until a control changes, since
        // only save writes.
        KVisualSettingsConfig.GlowEntityEntry entry = KVisualSettingsConfig.getGlowEntity(profileKey, entityUuid)
                .orElseGet(KVisualSettingsConfig.GlowEntityEntry::new);
        this.r = entry.r;
        this.g = entry.g;
        this.b = entry.b;
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // toSlider divides by 255, so 255 starts at 1.0 and 128 at about 0.502.
        this.method_37063(new class_357(20, 40, 220, 20, class_2561.method_43469("gui.kvisualsettings.entity_glow.red", r), toSlider(r)) {
            @Override
            protected void method_25346() {
                this.method_25355(class_2561.method_43469("gui.kvisualsettings.entity_glow.red", fromSlider(this.field_22753)));
            }

            @Override
            protected void method_25344() {
                EntityGlowColorScreen.this.r = fromSlider(this.field_22753);
                // save sends all three channels, so the stored color always matches the three
                // fields.
                EntityGlowColorScreen.this.save();
            }
        });

        this.method_37063(new class_357(20, 64, 220, 20, class_2561.method_43469("gui.kvisualsettings.entity_glow.green", g), toSlider(g)) {
            @Override
            protected void method_25346() {
                this.method_25355(class_2561.method_43469("gui.kvisualsettings.entity_glow.green", fromSlider(this.field_22753)));
            }

            @Override
            protected void method_25344() {
                EntityGlowColorScreen.this.g = fromSlider(this.field_22753);
                EntityGlowColorScreen.this.save();
            }
        });

        this.method_37063(new class_357(20, 88, 220, 20, class_2561.method_43469("gui.kvisualsettings.entity_glow.blue", b), toSlider(b)) {
            @Override
            protected void method_25346() {
                this.method_25355(class_2561.method_43469("gui.kvisualsettings.entity_glow.blue", fromSlider(this.field_22753)));
            }

            @Override
            protected void method_25344() {
                EntityGlowColorScreen.this.b = fromSlider(this.field_22753);
                EntityGlowColorScreen.this.save();
            }
        });

        this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.back"), button -> this.method_25419())
                .method_46434(this.field_22789 / 2 - 100, this.field_22790 - 28, 200, 20)
                .method_46431());
    }

    private void save() {
        KVisualSettingsConfig.setGlowColor(profileKey, entityUuid, r, g, b);
    }

    @Override
    public void method_25420(class_332 guiGraphics) {
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (this.field_22787 != null && this.field_22787.field_1687 != null) {
            guiGraphics.method_25296(0, 0, this.field_22789, this.field_22790, 0xC0101010, 0xD0101010);
        } else {
            PANORAMA.method_3317(partialTick, 1.0F);
            guiGraphics.method_25293(PANORAMA_OVERLAY, 0, 0, this.field_22789, this.field_22790, 0.0F, 0.0F, 16, 128, 16, 128);
        }

        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 15, 0xFFFFFF);

        // Packs opaque ARGB from channels in 0..255: r 255, g 128, b 0 gives 0xFFFF8000.
        int preview = 0xFF000000 | (r << 16) | (g << 8) | b;
        // The swatch spans x from center+20 to center+100 and y from 40 to 108, the same height as
        // the three control rows.
        guiGraphics.method_25294(this.field_22789 / 2 + 20, 40, this.field_22789 / 2 + 100, 108, preview);
    }

    @Override
    public void method_25419() {
        // Without field_22787 nothing happens, so the screen stays open.
        if (this.field_22787 != null) {
            this.field_22787.method_1507(this.parent);
        }
    }

    private static double toSlider(int value) {
        return value / 255.0D;
    }

    private static int fromSlider(double value) {
        // The 0.5 offset and the clamp to 0..255 keep out-of-range values from reaching the shifts
        // in the preview packing.
        return class_3532.method_15340(class_3532.method_15357(value * 255.0D + 0.5D), 0, 255);
    }
}
