// Stand-in for Minecraft's game renderer (not served): builds the GUI graphics, renders the HUD and flushes twice.
package net.minecraft;

public class class_757 {
	public void method_3192(class_9779 tickCounter, boolean tick) {
		class_310 client = class_310.method_1551();
		class_332 graphics = new class_332(client, client.method_22940().method_23000());
		client.field_1705.method_1753(graphics, tickCounter);
		graphics.method_51452();
		// A screen would render here, before the GUI's second flush.
		graphics.method_51452();
	}
}
