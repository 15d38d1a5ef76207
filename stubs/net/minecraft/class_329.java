// Stand-in for Minecraft's in-game HUD (not served).
package net.minecraft;

public class class_329 {
	public void method_1753(class_332 graphics, class_9779 tickCounter) {
		// The overlays are skipped while the HUD is hidden (F1).
		if (!class_310.method_1551().field_1690.field_1842) method_55798(graphics, tickCounter);
	}

	private void method_55798(class_332 graphics, class_9779 tickCounter) {
		graphics.method_51433(null, "camera overlays", 0, 0, -1, false);
	}
}
