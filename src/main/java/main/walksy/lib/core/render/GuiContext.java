package main.walksy.lib.core.render;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Consumer;

import main.walksy.lib.core.gui.widget.WLWidget;
import main.walksy.lib.core.render.element.WLElement;
import main.walksy.lib.core.render.element.WLRect;
import main.walksy.lib.core.render.glass.gui.LiquidGlassGuiElementRenderState;
import main.walksy.lib.core.render.gpu.WLTexture;

import net.minecraft.class_1058;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_4068;
import net.minecraft.class_4587;
import net.minecraft.class_8030;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;
import org.joml.Matrix4f;

/**
 * Wraps a vanilla GUI graphics object for library drawing. Inside a frame opened
 * by {@link #beginFrame}, elements and vanilla operations are recorded and
 * replayed in order when the frame resolves; outside a frame they draw
 * immediately.
 */
public final class GuiContext {
	/**
	 * Stack of recording frames; only the top frame records, and only for the context it was
	 * opened with.
	 */
	private static final Deque<Frame> FRAMES = new ArrayDeque<>();
	private static class_332 lastExtractor;
	private static WLGraphics2D lastGraphics;

	private final class_332 extractor;
	private final Matrix3x2fStack pose = new Matrix3x2fStack(64);

	private GuiContext(class_332 extractor) {
		this.extractor = extractor;
	}

	public static WLGraphics2D graphics(class_332 extractor) {
		// One wrapper is cached for the latest extractor; a different extractor replaces it, along
		// with its pose stack.
		if (lastExtractor != extractor || lastGraphics == null) {
			lastGraphics = new WLGraphics2D(new GuiContext(extractor));
			lastExtractor = extractor;
		}
		// Outside a recording frame, mirror the live extractor pose.
		if (FRAMES.isEmpty()) lastGraphics.context().syncPose();
		return lastGraphics;
	}

	/**
	 * Returns the most recently used library graphics context, or null before
	 * {@link #graphics} has first been called.
	 */
	public static WLGraphics2D current() {
		return lastGraphics;
	}

	public static void beginFrame(class_332 extractor) {
		FRAMES.push(new Frame(graphics(extractor).context()));
	}

	public static void endFrame() {
		// poll returns null on an empty stack, so an unmatched endFrame does nothing.
		Frame frame = FRAMES.poll();
		if (frame != null) frame.resolve();
	}

	/** Resolves any frames still open. */
	public static void resolveAll() {
		while (!FRAMES.isEmpty()) FRAMES.pop().resolve();
	}

	@Nullable
	public static WLRect rect(@Nullable class_8030 screenRectangle) {
		return screenRectangle == null ? null : new WLRect(screenRectangle.method_49620(), screenRectangle.method_49618(), screenRectangle.comp_1196(), screenRectangle.comp_1197());
	}

	@Nullable
	public static class_8030 screen(@Nullable WLRect rect) {
		return rect == null ? null : new class_8030(rect.left(), rect.top(), rect.width(), rect.height());
	}

	public class_332 extractor() {
		return extractor;
	}

	public Matrix3x2fStack pose() {
		return pose;
	}

	@Nullable
	public WLRect scissor() {
		// The innermost scissor, or null when none is active.
		return rect(extractor.field_44659.field_43099.peekLast());
	}

	public void enableScissor(int x0, int y0, int x1, int y1) {
		// Corners become left, top, width and height, then the pose's bounding box; x0=10, x1=30
		// gives width 20 before the transform.
		extractor.field_44659.method_49700(screen(new WLRect(x0, y0, x1 - x0, y1 - y0).transformMaxBounds(pose)));
	}

	public void disableScissor() {
		extractor.field_44659.method_49699();
	}

	public boolean containsPointInScissor(int x, int y) {
		WLRect scissor = scissor();
		// A null scissor contains every point; right and bottom edges are exclusive.
		return scissor == null || x >= scissor.left() && x < scissor.right() && y >= scissor.top() && y < scissor.bottom();
	}

