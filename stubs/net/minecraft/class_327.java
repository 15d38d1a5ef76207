// Stand-in for Minecraft's text renderer (not served).
package net.minecraft;

public class class_327 {
}
