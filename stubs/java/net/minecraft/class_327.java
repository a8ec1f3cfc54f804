// Stand-in for Minecraft's TextRenderer: nothing of it is used beyond its type.
package net.minecraft;

public class class_327 {
}
