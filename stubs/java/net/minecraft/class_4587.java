// Stand-in for Minecraft's MatrixStack: one JOML matrix that translations and rotations compose into.
package net.minecraft;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
    /**
     * Host: the composed matrix.
     */
    public final Matrix4f matrix = new Matrix4f();

    public void method_46416(float x, float y, float z) {
        this.matrix.translate(x, y, z);
    }

    public void method_22907(Quaternionf rotation) {
        this.matrix.rotate(rotation);
    }
}
