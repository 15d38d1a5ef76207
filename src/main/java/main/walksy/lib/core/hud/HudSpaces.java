package main.walksy.lib.core.hud;

import java.util.ArrayList;
import java.util.List;

import main.walksy.lib.core.render.WLGraphics2D;

/**
 * The HUD spaces that mods add, rendered in the order added.
 */
public final class HudSpaces {
	private final List<HudSpace> spaces = new ArrayList<>();

	public void add(HudSpace space) {
		spaces.add(space);
	}

	public void renderAll(WLGraphics2D graphics) {
		for (HudSpace space : spaces) space.render(graphics);
	}

	public interface HudSpace {
		void render(WLGraphics2D graphics);
	}
}
