/*
 * Holds one HudSpaces and one PanelWarmup per instance. The instance that Fabric initializes is
 * made reachable through a static accessor.
 */
package main.walksy.lib.core;

import main.walksy.lib.core.hud.HudSpaces;
import main.walksy.lib.core.render.perf.PanelWarmup;

import net.fabricmc.api.ClientModInitializer;

/**
 * The library's client entrypoint; the loader creates the one instance.
 */
public class WalksyLib implements ClientModInitializer {
	private static WalksyLib instance;
	private final HudSpaces hudSpaces = new HudSpaces();
	private final PanelWarmup panelWarmup = new PanelWarmup();

	@Override
	public void onInitializeClient() {
		instance = this;
	}

	/**
	 * Returns null until onInitializeClient has run on the loader-created instance.
	 */
	public static WalksyLib getInstance() {
		return instance;
	}

	public HudSpaces getHudSpaces() {
		return hudSpaces;
	}

	public PanelWarmup getPanelWarmup() {
		return panelWarmup;
	}
}
