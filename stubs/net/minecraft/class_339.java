// Stand-in for Minecraft's clickable widget (not served).
package net.minecraft;

public abstract class class_339 implements class_4068 {
}
