/*
 * Client screen that shows the glowing entities of the current glow profile in a list on the right
 * and saved glow presets in a list on the left, with buttons to add the entity under the
 * crosshair, delete everything, export and go back. Init reads the profile key, entries and preset
 * names once. Each change (add, delete, delete all, preset import) goes through
 * KVisualSettingsConfig and then replaces this screen with a new instance that has the same
 * parent, so both lists and their scroll limits are rebuilt from stored data. Each list keeps its
 * own scroll offset and limit, and drawing, wheel and click handling all use them.
 */
package com.mellabex.screen;

import com.mellabex.KVisualSettings;
import com.mellabex.config.KVisualSettingsConfig;
import com.mellabex.glow.EntityGlowController;
import com.mellabex.glow.GlowPresetStorage;
import com.mellabex.glow.GlowProfileContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_3966;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_766;

@Environment(EnvType.CLIENT)
public class EntityGlowSettingsScreen extends class_437 {
    /**
     * Static, so one panorama instance is shared by every instance of this screen and keeps
     * turning when the screen is reopened after an edit.
     */
    private static final class_766 PANORAMA = new class_766(class_442.field_17774);
    private static final class_2960 PANORAMA_OVERLAY = new class_2960("textures/gui/title/background/panorama_overlay.png");
    private static final class_2960 COLOR_ICON = new class_2960(KVisualSettings.MOD_ID, "textures/gui/color_icon.png");
    private static final class_2960 DELETE_ICON = new class_2960(KVisualSettings.MOD_ID, "textures/gui/delete_icon.png");
    private final class_437 parent;
    /**
     * Replaced in init by the current profile key. Every config read and write on this screen uses
     * this key.
     */
    private String profileKey = "global";
    private List<KVisualSettingsConfig.GlowEntityEntry> entries = new ArrayList<>();
    private List<String> presetNames = new ArrayList<>();

    /**
     * Layout of the entity list. These values depend on the screen size, so init sets them before
     * any drawing or hit testing uses them.
     */
    private int listLeft;
    private int listTop;
    private int listWidth;
    private int listHeight;
    /**
     * Height of one entity row in pixels. Scroll limits, row positions and click-to-index mapping
     * all divide or multiply by it.
     */
    private int rowHeight = 24;
    /**
     * Pixels the entity list content is shifted up. It is kept within 0..maxScroll by
     * refreshScrollLimits and the wheel handler.
     */
    private int scrollOffset;
    private int maxScroll;
    private int presetLeft;
    private int presetTop;
    private int presetWidth;
    private int presetHeight;
    private int presetRowHeight = 20;
    private int presetScrollOffset;
    private int presetMaxScroll;

    public EntityGlowSettingsScreen(class_437 parent) {
        super(class_2561.method_43471("gui.kvisualsettings.entity_glow.title"));
        this.parent = parent;
    }

