// Stand-in for Minecraft's render target (not served): prints what the GPU would do with it.
package net.minecraft;

import com.mojang.blaze3d.platform.GlStateManager;

public class class_276 {
	public int field_1482, field_1481;
	public final int field_1476 = GlStateManager._glGenFramebuffers();

	public class_276(int width, int height) {
		field_1482 = width;
		field_1481 = height;
	}

	public void method_1240() { System.out.println("end write fb " + field_1476); }
	public void method_1237(int width, int height) { System.out.println("draw fb " + field_1476 + " to window " + width + "x" + height); }
}
