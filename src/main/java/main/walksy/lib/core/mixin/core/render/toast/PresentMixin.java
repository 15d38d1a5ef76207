package main.walksy.lib.core.mixin.core.render.toast;

import com.mojang.blaze3d.platform.GlStateManager;

import main.walksy.lib.core.render.WLRenderSystem;

import net.minecraft.class_10219;
import net.minecraft.class_1041;
import net.minecraft.class_276;
import net.minecraft.class_310;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Runs immediately before {@code RenderSystem.flipFrame} and composites the
 * deferred top glass overlay over the finished frame. Skipped when nothing is
 * pending.
 */
@Mixin(value = class_1041.class, priority = 1100)
public abstract class PresentMixin {
	@Inject(method = "method_15998", at = @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/systems/RenderSystem;flipFrame(JLnet/minecraft/class_10219;)V"))
	private void walksylib$compositeTopOverFinishedFrame(class_10219 capture, CallbackInfo ci) {
		if (WLRenderSystem.vulkanMod()) {
			// Under VulkanMod, composite here only when the frame-end hook has not run.
			if (!WLRenderSystem.frameEndHookSeen() && WLRenderSystem.takeDeferredTop()) {
				WLRenderSystem.renderGlassTop();
			}
			return;
		}
		// Consumes the deferred-top request; with none pending, nothing is copied or drawn.
		if (!WLRenderSystem.takeDeferredTop()) {
			return;
		}
		class_276 target = class_310.method_1551().method_1522();
		class_1041 window = (class_1041) (Object) this;
		// The blit copies a target-sized rectangle 1:1 from the default framebuffer, so it only
		// runs when window and target dimensions match; otherwise the glass goes over the target
		// as it stands.
		if (window.method_4489() == target.field_1482 && window.method_4506() == target.field_1481) {
			// Copy the window's back buffer into the main target before compositing.
			GlStateManager._disableScissorTest();
			GlStateManager._glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, 0);
			GlStateManager._glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, target.field_1476);
			GlStateManager._glBlitFrameBuffer(0, 0, target.field_1482, target.field_1481, 0, 0,
				target.field_1482, target.field_1481, GL11.GL_COLOR_BUFFER_BIT, GL11.GL_NEAREST);
			// Both read and draw bindings return to the default framebuffer after the copy.
			GlStateManager._glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0);
		}
		// Drawn after the copy so the glass lands over the finished frame rather than older target
		// contents.
		WLRenderSystem.renderGlassTop();
		target.method_1240();
		target.method_1237(window.method_4489(), window.method_4506());
	}
}
