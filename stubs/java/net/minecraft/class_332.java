// Stand-in for Minecraft's DrawContext: no renderer; it records one line for each thing drawn.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    /**
     * Host: what was drawn, in order.
     */
    public final List<String> lines = new ArrayList<>();

    public void method_25296(int x1, int y1, int x2, int y2, int colorStart, int colorEnd) {
        this.lines.add("gradient " + x1 + "," + y1 + " " + x2 + "," + y2 + " " + hex(colorStart) + " " + hex(colorEnd));
    }

    /**
     * UV, region and texture size are left out of the recorded line.
     */
    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v, int regionWidth, int regionHeight,
            int textureWidth, int textureHeight) {
        this.lines.add("texture " + texture + " at " + x + "," + y + " " + width + "x" + height);
    }

    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        this.lines.add("texture " + texture + " at " + x + "," + y + " " + width + "x" + height);
    }

    /**
     * The centre x is recorded as given, whereas Minecraft first subtracts half the text's width.
     */
    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        this.method_25303(textRenderer, text.getString(), centerX, y, color);
    }

    public void method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        this.method_25303(textRenderer, text.getString(), x, y, color);
    }

    public void method_25303(class_327 textRenderer, String text, int x, int y, int color) {
        this.lines.add("text " + text + " at " + x + "," + y + " " + hex(color));
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        this.lines.add("fill " + x1 + "," + y1 + " " + x2 + "," + y2 + " " + hex(color));
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        this.lines.add("scissor " + x1 + "," + y1 + " " + x2 + "," + y2);
    }

    public void method_44380() {
        this.lines.add("scissor off");
    }

    private static String hex(int color) {
        return "#" + Integer.toHexString(color).toUpperCase();
    }
}
