// Stand-in for Minecraft's Camera: nothing of it is used beyond its type.
package net.minecraft;

public class class_4184 {
}
