/*
 * Static render state and pass helpers. Passes are reported through WLGpu.pass, and the main
 * target is read fresh from the client. Flags record whether the HUD is drawing, whether the top
 * glass was deferred to the present, and whether VulkanMod's frame-end hook ran this frame.
 */
package main.walksy.lib.core.render;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import main.walksy.lib.core.render.element.WLElement;
import main.walksy.lib.core.render.gpu.WLGpu;
import main.walksy.lib.core.render.gpu.WLTexture;

import net.fabricmc.loader.api.FabricLoader;

import net.minecraft.class_2960;
import net.minecraft.class_276;
import net.minecraft.class_310;

/**
 * The content stratum, the glass passes and the frame's state.
 */
public final class WLRenderSystem {
	private static final ContentStratum CONTENT = new ContentStratum();
	private static final GlassUniforms GLASS = new GlassUniforms();
	private static final Map<class_2960, WLTexture> TEXTURES = new HashMap<>();
	private static boolean inHud, deferredTop, frameEndHookSeen;

	private WLRenderSystem() {}

	public static void beginFrame() {
		// A frame cut short by an exception must not leave the HUD marked.
		inHud = false;
		// Cleared at each frame start, so frameEndHookSeen reports only a hook call made in the
		// current frame.
		frameEndHookSeen = false;
		WLGpu.pass("begin render frame");
	}

	public static ContentStratum contentStratum() {
		return CONTENT;
	}

	public static GlassUniforms glassUniforms() {
		return GLASS;
	}

	public static class_276 mainTarget() {
		return class_310.method_1551().method_1522();
	}

	public static int targetWidth() {
		return mainTarget().field_1482;
	}

	public static int targetHeight() {
		return mainTarget().field_1481;
	}

	public static boolean inHud() {
		return inHud;
	}

	public static void setInHud(boolean hud) {
		inHud = hud;
	}

	public static void flushText() {
		WLGpu.pass("flush text");
	}

	public static void renderGlass() {
		WLGpu.pass("glass");
	}

	public static void renderGlassTop() {
		WLGpu.pass("top glass");
	}

	public static void finishGuiFrame() {
		// The top glass waits for the present.
		WLGpu.pass("finish gui frame");
		deferredTop = true;
	}

	/**
	 * Reads and clears the flag, so it returns true at most once per finishGuiFrame call;
	 * beginFrame does not reset it.
	 */
	public static boolean takeDeferredTop() {
		boolean taken = deferredTop;
		deferredTop = false;
		return taken;
	}

	public static void flushDev() {
		WLGpu.pass("flush dev");
	}

	public static boolean vulkanMod() {
		return FabricLoader.getInstance().isModLoaded("vulkanmod");
	}

	public static boolean frameEndHookSeen() {
		return frameEndHookSeen;
	}

	// VulkanMod's frame-end hook calls this.
	public static void markFrameEnd() {
		frameEndHookSeen = true;
	}

	public static boolean supportsTextureCopy() {
		// Copies are GL framebuffer blits, which VulkanMod does not offer.
		return !vulkanMod();
	}

	/**
	 * Keeps one texture per identifier, made 16x16 on first request and reused after that; entries
	 * are never removed or closed here.
	 */
	public static WLTexture texture(class_2960 id) {
		return TEXTURES.computeIfAbsent(id, key -> new WLTexture(key.toString(), 16, 16));
	}

	/**
	 * Unlike texture, each call generates a new framebuffer, which the caller owns and frees with
	 * close.
	 */
	public static WLTexture colorTexture(String label, int width, int height) {
		return new WLTexture(label, width, height);
	}

	/**
	 * Copies the main target's region from 0,0 up to the texture's size, 1:1 with nearest
	 * filtering. For example, a texture from texture() receives a 16x16 region.
	 */
	public static void copyMainTo(WLTexture texture) {
		WLGpu.blit(mainTarget().field_1476, texture.framebuffer(), texture.width(), texture.height());
	}

	public static final class ContentStratum {
		private final List<WLElement> direct = new ArrayList<>();

		public void addDirect(WLElement element) {
			direct.add(element);
		}

		public boolean hasDirect() {
			return !direct.isEmpty();
		}

		/**
		 * Renders in submission order, then clears. If an element throws, the clear is skipped and
		 * every element, already drawn ones included, stays queued.
		 */
		public void flushDirect(class_276 target) {
			for (WLElement element : direct) element.render(target);
			direct.clear();
		}
	}

	public static final class GlassUniforms {
		public void beginMainPass() {
			WLGpu.pass("main pass");
		}
	}
}
