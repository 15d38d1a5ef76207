package main.walksy.lib.core.render;

/**
 * The library's 2D graphics, drawing through a {@link GuiContext}.
 */
public record WLGraphics2D(GuiContext context) {
}
