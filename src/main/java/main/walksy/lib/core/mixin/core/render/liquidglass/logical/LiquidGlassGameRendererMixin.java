/*
 * Hooks method_3192 of class_757 to bracket the library's GUI frame: at its head it starts the GPU
 * and render-system frames, and after the second class_332.method_51452 call it closes the frame.
 * Closing resolves any GuiContext frames still open, flushes text, draws either the top glass
 * layer or the finished GUI frame, then flushes dev output and runs pending panel warmup.
 */
package main.walksy.lib.core.mixin.core.render.liquidglass.logical;

import main.walksy.lib.core.render.GuiContext;
import main.walksy.lib.core.render.WLRenderSystem;
import main.walksy.lib.core.render.gpu.WLGpu;
import main.walksy.lib.core.render.perf.OffscreenPanelWarmup;

import net.minecraft.class_757;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_757.class)
public abstract class LiquidGlassGameRendererMixin {
	@Inject(method = "method_3192", at = @At("HEAD"))
	private void walksylib$beginGuiFrame(class_9779 tickCounter, boolean tick, CallbackInfo ci) {
		WLGpu.beginFrame();
		WLRenderSystem.beginFrame();
	}

	/**
	 * ordinal = 1 targets the second method_51452 call in method_3192, and the shift places this
	 * hook just after it.
	 */
	@Inject(method = "method_3192", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_51452()V", ordinal = 1, shift = At.Shift.AFTER))
	private void walksylib$endGuiFrame(class_9779 tickCounter, boolean tick, CallbackInfo ci) {
		// Recorded GuiContext frames are resolved first, so their content is drawn before text and
		// the glass pass.
		GuiContext.resolveAll();
		WLRenderSystem.flushText();
		// This is checked before runIfPending on the last line, so the branch sees the warmup
		// state as it was before that call.
		if (OffscreenPanelWarmup.pending()) {
			WLRenderSystem.renderGlassTop();
		} else {
			WLRenderSystem.finishGuiFrame();
		}
		WLRenderSystem.flushDev();
		OffscreenPanelWarmup.runIfPending();
	}
}
