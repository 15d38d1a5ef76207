package main.walksy.lib.core.render.glass.gui;

import main.walksy.lib.core.render.WLRenderSystem;
import main.walksy.lib.core.render.element.WLElement;

import net.minecraft.class_276;

/**
 * A liquid glass pane; drawn as the glass pass over what the target holds.
 */
public final class LiquidGlassGuiElementRenderState implements WLElement {
	@Override
	public void render(class_276 target) {
		WLRenderSystem.renderGlass();
	}
}