	public int guiWidth() {
		return extractor.method_51421();
	}

	public int guiHeight() {
		return extractor.method_51443();
	}

	public void pointingHandCursor() {
	}

	/** Resolves the current recording frame and starts a new one. */
	public void nextStratum() {
		if (recording()) {
			// Earlier content resolves now, so anything submitted after this call draws above it;
			// the new frame starts without the glass flag.
			FRAMES.pop().resolve();
			FRAMES.push(new Frame(this));
		}
	}

	/** Marks the current recording frame to render glass before its content. */
	public void blurBeforeThisStratum() {
		if (recording()) {
			// The flag takes effect in resolve, which draws the glass before replaying this
			// frame's ops.
			FRAMES.peek().glass = true;
		}
	}

	public class_1058 sprite(class_2960 atlasId, class_2960 sprite) {
		return class_310.method_1551().method_1549(atlasId).apply(sprite);
	}

	public void item(class_1799 stack, int x, int y) {
		vanilla(graphics -> graphics.method_51427(stack, x, y));
	}

	public void itemDecorations(class_327 font, class_1799 stack, int x, int y) {
		vanilla(graphics -> graphics.method_51431(font, stack, x, y));
	}

	public void text(class_327 font, String text, int x, int y, int color, boolean shadow) {
		vanilla(graphics -> graphics.method_51433(font, text, x, y, color, shadow));
	}

	public void blitSprite(class_2960 sprite, int x, int y, int width, int height) {
		vanilla(graphics -> graphics.method_52706(class_1921::method_62277, sprite, x, y, width, height));
	}

	public WLTexture texture(class_2960 resourceLocation) {
		return WLRenderSystem.texture(resourceLocation);
	}

	public void widget(class_339 widget, int mouseX, int mouseY, float delta) {
		renderable(widget, mouseX, mouseY, delta);
	}

	/**
	 * While recording, library widgets render straight into the extractor; all
	 * other renderables go through {@link #vanilla}.
	 */
	public void renderable(class_4068 renderable, int mouseX, int mouseY, float delta) {
		// A library widget renders at once so its own submits join the current frame rather than a
		// deferred operation.
		if (renderable instanceof WLWidget && recording()) {
			renderable.method_25394(extractor, mouseX, mouseY, delta);
		} else {
			vanilla(graphics -> renderable.method_25394(graphics, mouseX, mouseY, delta));
		}
	}

	/** True while vanilla's F1 hides the HUD. */
	public boolean hudHidden() {
		return class_310.method_1551().field_1690.field_1842;
	}

	/** Runs the vanilla HUD render as a vanilla operation. */
	public void extractHud() {
		class_310 client = class_310.method_1551();
		vanilla(graphics -> client.field_1705.method_1753(graphics, client.method_61966()));
	}

	/** Flushes pending direct content. */
	public void flushHud() {
		flushDirect();
	}

	/** Always false: vanilla GUI batching is not used. */
	public static boolean vanillaBatching() {
		return false;
	}

	public void submit(WLElement element) {
		// While recording, glass elements are dropped; glass only comes from
		// blurBeforeThisStratum.
		boolean glass = element instanceof LiquidGlassGuiElementRenderState;
		if (recording()) {
			// Glass panes are not recorded as operations.
			if (!glass) {
				FRAMES.peek().ops.add(element);
			}
		} else if (glass) {
			// Flush pending content, then render the glass.
			extractor.method_51452();
			flushDirect();
			WLRenderSystem.renderGlass();
			WLRenderSystem.glassUniforms().beginMainPass();
		} else {
			WLRenderSystem.contentStratum().addDirect(element);
			// Inside the HUD, content waits for flushHud(); elsewhere it flushes at once.
			if (!WLRenderSystem.inHud()) flushDirect();
		}
	}

