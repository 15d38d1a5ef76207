// Stand-in for Minecraft's screen rectangle (not served): left, top, width, height.
package net.minecraft;

public record class_8030(int method_49620, int method_49618, int comp_1196, int comp_1197) {
	public String toString() { return method_49620 + "," + method_49618 + " " + comp_1196 + "x" + comp_1197; }
}
