// Stand-in for Minecraft's ClickableWidget, the base of the button, slider and text field stand-ins.
package net.minecraft;

public abstract class class_339 {
    /**
     * Host: where the widget is, and the text it shows.
     */
    public final int x;
    public final int y;
    public final int width;
    public final int height;
    private class_2561 message;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public class_2561 getMessage() {
        return this.message;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        // Ignores active and visible, which ClickableWidget also checks.
        return mouseX >= this.x && mouseX < this.x + this.width && mouseY >= this.y && mouseY < this.y + this.height;
    }

    public abstract void onClick(double mouseX, double mouseY);

    public void render(class_332 context) {
        context.method_27534(null, this.message, this.x + this.width / 2, this.y + (this.height - 8) / 2, 0xFFFFFF);
    }
}
