package main.walksy.lib.core.mixin.events;

import main.walksy.lib.api.event.WalksyLibEvents;
import main.walksy.lib.core.WalksyLib;
import main.walksy.lib.core.render.GuiContext;
import main.walksy.lib.core.render.WLGraphics2D;
import main.walksy.lib.core.render.WLRenderSystem;

import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Fires {@link WalksyLibEvents#RENDER_HUD} and renders the HUD spaces through a
 * {@link WLGraphics2D}. Runs at the start of HUD rendering while the HUD is
 * hidden, otherwise after the camera overlays.
 */
@Mixin(class_329.class)
public abstract class HudMixin {
	@Inject(method = "method_1753", at = @At("HEAD"))
	private void onExtractRenderState(class_332 graphics, class_9779 deltaTracker, CallbackInfo ci) {
		// Direct content submitted while the HUD renders waits for GuiContext.flushHud().
		WLRenderSystem.setInHud(true);
		// While the HUD is hidden, listeners and HUD spaces render here at the head rather than
		// after the camera overlays.
		if (class_310.method_1551().field_1690.field_1842) walksylib$renderHud(graphics, deltaTracker);
	}

	@Inject(method = "method_1753", at = @At("RETURN"))
	private void walksylib$leaveHud(class_332 graphics, class_9779 deltaTracker, CallbackInfo ci) {
		WLRenderSystem.setInHud(false);
	}

	@Inject(method = "method_55798", at = @At("RETURN"))
	private void afterCameraOverlays(class_332 graphics, class_9779 deltaTracker, CallbackInfo ci) {
		walksylib$renderHud(graphics, deltaTracker);
	}

	@Unique
	private static void walksylib$renderHud(class_332 graphics, class_9779 deltaTracker) {
		// The frame is always ended in finally, so a throwing listener cannot leave a frame on the
		// stack to capture later drawing.
		GuiContext.beginFrame(graphics);
		try {
			WLGraphics2D context = GuiContext.graphics(graphics);
			WalksyLibEvents.RENDER_HUD.invoker().render(context, deltaTracker);
			// HUD spaces are recorded after the event's listeners, so they replay on top of them.
			WalksyLib.getInstance().getHudSpaces().renderAll(context);
		} finally {
			GuiContext.endFrame();
		}
	}
}
