// Stand-in for Minecraft's Team: its colour.
package net.minecraft;

public class class_268 {
    /**
     * Host: the colour set last.
     */
    public class_124 color;

    public void method_1141(class_124 color) {
        this.color = color;
    }
}
