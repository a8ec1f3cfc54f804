// Stand-in for Minecraft's TextFieldWidget: holds the typed text.
package net.minecraft;

public class class_342 extends class_339 {
    private String text = "";

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    /**
     * There is no length limit here, whereas Minecraft's field cuts text past 32 characters.
     */
    public void method_1852(String text) {
        this.text = text;
    }

    public String method_1882() {
        return this.text;
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
    }
}
