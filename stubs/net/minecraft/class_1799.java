// Stand-in for Minecraft's item stack (not served).
package net.minecraft;

public class class_1799 {
}
