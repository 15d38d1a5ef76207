// Stand-in for Minecraft's render system (not served).
package com.mojang.blaze3d.systems;

import net.minecraft.class_10219;

public class RenderSystem {
	public static void flipFrame(long window, class_10219 capture) {
		System.out.println("flip");
	}
}
