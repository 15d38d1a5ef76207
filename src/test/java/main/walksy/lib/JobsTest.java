/*
 * Tests that run the client frame by frame and check its printed lines. They cover the order of
 * GPU passes, HUD drawing, glass compositing, recorded GUI drawing and panel warmup. out captures
 * what a run prints, frame renders one frame through it, and hud lets a test run code inside the
 * registered listener.
 */
package main.walksy.lib;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.util.List;

import main.walksy.lib.api.event.WalksyLibEvents;
import main.walksy.lib.core.WalksyLib;
import main.walksy.lib.core.gui.widget.WLWidget;
import main.walksy.lib.core.render.*;
import main.walksy.lib.core.render.element.*;
import main.walksy.lib.core.render.glass.gui.LiquidGlassGuiElementRenderState;
import main.walksy.lib.core.render.perf.PanelWarmup;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import net.minecraft.*;

import org.joml.Matrix4f;
import org.junit.jupiter.api.*;

// Also a second mod (see its fabric.mod.json) whose listener and HUD space draw in every frame.
public class JobsTest implements ClientModInitializer {
	static class_310 client;
	/**
	 * Static, so the listener registered by the entrypoint instance sees what each JUnit test
	 * instance sets.
	 */
	static WalksyLibEvents.RenderHud hud;
	final class_332 ctx = new class_332(client, null);
	final GuiContext c = GuiContext.graphics(ctx).context();

	public void onInitializeClient() {
		WalksyLibEvents.RENDER_HUD.register((g, tick) -> {
			g.context().text(null, "listener", 0, 0, -1, false);
			if (hud != null) hud.render(g, tick);
		});
		WalksyLib.getInstance().getHudSpaces().add(g -> g.context().text(null, "space", 0, 0, -1, false));
	}

	@BeforeAll
	static void start() {
		client = new class_310();
	}

	@AfterEach
	void reset() {
		hud = null;
	}

