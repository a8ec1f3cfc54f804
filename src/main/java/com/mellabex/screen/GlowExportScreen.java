/*
 * Text-entry screen that exports the given glow profile as a named preset. The name box is
 * prefilled and focused. The export button writes the preset through GlowPresetStorage and returns
 * to the parent, where init runs again and reloads the preset names.
 */
package com.mellabex.screen;

import com.mellabex.glow.GlowPresetStorage;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class GlowExportScreen extends class_437 {
    private final class_437 parent;
    private final String profileKey;
    private class_342 nameBox;

    public GlowExportScreen(class_437 parent, String profileKey) {
        super(class_2561.method_43471("gui.kvisualsettings.entity_glow.export_title"));
        this.parent = parent;
        this.profileKey = profileKey;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        this.nameBox = new class_342(this.field_22793, this.field_22789 / 2 - 110, 60, 220, 20,
            class_2561.method_43471("gui.kvisualsettings.entity_glow.export_name"));
        // Prefilled so pressing export right away still gives a name. Whatever text is in the box
        // when export is clicked is used as the preset name.
        this.nameBox.method_1852("glow_preset");
        this.method_37063(this.nameBox);
        // Gives the box initial focus so typing goes into it right away.
        this.method_48265(this.nameBox);

        this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.kvisualsettings.entity_glow.export_button"), button -> {
            if (this.field_22787 != null) {
                GlowPresetStorage.exportPreset(this.field_22787, this.nameBox.method_1882(), this.profileKey);
                this.field_22787.method_1507(this.parent);
            }
        }).method_46434(this.field_22789 / 2 - 100, 90, 200, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.back"), button -> this.method_25419())
            .method_46434(this.field_22789 / 2 - 100, this.field_22790 - 28, 200, 20)
            .method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Unlike the other screens here, this uses the default background instead of a custom one.
        this.method_25420(context);
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 20, 0xFFFFFF);
    }

    /**
     * Back and export both return to the parent, which is the instance that opened this screen.
     */
    @Override
    public void method_25419() {
        if (this.field_22787 != null) {
            this.field_22787.method_1507(this.parent);
        }
    }
}
