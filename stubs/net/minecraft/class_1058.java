// Stand-in for Minecraft's sprite (not served).
package net.minecraft;

public class class_1058 {
}
