// Stand-in for Minecraft's TitleScreen: only its panorama cube map.
package net.minecraft;

public class class_442 {
    public static final class_751 field_17774 = new class_751();
}
