// Stand-in for Minecraft's GameRenderer: the FOV option, and empty bob and hurt-tilt steps that the mod's mixin replaces.
package net.minecraft;

public class class_757 {
    private class_310 field_4015;
    /**
     * Host: the FOV option.
     */
    public double fov = 70.0D;

    public class_757(class_310 client) {
        this.field_4015 = client;
    }

    public double method_3196(class_4184 camera, float tickDelta, boolean changingFov) {
        return this.fov;
    }

    public void method_3186(class_4587 matrices, float tickDelta) {
    }

    public void method_3198(class_4587 matrices, float tickDelta) {
    }
}
