// Stand-in for Minecraft's render tick counter (not served).
package net.minecraft;

public class class_9779 {
}
