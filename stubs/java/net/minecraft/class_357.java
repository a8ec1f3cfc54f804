// Stand-in for Minecraft's SliderWidget: a value in 0..1 that a click sets from its x position.
package net.minecraft;

public abstract class class_357 extends class_339 {
    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 message, double value) {
        super(x, y, width, height, message);
        this.field_22753 = value;
    }

    protected abstract void method_25346();

    protected abstract void method_25344();

    @Override
    public void onClick(double mouseX, double mouseY) {
        // Full width here, where SliderWidget leaves 4 pixels each side.
        this.field_22753 = Math.max(0.0D, Math.min(1.0D, (mouseX - this.x) / this.width));
        this.method_25344();
        this.method_25346();
    }
}
