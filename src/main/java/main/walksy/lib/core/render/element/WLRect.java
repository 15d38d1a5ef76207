/*
 * An integer rectangle with derived right and bottom edges and a pose-mapped bounding box.
 */
package main.walksy.lib.core.render.element;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public record WLRect(int left, int top, int width, int height) {
	public int right() {
		return left + width;
	}

	public int bottom() {
		return top + height;
	}

	/** The bounding box of this rectangle's corners under the pose. */
	public WLRect transformMaxBounds(Matrix3x2fStack pose) {
		Vector2f min = new Vector2f(Float.MAX_VALUE), max = new Vector2f(-Float.MAX_VALUE);
		for (int corner = 0; corner < 4; corner++) {
			// Corners 0 to 3 are top-left, top-right, bottom-left and bottom-right.
			Vector2f point = pose.transformPosition(corner % 2 == 0 ? left : right(), corner < 2 ? top : bottom(), new Vector2f());
			min.min(point);
			max.max(point);
		}
		// Flooring the minimum and ceiling the maximum keeps fractional corners inside. For
		// example, x from 2.5 to 7.2 gives left 2 and width 6.
		int l = (int) Math.floor(min.x), t = (int) Math.floor(min.y);
		return new WLRect(l, t, (int) Math.ceil(max.x) - l, (int) Math.ceil(max.y) - t);
	}
}
