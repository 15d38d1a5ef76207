// Stand-in for Minecraft's matrix stack (not served).
package net.minecraft;

import java.util.*;

import org.joml.Matrix4f;

public class class_4587 {
	private final Deque<class_4665> stack = new ArrayDeque<>(List.of(new class_4665(new Matrix4f())));

	public void method_22903() { stack.push(new class_4665(new Matrix4f(method_23760().method_23761()))); }
	public void method_22909() { stack.pop(); }
	public class_4665 method_23760() { return stack.peek(); }

	/**
	 * Holds only a position matrix, unlike the game's entry, which also carries a normal matrix.
	 */
	public record class_4665(Matrix4f method_23761) {}
}
