// Stand-in for Minecraft's RotatingCubeMapRenderer: there is no renderer, so the panorama draws nothing.
package net.minecraft;

public class class_766 {
    public class_766(class_751 cubeMap) {
    }

    public void method_3317(float delta, float alpha) {
    }
}
