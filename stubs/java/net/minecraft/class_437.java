// Stand-in for Minecraft's Screen: a title, widgets added in init, clicks handed to the widget under the point.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    public final class_2561 field_22785;
    public class_310 field_22787;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    /**
     * Host: the widgets in the order they were added, and the one focused first.
     */
    public final List<class_339> children = new ArrayList<>();
    public class_339 focused;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /**
     * Host: what setScreen does to a screen before it is shown.
     */
    public void init(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22789 = width;
        this.field_22790 = height;
        this.field_22793 = new class_327();
        this.children.clear();
        this.method_25426();
    }

    protected void method_25426() {
    }

    protected <T extends class_339> T method_37063(T widget) {
        this.children.add(widget);
        return widget;
    }

    protected void method_48265(class_339 widget) {
        this.focused = widget;
    }

    public void method_25420(class_332 context) {
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xC0101010);
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_339 widget : this.children) {
            widget.render(context);
        }
    }

    public void method_25419() {
        this.field_22787.method_1507(null);
    }

    public boolean method_25401(double mouseX, double mouseY, double amount) {
        return false;
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_339 widget : this.children) {
            // The first widget under the point takes the click and focus is unchanged, where
            // Screen also focuses the child that handles it.
            if (widget.isMouseOver(mouseX, mouseY)) {
                widget.onClick(mouseX, mouseY);
                return true;
            }
        }
        return false;
    }
}
