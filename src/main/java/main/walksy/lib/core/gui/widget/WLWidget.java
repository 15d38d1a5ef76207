package main.walksy.lib.core.gui.widget;

import net.minecraft.class_339;

/**
 * Base of the library's widgets.
 */
public abstract class WLWidget extends class_339 {
}