	static String out(Runnable run) {
		PrintStream old = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			run.run();
		} finally {
			// Restored in finally so that a run that throws, as in the assertThrows cases, does
			// not leave output captured.
			System.setOut(old);
		}
		return bytes.toString();
	}

	static String frame() {
		return out(() -> client.method_1523(true));
	}

	// Each pattern starts a later line of the output than the one before.
	static void order(String out, String... patterns) {
		List<String> lines = out.lines().toList();
		int at = -1;
		for (String pattern : patterns) {
			// The search resumes after the previous match. matches with pattern + ".*" anchors at
			// the line start, so "blit fb 1 " with its space does not match "blit fb 10".
			do at++; while (at < lines.size() && !lines.get(at).matches(pattern + ".*"));
			assertTrue(at < lines.size(), pattern + " not in order in:\n" + out);
		}
	}

	static WLElement element(String name) {
		return target -> System.out.println(name);
	}

	@Test
	void startLoadsTheModAndAppliesItsMixins() {
		assertTrue(FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).contains(WalksyLib.getInstance()));
		order(frame(), "begin gpu frame", "text listener", "finish gui frame", "top glass", "flip");
	}

	@Test
	void hudListenersThenSpacesOncePerFrameAndNoFrameLeftOpen() {
		hud = (g, tick) -> assertSame(client.method_61966(), tick);
		String shown = frame();
		client.field_1690.field_1842 = true;
		String hidden = frame();
		client.field_1690.field_1842 = false;
		order(shown, "text camera", "text listener");
		assertFalse(hidden.contains("camera"));
		for (String out : List.of(shown, hidden)) assertEquals(List.of("text listener at 0,0", "text space at 0,0"), out.lines().filter(l -> l.matches("text (listener|space).*")).toList());
		hud = (g, tick) -> { throw new IllegalStateException(); };
		// After the listener throws mid-frame, text on the current context must still print once
		// its extractor's method_51452 runs, so no frame is left open.
		assertThrows(IllegalStateException.class, () -> client.method_1523(true));
		GuiContext last = GuiContext.current().context();
		assertTrue(out(() -> { last.text(null, "at once", 0, 0, -1, false); last.extractor().method_51452(); }).contains("text at once"));
	}

	@Test
	void guiFrameEndsInOrder() {
		GuiContext.beginFrame(ctx);
		c.submit(element("open frame"));
		WalksyLib.getInstance().getPanelWarmup().add(g -> {});
		String warmup = frame();
		order(warmup, "begin gpu frame", "begin render frame", "text camera", "open frame", "flush text", "top glass", "flush dev", "blit fb 1 ", "flip");
		// While a warmup panel is pending, the frame skips finish gui frame. The next frame, with
		// the queue drained, finishes first and puts the top glass after flush dev.
		assertFalse(warmup.contains("finish gui frame"));
		order(frame(), "flush text", "finish gui frame", "flush dev", "top glass", "flip");
	}

	@Test
	void topGlassCompositedOnceBeforePresent() {
		order(frame(), "finish gui frame", "bind read fb 0", "bind draw fb 1", "blit fb 0 -> fb 1 854x480", "bind fb 0", "top glass", "end write fb 1", "draw fb 1 to window 854x480", "flip");
		assertEquals("flip\n", out(() -> client.field_1704.method_15998(null)));
		client.method_1522().field_1482 = 100;
		String resized = frame();
		client.method_1522().field_1482 = 854;
		// With the target 100 wide against the 854-wide window, no blit is made. The top glass and
		// the draw to the window still happen.
		assertFalse(resized.contains("blit"));
		order(resized, "top glass", "end write fb 1", "draw fb 1", "flip");
		// With vulkanmod listed, the top glass runs without an end-write call. After markFrameEnd
		// is called within the frame, no top glass is drawn and the deferred flag stays set.
		FabricLoader.getInstance().mods.add("vulkanmod");
		String vulkan = frame();
		hud = (g, tick) -> WLRenderSystem.markFrameEnd();
		String hooked = frame();
		FabricLoader.getInstance().mods.remove("vulkanmod");
		order(vulkan, "top glass", "flip");
		assertFalse(vulkan.contains("end write") || hooked.contains("top glass"));
		assertTrue(WLRenderSystem.takeDeferredTop());
	}

	@Test
	void recordedDrawingReplaysInOrderWithItsPoseAndScissor() {
		WLWidget widget = new WLWidget() {
			public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
				graphics.method_51433(null, "widget", 0, 0, -1, false);
			}
		};
		// Recorded drawing prints only when method_51452 runs. "a" at 1,1 under translate(5,7)
		// lands at 6,8, and the item at 2,2 lands at 7,9 in scissor 5,7 10x10. "b", drawn after
		// endFrame, keeps the pose and lands at 105,107.
		assertEquals("recorded\ntext widget at 0,0\ntext a at 6,8\nelement\nitem at 7,9 in 5,7 10x10\ntext b at 105,107\n", out(() -> {
			GuiContext.beginFrame(ctx);
			c.pose().translate(5, 7);
			c.text(null, "a", 1, 1, -1, false);
			c.widget(widget, 0, 0, 0);
			c.submit(element("element"));
			c.enableScissor(0, 0, 10, 10);
			c.item(new class_1799(), 2, 2);
			c.pose().translate(100, 100);
			c.disableScissor();
			System.out.println("recorded");
			GuiContext.endFrame();
			ctx.method_51452();
			c.text(null, "b", 0, 0, -1, false);
			ctx.method_51452();
		}));
	}

	@Test
	void strataDrawInOrderAndGlassOnlyOutsideFrames() {
		// Inside the frame, only the blur request yields a glass and main pass, between the two
		// strata. The glass submitted after endFrame adds another pair after the pending text.
		assertEquals("text below at 0,0\nglass\nmain pass\ntext above at 0,0\ntext pending at 0,0\nglass\nmain pass\n", out(() -> {
			GuiContext.beginFrame(ctx);
			c.text(null, "below", 0, 0, -1, false);
			c.nextStratum();
			c.blurBeforeThisStratum();
			c.text(null, "above", 0, 0, -1, false);
			c.submit(new LiquidGlassGuiElementRenderState());
			GuiContext.endFrame();
			ctx.method_51452();
			c.text(null, "pending", 0, 0, -1, false);
			c.submit(new LiquidGlassGuiElementRenderState());
		}));
	}

	@Test
	void scissorThroughPoseAndImmediateRestores() {
		// Scale 2 after translate(1,0) maps x to 2(x+1) and y to 2y. So scissor 10,10 to 30,20
		// becomes 22,20 with size 40x20, and 61,39 is its last point inside.
		c.pose().scale(2).translate(1, 0);
		c.enableScissor(10, 10, 30, 20);
		assertEquals(new WLRect(22, 20, 40, 20), c.scissor());
		assertTrue(c.containsPointInScissor(61, 39));
		assertFalse(c.containsPointInScissor(62, 39) || c.containsPointInScissor(61, 40));
		// immediate applies the pose, so "i" at 1,1 lands at 4,2. immediateScreen does not, so "s"
		// stays at 1,1. Both keep the scissor.
		assertEquals("text i at 4,2 in 22,20 40x20\ntext s at 1,1 in 22,20 40x20\n", out(() -> {
			c.immediate(g -> g.method_51433(null, "i", 1, 1, -1, false));
			c.immediateScreen(g -> g.method_51433(null, "s", 1, 1, -1, false));
			ctx.method_51452();
		}));
		assertEquals(new Matrix4f(), ctx.method_51448().method_23760().method_23761());
		c.disableScissor();
		assertTrue(c.containsPointInScissor(-5, 999) && ctx.field_44659.field_43099.isEmpty());
	}

	@Test
	void hudContentWaitsForFlushHud() {
		GuiContext other = GuiContext.graphics(new class_332(client, null)).context();
		hud = (g, tick) -> {
			other.submit(element("in hud"));
			System.out.println("submitted");
			other.flushHud();
		};
		String out = frame() + out(() -> {
			other.submit(element("outside"));
			System.out.println("after");
		});
		// HUD submissions wait for flushHud and print after "submitted". Outside the HUD the same
		// context draws at once, before "after".
		order(out, "submitted", "in hud", "outside", "after");
		assertEquals(854, other.guiWidth());
		assertTrue(out(() -> { c.extractHud(); ctx.method_51452(); }).contains("text camera overlays"));
	}

	@Test
	void warmupRendersOffscreenAndRestoresTheTarget() {
		PanelWarmup warmup = WalksyLib.getInstance().getPanelWarmup();
		warmup.add(g -> {
			g.context().text(null, "panel", 0, 0, -1, false);
			for (long end = System.nanoTime() + 20_000_000; System.nanoTime() < end;);
		});
		// Warmup copies the main target fb 1 out, clears depth and draws the panel. It then copies
		// a texture back into fb 1 and deletes it.
		order(frame(), "flush dev", "blit fb 1 -> ", "clear depth", "text panel", "top glass", "blit fb \\d+ -> fb 1 ", "delete fb ");
		assertTrue(warmup.delay() >= 20 && !warmup.pending());
		assertFalse(frame().contains("clear depth"));
		warmup.add(g -> { throw new IllegalStateException(); });
		order(out(() -> assertThrows(IllegalStateException.class, () -> client.method_1523(true))), "blit fb 1 -> ", "blit fb \\d+ -> fb 1 ", "delete fb ");
	}
}
