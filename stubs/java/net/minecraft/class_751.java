// Stand-in for Minecraft's CubeMapRenderer: nothing of it is used beyond its type.
package net.minecraft;

public class class_751 {
}
