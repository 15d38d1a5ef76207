// Stand-in for Minecraft's game client (not served): holds the window, renderers, HUD and main target, and renders frames.
package net.minecraft;

import java.util.function.Function;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public class class_310 {
	private static class_310 field_1700;
	public final class_315 field_1690 = new class_315();
	public final class_329 field_1705 = new class_329();
	public final class_757 field_1773 = new class_757();
	public final class_1041 field_1704 = new class_1041();
	private final class_276 field_1689 = new class_276(field_1704.method_4489(), field_1704.method_4506());
	private final class_9779 tickCounter = new class_9779();

	public class_310() {
		field_1700 = this;
		// As with the real loader, client entrypoints run while the client is created.
		FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
	}

	// The game main: creates the client and renders the given number of frames.
	public static void main(String[] args) {
		class_310 client = new class_310();
		for (int frame = 1; frame <= Integer.parseInt(args[0]); frame++) {
			System.out.println("frame " + frame);
			client.method_1523(true);
		}
	}

	public void method_1523(boolean tick) {
		field_1773.method_3192(tickCounter, tick);
		field_1704.method_15998(new class_10219());
	}

	public static class_310 method_1551() { return field_1700; }
	public class_276 method_1522() { return field_1689; }
	public class_9779 method_61966() { return tickCounter; }
	public class_4599 method_22940() { return new class_4599(); }

	public Function<class_2960, class_1058> method_1549(class_2960 atlas) {
		return sprite -> new class_1058();
	}

	public static class class_315 {
		public boolean field_1842;
	}

	// Buffer builders; the GUI's vertex consumers are the stand-in draw batch, so nothing is held.
	public static class class_4599 {
		public Object method_23000() { return this; }
	}
}
