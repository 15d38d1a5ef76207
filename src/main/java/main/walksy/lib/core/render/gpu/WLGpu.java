/*
 * GPU helpers over GlStateManager. blit copies between framebuffer names, copyToMain writes a
 * texture back into the main target, and the named steps go through pass.
 */
package main.walksy.lib.core.render.gpu;

import com.mojang.blaze3d.platform.GlStateManager;

import main.walksy.lib.core.render.WLRenderSystem;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

/**
 * GPU calls; a pass that would run shaders only prints its name, as no renderer is rebuilt here.
 */
public final class WLGpu {
	private WLGpu() {}

	public static void beginFrame() {
		pass("begin gpu frame");
	}

	public static void clearMainDepth() {
		pass("clear depth");
	}

	public static void copyToMain(WLTexture texture) {
		blit(texture.framebuffer(), WLRenderSystem.mainTarget().field_1476, texture.width(), texture.height());
	}

	/**
	 * Copies the region from 0,0 to width x height 1:1 with nearest filtering. Both bindings stay
	 * in place after the call.
	 */
	public static void blit(int from, int to, int width, int height) {
		GlStateManager._glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, from);
		GlStateManager._glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, to);
		GlStateManager._glBlitFrameBuffer(0, 0, width, height, 0, 0, width, height, GL11.GL_COLOR_BUFFER_BIT, GL11.GL_NEAREST);
	}

	public static void pass(String name) {
		System.out.println(name);
	}
}