    /**
     * Runs each time the screen is shown or resized, so data is reloaded and the layout is
     * recomputed from the current width and height.
     */
    @Override
    protected void method_25426() {
        super.method_25426();
        // The profile key must be set before the entries are loaded, because the entries are
        // fetched per profile.
        this.profileKey = GlowProfileContext.current(this.field_22787);
        this.entries = KVisualSettingsConfig.getGlowEntities(this.profileKey);
        this.presetNames = GlowPresetStorage.listPresetNames(this.field_22787);

        // With a width of 854, listLeft is 427 + 70 = 497 and listWidth is 854 - 497 - 20 = 337.
        // The 6-pixel scrollbar then sits at 501..507 past listLeft, ending 10 pixels before the
        // right edge.
        this.listLeft = this.field_22789 / 2 + 70;
        this.listTop = 40;
        this.listWidth = this.field_22789 - this.listLeft - 20;
        this.listHeight = this.field_22790 - this.listTop - 36;
        this.presetLeft = 20;
        this.presetTop = 116;
        this.presetWidth = 220;
        this.presetHeight = this.field_22790 - this.presetTop - 36;
        // Called only after listHeight and presetHeight are set, since both limits subtract the
        // visible height from the content height.
        this.refreshScrollLimits();
        this.refreshPresetScrollLimits();

        this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.kvisualsettings.entity_glow.add"), button -> this.addLookedAtEntity())
            .method_46434(20, 40, 220, 20)
            .method_46431());
        // After clearing, a new instance is opened so the now-empty data is read back in. The
        // client glow is cleared only when a client is present.
        this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.kvisualsettings.entity_glow.delete_all"), button -> {
            KVisualSettingsConfig.clearAllGlowProfiles();
            if (this.field_22787 != null) {
                EntityGlowController.clearAllClientGlow(this.field_22787);
                // The original parent is passed on, so Back still leads to the screen that first
                // opened this one and not to this discarded instance.
                this.field_22787.method_1507(new EntityGlowSettingsScreen(this.parent));
            }
        }).method_46434(20, 64, 220, 20)
            .method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.kvisualsettings.entity_glow.export_button"), button -> {
            if (this.field_22787 != null) {
                this.field_22787.method_1507(new GlowExportScreen(this, this.profileKey));
            }
        }).method_46434(20, 88, 220, 20)
            .method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.back"), button -> this.method_25419())
            .method_46434(this.field_22789 / 2 - 100, this.field_22790 - 28, 200, 20)
            .method_46431());
    }

    /**
     * Does nothing unless a world is loaded and the crosshair target is an entity hit.
     */
    private void addLookedAtEntity() {
        if (this.field_22787 == null || this.field_22787.field_1687 == null || this.field_22787.field_1765 == null) {
            return;
        }
        if (this.field_22787.field_1765 instanceof class_3966 hit) {
            class_1297 entity = hit.method_17782();
            String uuid = entity.method_5667().toString();
            String defaultName;
            // A player is stored under their own name. Any other entity is stored under its entity
            // type's name.
            if (entity instanceof class_1657 player) {
                defaultName = player.method_5477().getString();
            } else {
                defaultName = entity.method_5864().method_5897().getString();
            }
            // Re-adding an entity that is already listed keeps its stored name instead of
            // producing a new numbered one.
            String displayName = makeUniqueDisplayName(uuid, defaultName);
            KVisualSettingsConfig.addOrUpdateGlowEntity(this.profileKey, uuid, displayName);
            this.field_22787.method_1507(new EntityGlowSettingsScreen(this.parent));
        }
    }

    /**
     * Draws nothing. Render paints its own backdrop before calling super.
     */
    @Override
    public void method_25420(class_332 context) {
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // With a world loaded, a dark translucent gradient is drawn over the game. With no world,
        // the panorama and its overlay are shown instead.
        if (this.field_22787 != null && this.field_22787.field_1687 != null) {
            context.method_25296(0, 0, this.field_22789, this.field_22790, 0xC0101010, 0xD0101010);
        } else {
            PANORAMA.method_3317(delta, 1.0F);
            context.method_25293(PANORAMA_OVERLAY, 0, 0, this.field_22789, this.field_22790, 0.0F, 0.0F, 16, 128, 16, 128);
        }
        // Super draws the added buttons. The title and both lists come after it so they are
        // painted on top.
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 15, 0xFFFFFF);
        this.renderEntityList(context, mouseX, mouseY);
        this.renderPresetList(context, mouseX, mouseY);
    }

    /**
     * Draws the entity list frame, then its rows clipped by a scissor to the inside of the 1-pixel
     * border, then the scrollbar outside the clip.
     */
    private void renderEntityList(class_332 context, int mouseX, int mouseY) {
        context.method_25294(this.listLeft, this.listTop, this.listLeft + this.listWidth, this.listTop + this.listHeight, 0x80000000);
        context.method_25294(this.listLeft, this.listTop, this.listLeft + this.listWidth, this.listTop + 1, 0xFF505050);
        context.method_25294(this.listLeft, this.listTop + this.listHeight - 1, this.listLeft + this.listWidth, this.listTop + this.listHeight,
            0xFF505050);
        context.method_25294(this.listLeft, this.listTop, this.listLeft + 1, this.listTop + this.listHeight, 0xFF505050);
        context.method_25294(this.listLeft + this.listWidth - 1, this.listTop, this.listLeft + this.listWidth, this.listTop + this.listHeight,
            0xFF505050);
        // The scissor must be disabled again after the rows are drawn. Otherwise the title of the
        // next list and the scrollbars would be clipped too.
        context.method_44379(this.listLeft + 1, this.listTop + 1, this.listLeft + this.listWidth - 1, this.listTop + this.listHeight - 1);
        if (this.entries.isEmpty()) {
            context.method_27534(this.field_22793, class_2561.method_43471("gui.kvisualsettings.entity_glow.empty"), this.listLeft + this.listWidth / 2,
                this.listTop + 8, 0xFFAAAAAA);
        } else {
            for (int i = 0; i < this.entries.size(); i++) {
                KVisualSettingsConfig.GlowEntityEntry entry = this.entries.get(i);
                // With rowHeight 24 and scrollOffset 30, row 3 starts at listTop + 72 - 30 =
                // listTop + 42.
                int rowTop = this.listTop + i * this.rowHeight - this.scrollOffset;
                // Rows entirely above or below the box are skipped. Partly visible rows are still
                // drawn and are cut by the scissor.
                if (rowTop + this.rowHeight < this.listTop || rowTop > this.listTop + this.listHeight) {
                    continue;
                }

                int rowBg = i % 2 == 0 ? 0x50202020 : 0x50303030;
                context.method_25294(this.listLeft + 1, rowTop, this.listLeft + this.listWidth - 1, rowTop + this.rowHeight - 1, rowBg);
                // The stored channels are packed into an opaque ARGB color. For example r=255,
                // g=128, b=0 gives 0xFF FF8000.
                int nameColor = 0xFF000000 | (entry.r << 16) | (entry.g << 8) | entry.b;
                context.method_25303(this.field_22793, entry.name, this.listLeft + 6, rowTop + 7, nameColor);

                int colorBtnX = this.getColorButtonX();
                int deleteBtnX = this.getDeleteButtonX();

                this.drawIconButton(context, colorBtnX, rowTop + 2, COLOR_ICON);
                this.drawIconButton(context, deleteBtnX, rowTop + 2, DELETE_ICON);
            }
        }
        context.method_44380();
        this.renderScrollbar(context);
    }

    /**
     * The button is 22x20 with a 1-pixel darker border and a 16x16 icon inset 3 pixels from the
     * left and 2 from the top. The click handler tests the same 22x20 area at rowTop + 2.
     */
    private void drawIconButton(class_332 context, int x, int y, class_2960 icon) {
        context.method_25294(x, y, x + 22, y + 20, 0xFF4C4C4C);
        context.method_25294(x + 1, y + 1, x + 21, y + 19, 0xFF666666);
        context.method_25290(icon, x + 3, y + 2, 0.0F, 0.0F, 16, 16, 16, 16);
    }

    /**
     * Track height equals listHeight. The thumb is drawn with a light top line and a dark bottom
     * line.
     */
    private void renderScrollbar(class_332 context) {
        int trackX = this.listLeft + this.listWidth + 4;
        context.method_25294(trackX, this.listTop, trackX + 6, this.listTop + this.listHeight, 0x80000000);
        int thumbHeight = this.getThumbHeight();
        int thumbY = this.getThumbY(thumbHeight);
        context.method_25294(trackX, thumbY, trackX + 6, thumbY + thumbHeight, 0xFFC0C0C0);
        context.method_25294(trackX, thumbY, trackX + 6, thumbY + 1, 0xFFFFFFFF);
        context.method_25294(trackX, thumbY + thumbHeight - 1, trackX + 6, thumbY + thumbHeight, 0xFF606060);
    }

    /**
     * When nothing scrolls, the thumb fills the whole track.
     */
    private int getThumbHeight() {
        if (this.maxScroll <= 0) {
            return this.listHeight;
        }
        int contentHeight = this.entries.size() * this.rowHeight;
        // The thumb is proportional to the visible fraction, with a minimum of 20. For 30 rows,
        // content is 720; with listHeight 404 this gives 404*404/720 = 226.
        return Math.max(20, this.listHeight * this.listHeight / contentHeight);
    }

    /**
     * Maps scrollOffset/maxScroll onto the free track length. For example, with thumb 226, travel
     * is 178, and offset 158 of max 316 puts the thumb 89 pixels below listTop.
     */
    private int getThumbY(int thumbHeight) {
        if (this.maxScroll <= 0) {
            return this.listTop;
        }
        int travel = this.listHeight - thumbHeight;
        return this.listTop + (int) ((double) this.scrollOffset / this.maxScroll * travel);
    }

    /**
     * The color button sits just left of the delete button. Both are 22 wide, so the delete button
     * ends exactly at the list's right edge.
     */
    private int getColorButtonX() {
        return this.listLeft + this.listWidth - 46;
    }

    private int getDeleteButtonX() {
        return this.listLeft + this.listWidth - 22;
    }

    /**
     * Half-open rectangle test: the left and top edges count as inside, the right and bottom edges
     * do not.
     */
    private boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /**
     * Content shorter than the box gives maxScroll 0. The current offset is clamped so a shrunken
     * list never shows empty space past its end.
     */
    private void refreshScrollLimits() {
        int contentHeight = this.entries.size() * this.rowHeight;
        this.maxScroll = Math.max(0, contentHeight - this.listHeight);
        this.scrollOffset = class_3532.method_15340(this.scrollOffset, 0, this.maxScroll);
    }

    /**
     * Same frame, clipped rows and scrollbar scheme as the entity list, but using the preset
     * fields and a 20-pixel row. The heading is drawn 10 pixels above the box.
     */
    private void renderPresetList(class_332 context, int mouseX, int mouseY) {
        context.method_27535(this.field_22793, class_2561.method_43471("gui.kvisualsettings.entity_glow.presets"), this.presetLeft, this.presetTop - 10, 0xFFCCCCCC);
        context.method_25294(this.presetLeft, this.presetTop, this.presetLeft + this.presetWidth, this.presetTop + this.presetHeight,
            0x80000000);
        context.method_25294(this.presetLeft, this.presetTop, this.presetLeft + this.presetWidth, this.presetTop + 1, 0xFF505050);
        context.method_25294(this.presetLeft, this.presetTop + this.presetHeight - 1, this.presetLeft + this.presetWidth,
            this.presetTop + this.presetHeight, 0xFF505050);
        context.method_25294(this.presetLeft, this.presetTop, this.presetLeft + 1, this.presetTop + this.presetHeight, 0xFF505050);
        context.method_25294(this.presetLeft + this.presetWidth - 1, this.presetTop, this.presetLeft + this.presetWidth,
            this.presetTop + this.presetHeight, 0xFF505050);
        context.method_44379(this.presetLeft + 1, this.presetTop + 1, this.presetLeft + this.presetWidth - 1,
            this.presetTop + this.presetHeight - 1);

        if (this.presetNames.isEmpty()) {
            context.method_27534(this.field_22793, class_2561.method_43471("gui.kvisualsettings.entity_glow.no_presets"),
                this.presetLeft + this.presetWidth / 2, this.presetTop + 8, 0xFFAAAAAA);
        } else {
            for (int i = 0; i < this.presetNames.size(); i++) {
                // The skip test below lets partly visible rows through, and the scissor then cuts
                // them.
                int rowTop = this.presetTop + i * this.presetRowHeight - this.presetScrollOffset;
                if (rowTop + this.presetRowHeight < this.presetTop || rowTop > this.presetTop + this.presetHeight) {
                    continue;
                }
                int rowBg = i % 2 == 0 ? 0x50202020 : 0x50303030;
                context.method_25294(this.presetLeft + 1, rowTop, this.presetLeft + this.presetWidth - 1, rowTop + this.presetRowHeight - 1, rowBg);
                context.method_25303(this.field_22793, this.presetNames.get(i), this.presetLeft + 6, rowTop + 6, 0xFFFFFFFF);
            }
        }

        context.method_44380();

        // The preset scrollbar draws only the track and thumb, without the highlight lines of the
        // entity scrollbar.
        int trackX = this.presetLeft + this.presetWidth + 4;
        context.method_25294(trackX, this.presetTop, trackX + 6, this.presetTop + this.presetHeight, 0x80000000);
        int thumbHeight = this.getPresetThumbHeight();
        int thumbY = this.getPresetThumbY(thumbHeight);
        context.method_25294(trackX, thumbY, trackX + 6, thumbY + thumbHeight, 0xFFC0C0C0);
    }

    /**
     * Mirrors refreshScrollLimits for the preset list, using presetRowHeight and presetHeight.
     */
    private void refreshPresetScrollLimits() {
        int contentHeight = this.presetNames.size() * this.presetRowHeight;
        this.presetMaxScroll = Math.max(0, contentHeight - this.presetHeight);
        this.presetScrollOffset = class_3532.method_15340(this.presetScrollOffset, 0, this.presetMaxScroll);
    }

    /**
     * Same proportional thumb as the entity list, with the same 20-pixel minimum.
     */
    private int getPresetThumbHeight() {
        if (this.presetMaxScroll <= 0) {
            return this.presetHeight;
        }
        int contentHeight = this.presetNames.size() * this.presetRowHeight;
        return Math.max(20, this.presetHeight * this.presetHeight / contentHeight);
    }

    /**
     * Same offset-to-track mapping as getThumbY, using the preset scroll values.
     */
    private int getPresetThumbY(int thumbHeight) {
        if (this.presetMaxScroll <= 0) {
            return this.presetTop;
        }
        int travel = this.presetHeight - thumbHeight;
        return this.presetTop + (int) ((double) this.presetScrollOffset / this.presetMaxScroll * travel);
    }

    /**
     * The hit areas are widened by 10 pixels so the wheel also works over each list's scrollbar,
     * which sits 4..10 pixels right of the box.
     */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        if (this.inside(mouseX, mouseY, this.listLeft, this.listTop, this.listWidth + 10, this.listHeight)) {
            // Each wheel unit moves 12 pixels, and positive amounts scroll toward the top. For
            // example, offset 30 with amount 1.0 becomes 18, and it is clamped to 0..maxScroll.
            this.scrollOffset = class_3532.method_15340(this.scrollOffset - (int) (amount * 12.0), 0, this.maxScroll);
            return true;
        }
        if (this.inside(mouseX, mouseY, this.presetLeft, this.presetTop, this.presetWidth + 10, this.presetHeight)) {
            this.presetScrollOffset = class_3532.method_15340(this.presetScrollOffset - (int) (amount * 12.0), 0, this.presetMaxScroll);
            return true;
        }
        return super.method_25401(mouseX, mouseY, amount);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0 && this.inside(mouseX, mouseY, this.listLeft, this.listTop, this.listWidth, this.listHeight)) {
            // Converts the screen y to a content y, then to a row. For example, y=100, listTop=40
            // and offset 30 give 90, which is row 3.
            int localY = (int) mouseY - this.listTop + this.scrollOffset;
            int index = localY / this.rowHeight;
            if (index >= 0 && index < this.entries.size()) {
                KVisualSettingsConfig.GlowEntityEntry entry = this.entries.get(index);
                // The row top is recomputed with the same formula as rendering, so the icon hit
                // boxes line up with what is drawn.
                int rowTop = this.listTop + index * this.rowHeight - this.scrollOffset;
                if (this.inside(mouseX, mouseY, this.getColorButtonX(), rowTop + 2, 22, 20)) {
                    if (this.field_22787 != null) {
                        this.field_22787.method_1507(new EntityGlowColorScreen(this, entry.uuid));
                    }
                    return true;
                }
                // After removal, the client glow is cleared and the screen is rebuilt so the list
                // and scroll limits match the stored entries.
                if (this.inside(mouseX, mouseY, this.getDeleteButtonX(), rowTop + 2, 22, 20)) {
                    KVisualSettingsConfig.removeGlowEntity(this.profileKey, entry.uuid);
                    if (this.field_22787 != null) {
                        EntityGlowController.clearAllClientGlow(this.field_22787);
                        this.field_22787.method_1507(new EntityGlowSettingsScreen(this.parent));
                    }
                    return true;
                }
            }
        }
        // The preset hit test excludes the scrollbar column, so clicking the scrollbar never
        // imports a preset.
        if (button == 0 && this.inside(mouseX, mouseY, this.presetLeft, this.presetTop, this.presetWidth, this.presetHeight)) {
            int localY = (int) mouseY - this.presetTop + this.presetScrollOffset;
            int index = localY / this.presetRowHeight;
            // An index past the last preset, from clicking empty space below the rows, is ignored.
            if (index >= 0 && index < this.presetNames.size() && this.field_22787 != null) {
                String presetName = this.presetNames.get(index);
                List<KVisualSettingsConfig.GlowEntityEntry> imported = GlowPresetStorage.importPreset(this.field_22787, presetName);
                // The imported list replaces the current profile's entries as a whole instead of
                // being merged into them.
                KVisualSettingsConfig.setGlowEntities(this.profileKey, imported);
                EntityGlowController.clearAllClientGlow(this.field_22787);
                this.field_22787.method_1507(new EntityGlowSettingsScreen(this.parent));
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * Goes back to the screen that opened this one, not to the previous instance of this screen.
     */
    @Override
    public void method_25419() {
        if (this.field_22787 != null) {
            this.field_22787.method_1507(this.parent);
        }
    }

    /**
     * Compares names case-insensitively using the root locale and ignores the entry with
     * exceptUuid, so an entity never clashes with its own name.
     */
    private static boolean hasNameIgnoreCase(List<KVisualSettingsConfig.GlowEntityEntry> entries, String name, String exceptUuid) {
        for (KVisualSettingsConfig.GlowEntityEntry entry : entries) {
            if (entry.uuid.equals(exceptUuid)) {
                continue;
            }
            if (entry.name.toLowerCase(Locale.ROOT).equals(name.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    /**
     * If the base name is taken by another entity, a number is appended, starting at 2. With
     * "Zombie" and "zombie 2" already listed, adding another zombie yields "Zombie 3".
     */
    private String makeUniqueDisplayName(String uuid, String baseName) {
        Optional<KVisualSettingsConfig.GlowEntityEntry> existing = KVisualSettingsConfig.getGlowEntity(this.profileKey, uuid);
        if (existing.isPresent()) {
            return existing.get().name;
        }
        List<KVisualSettingsConfig.GlowEntityEntry> entries = KVisualSettingsConfig.getGlowEntities(this.profileKey);
        if (!hasNameIgnoreCase(entries, baseName, uuid)) {
            return baseName;
        }
        // The loop always ends, because the list is finite and a high enough suffix is always
        // free.
        int index = 2;
        while (true) {
            String candidate = baseName + " " + index;
            if (!hasNameIgnoreCase(entries, candidate, uuid)) {
                return candidate;
            }
            index++;
        }
    }
}
