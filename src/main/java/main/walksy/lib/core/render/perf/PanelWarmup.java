package main.walksy.lib.core.render.perf;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.function.Consumer;

import main.walksy.lib.core.render.WLGraphics2D;

/**
 * Panels that mods add to be rendered once, offscreen, before they are first shown.
 */
public final class PanelWarmup {
	private final Queue<Consumer<WLGraphics2D>> panels = new ArrayDeque<>();
	private long delayMs;

	public void add(Consumer<WLGraphics2D> panel) {
		panels.add(panel);
	}

	public boolean pending() {
		return !panels.isEmpty();
	}

	public void onLoadingFinished(WLGraphics2D graphics) {
		// Each panel leaves the queue before it renders, so one that throws is not retried.
		while (!panels.isEmpty()) panels.poll().accept(graphics);
	}

	public void deferDelay(long ms) {
		delayMs = ms;
	}

	public long delay() {
		return delayMs;
	}
}
