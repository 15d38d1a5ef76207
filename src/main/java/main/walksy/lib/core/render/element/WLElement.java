package main.walksy.lib.core.render.element;

import net.minecraft.class_276;

/**
 * Content that the content stratum draws into a render target.
 */
public interface WLElement {
	void render(class_276 target);
}