	/** Flushes pending content, then runs the operation with the current pose and scissor. */
	public void immediate(Consumer<class_332> operation) {
		flushDirect();
		// The pose is copied, so later changes to it do not affect this operation.
		run(new Matrix3x2f(pose), scissor(), operation);
	}

	/** Flushes pending content, then runs the operation with an identity pose and no scissor. */
	public void immediateScreen(Consumer<class_332> operation) {
		flushDirect();
		run(new Matrix3x2f(), null, operation);
	}

	private boolean recording() {
		Frame frame = FRAMES.peek();
		return frame != null && frame.context == this;
	}

	/**
	 * Records a vanilla operation with the current pose and scissor while
	 * recording; otherwise runs it immediately.
	 */
	public void vanilla(Consumer<class_332> operation) {
		if (recording()) {
			// Pose and scissor are captured at call time, so replay uses the state at recording,
			// not at resolve.
			FRAMES.peek().ops.add(new Deferred(new Matrix3x2f(pose), scissor(), operation));
		} else {
			immediate(operation);
		}
	}

	private void syncPose() {
		Matrix4f matrix = extractor.method_51448().method_23760().method_23761();
		// Keeps the 2D affine part of the 4x4 matrix: the linear terms plus translation m30, m31;
		// a translation of (5, 7) becomes pose translation (5, 7).
		pose.set(matrix.m00(), matrix.m01(), matrix.m10(), matrix.m11(), matrix.m30(), matrix.m31());
	}

	private void flushDirect() {
		// The vanilla flush is skipped when no direct content is pending.
		if (WLRenderSystem.contentStratum().hasDirect()) {
			extractor.method_51452();
			WLRenderSystem.contentStratum().flushDirect(WLRenderSystem.mainTarget());
		}
	}

	/**
	 * Runs one operation with the given pose and scissor, then restores the pose
	 * stack and scissor.
	 */
	private void run(Matrix3x2f matrix, @Nullable WLRect scissor, Consumer<class_332> operation) {
		class_4587 poseStack = extractor.method_51448();
		if (scissor != null) {
			// The scissor is set under an identity pose because the stored rectangle already went
			// through the pose in enableScissor.
			poseStack.method_22903();
			poseStack.method_23760().method_23761().identity();
			extractor.method_44379(scissor.left(), scissor.top(), scissor.right(), scissor.bottom());
			poseStack.method_22909();
		}
		poseStack.method_22903();
		// Matrix3x2f translation (m20, m21) maps to the 4x4 translation column (m30, m31).
		poseStack.method_23760().method_23761()
			.m00(matrix.m00()).m01(matrix.m01())
			.m10(matrix.m10()).m11(matrix.m11())
			.m30(matrix.m20()).m31(matrix.m21());
		try {
			operation.accept(extractor);
		} finally {
			poseStack.method_22909();
			if (scissor != null) extractor.method_44380();
		}
	}

	private record Deferred(Matrix3x2f pose, @Nullable WLRect scissor, Consumer<class_332> operation) {
	}

	private static final class Frame {
		private final GuiContext context;
		/**
		 * Holds only WLElement and Deferred entries, in submission order.
		 */
		private final List<Object> ops = new ArrayList<>();
		private boolean glass;

		private Frame(GuiContext context) {
			this.context = context;
		}

		private void resolve() {
			// Vanilla content queued before resolve is flushed first; glass then goes under the
			// replayed ops.
			context.extractor.method_51452();
			if (glass) {
				WLRenderSystem.renderGlass();
				WLRenderSystem.glassUniforms().beginMainPass();
			}
			for (Object op : ops) {
				if (op instanceof WLElement element) {
					WLRenderSystem.contentStratum().addDirect(element);
				} else if (op instanceof Deferred deferred) {
					// Pending elements are flushed before each deferred operation, so elements and
					// vanilla operations keep their recorded order.
					context.flushDirect();
					context.run(deferred.pose(), deferred.scissor(), deferred.operation());
				}
			}
			context.flushDirect();
		}
	}
}
