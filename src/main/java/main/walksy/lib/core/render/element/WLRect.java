package main.walksy.lib.core.render.element;

import org.joml.Matrix3x2fStack;

public record WLRect(int left, int top, int width, int height) {
	public int right() {
		return left + width;
	}

	public int bottom() {
		return top + height;
	}

	/** The bounding box of this rectangle's corners under the pose. */
	public WLRect transformMaxBounds(Matrix3x2fStack pose) {
		// Each term takes its smaller or larger end over the corners, as x' = m00 x + m10 y + m20.
		float x0 = pose.m20() + Math.min(pose.m00() * left, pose.m00() * right()) + Math.min(pose.m10() * top, pose.m10() * bottom());
		float x1 = pose.m20() + Math.max(pose.m00() * left, pose.m00() * right()) + Math.max(pose.m10() * top, pose.m10() * bottom());
		float y0 = pose.m21() + Math.min(pose.m01() * left, pose.m01() * right()) + Math.min(pose.m11() * top, pose.m11() * bottom());
		float y1 = pose.m21() + Math.max(pose.m01() * left, pose.m01() * right()) + Math.max(pose.m11() * top, pose.m11() * bottom());
		int l = (int) Math.floor(x0), t = (int) Math.floor(y0);
		return new WLRect(l, t, (int) Math.ceil(x1) - l, (int) Math.ceil(y1) - t);
	}
}
