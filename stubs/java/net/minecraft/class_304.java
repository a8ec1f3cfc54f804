// Stand-in for Minecraft's KeyBinding: counts the presses delivered to it.
package net.minecraft;

public class class_304 {
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
    }

    public boolean method_1436() {
        if (this.timesPressed == 0) {
            return false;
        }
        this.timesPressed--;
        return true;
    }

    /**
     * Host: one press of the key.
     */
    public void press() {
        this.timesPressed++;
    }
}
