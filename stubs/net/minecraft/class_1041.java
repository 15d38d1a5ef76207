// Stand-in for Minecraft's window (not served).
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

public class class_1041 {
	/**
	 * A fixed 854x480 here, whereas the real window reports its actual size.
	 */
	public int field_5182 = 854, field_5181 = 480;

	public int method_4489() { return field_5182; }
	public int method_4506() { return field_5181; }
	public void method_15998(class_10219 capture) { RenderSystem.flipFrame(0L, capture); }
}
