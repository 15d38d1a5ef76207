// Stand-in for Minecraft's GL state manager (not served): prints each framebuffer call instead of calling the GPU.
package com.mojang.blaze3d.platform;

import org.lwjgl.opengl.GL30;

public class GlStateManager {
	private static int read, draw, framebuffers;

	public static void _disableScissorTest() {
	}

	public static void _glBindFramebuffer(int target, int framebuffer) {
		if (target != GL30.GL_DRAW_FRAMEBUFFER) read = framebuffer;
		if (target != GL30.GL_READ_FRAMEBUFFER) draw = framebuffer;
		System.out.println("bind " + (target == GL30.GL_READ_FRAMEBUFFER ? "read " : target == GL30.GL_DRAW_FRAMEBUFFER ? "draw " : "") + "fb " + framebuffer);
	}

	public static void _glBlitFrameBuffer(int srcX0, int srcY0, int srcX1, int srcY1, int dstX0, int dstY0, int dstX1, int dstY1, int mask, int filter) {
		System.out.println("blit fb " + read + " -> fb " + draw + " " + (srcX1 - srcX0) + "x" + (srcY1 - srcY0));
	}

	public static int _glGenFramebuffers() {
		return ++framebuffers;
	}

	public static void _glDeleteFramebuffers(int framebuffer) {
		System.out.println("delete fb " + framebuffer);
	}
}
