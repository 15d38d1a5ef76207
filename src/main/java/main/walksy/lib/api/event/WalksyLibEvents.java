/*
 * Defines the HUD render event. Its array-backed invoker calls the registered listeners in
 * registration order, passing the graphics and a class_9779. A listener that throws stops the ones
 * after it.
 */
package main.walksy.lib.api.event;

import main.walksy.lib.core.render.WLGraphics2D;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;

import net.minecraft.class_9779;

public final class WalksyLibEvents {
	public static final Event<RenderHud> RENDER_HUD = EventFactory.createArrayBacked(RenderHud.class, listeners -> (graphics, tickCounter) -> {
		for (RenderHud listener : listeners) listener.render(graphics, tickCounter);
	});

	private WalksyLibEvents() {}

	public interface RenderHud {
		void render(WLGraphics2D graphics, class_9779 tickCounter);
	}
}
