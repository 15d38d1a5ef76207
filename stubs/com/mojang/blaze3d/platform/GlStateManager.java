// Stand-in for Minecraft's GL state manager (not served): prints each framebuffer call instead of calling the GPU.
package com.mojang.blaze3d.platform;

import static org.lwjgl.opengl.GL30.*;

public class GlStateManager {
	private static int read, draw, framebuffers;

	public static void _disableScissorTest() {}
	/**
	 * Names count up from 1 here, whereas real GL lets the driver choose them.
	 */
	public static int _glGenFramebuffers() { return ++framebuffers; }
	public static void _glDeleteFramebuffers(int fb) { System.out.println("delete fb " + fb); }

	public static void _glBindFramebuffer(int target, int fb) {
		if (target != GL_DRAW_FRAMEBUFFER) read = fb;
		if (target != GL_READ_FRAMEBUFFER) draw = fb;
		System.out.println("bind " + (target == GL_READ_FRAMEBUFFER ? "read " : target == GL_DRAW_FRAMEBUFFER ? "draw " : "") + "fb " + fb);
	}

	public static void _glBlitFrameBuffer(int x0, int y0, int x1, int y1, int dx0, int dy0, int dx1, int dy1, int mask, int filter) {
		System.out.println("blit fb " + read + " -> fb " + draw + " " + (x1 - x0) + "x" + (y1 - y0));
	}
}
