// Stand-in for Minecraft's GUI graphics (not served): batches draw calls and prints them, one line each, when flushed.
package net.minecraft;

import java.util.*;
import java.util.function.Function;

import org.joml.Vector3f;

public class class_332 {
	public final class_8206 field_44659 = new class_8206();
	private final class_310 field_44656;
	private final class_4587 field_44657 = new class_4587();
	private final List<String> batch = new ArrayList<>();

	/**
	 * The vertex consumers argument is ignored, unlike the game, which draws into it; draw calls
	 * here only become printed lines.
	 */
	public class_332(class_310 client, Object vertexConsumers) { field_44656 = client; }
	public int method_51421() { return field_44656.field_1704.method_4489(); }
	public int method_51443() { return field_44656.field_1704.method_4506(); }
	public class_4587 method_51448() { return field_44657; }
	public void method_51427(class_1799 stack, int x, int y) { draw("item", x, y); }
	public void method_51431(class_327 font, class_1799 stack, int x, int y) { draw("item decorations", x, y); }
	public void method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) { draw("text " + text, x, y); }
	public void method_52706(Function<class_2960, class_1921> layer, class_2960 sprite, int x, int y, int w, int h) { draw("sprite " + sprite, x, y); }
	public void method_44380() { field_44659.method_49699(); }

	public void method_51452() {
		batch.forEach(System.out::println);
		batch.clear();
	}

	// The corners go through the current pose, as in the game.
	public void method_44379(int x0, int y0, int x1, int y1) {
		Vector3f a = at(x0, y0), b = at(x1, y1);
		field_44659.method_49700(new class_8030((int) a.x, (int) a.y, (int) (b.x - a.x), (int) (b.y - a.y)));
	}

	private Vector3f at(int x, int y) {
		return field_44657.method_23760().method_23761().transformPosition(x, y, 0, new Vector3f());
	}

	private void draw(String what, int x, int y) {
		Vector3f p = at(x, y);
		class_8030 scissor = field_44659.field_43099.peekLast();
		batch.add(what + " at " + (int) p.x + "," + (int) p.y + (scissor == null ? "" : " in " + scissor));
	}

	// The scissor stack; the innermost rectangle is at its end.
	public static class class_8206 {
		public final Deque<class_8030> field_43099 = new ArrayDeque<>();

		/**
		 * Pushes the rectangle unchanged, unlike the game, which pushes its intersection with the
		 * innermost one.
		 */
		public void method_49700(class_8030 rect) { field_43099.addLast(rect); }
		public void method_49699() { field_43099.removeLast(); }
	}
}
