package main.walksy.lib.core.hud;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import main.walksy.lib.core.render.WLGraphics2D;

/**
 * The HUD spaces that mods add, rendered in the order added.
 */
public final class HudSpaces {
	private final List<Consumer<WLGraphics2D>> spaces = new ArrayList<>();

	public void add(Consumer<WLGraphics2D> space) {
		spaces.add(space);
	}

	public void renderAll(WLGraphics2D graphics) {
		spaces.forEach(space -> space.accept(graphics));
	}
}
