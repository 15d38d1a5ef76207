// Stand-in for Minecraft's frame capture handed to the flip (not served).
package net.minecraft;

public class class_10219 {
}
