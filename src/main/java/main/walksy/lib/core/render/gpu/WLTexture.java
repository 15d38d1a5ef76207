package main.walksy.lib.core.render.gpu;

import com.mojang.blaze3d.platform.GlStateManager;

/**
 * A labelled color texture, held as a framebuffer that blits read and write.
 */
public record WLTexture(String label, int width, int height, int framebuffer) implements AutoCloseable {
	public WLTexture(String label, int width, int height) {
		this(label, width, height, GlStateManager._glGenFramebuffers());
	}

	@Override
	public void close() {
		GlStateManager._glDeleteFramebuffers(framebuffer);
	}
}
