package main.walksy.lib.core.render.perf;

import main.walksy.lib.core.WalksyLib;
import main.walksy.lib.core.render.GuiContext;
import main.walksy.lib.core.render.WLRenderSystem;
import main.walksy.lib.core.render.gpu.WLGpu;
import main.walksy.lib.core.render.gpu.WLTexture;

import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Renders the pending panel warmup once into the main render target and then restores
 * the target's previous contents, so the warmup frame is never shown.
 */
public final class OffscreenPanelWarmup {

    private static final String SNAPSHOT_LABEL = "walksylib warmup snapshot";

    private OffscreenPanelWarmup() {}

    /** True if the panel warmup is pending and the backend supports texture copies. */
    public static boolean pending() {
        return WLRenderSystem.supportsTextureCopy() && WalksyLib.getInstance().getPanelWarmup().pending();
    }

    /**
     * Runs the panel warmup if it is pending, then reports the elapsed time in
     * milliseconds back to the warmup.
     */
    public static void runIfPending() {
        // Without texture copy support the snapshot and restore could not hide the warmup frame,
        // so it is skipped.
        if (!pending()) return;

        // Timing starts before the snapshot, so copy and restore cost is counted.
        final long start = System.nanoTime();
        class_310 client = class_310.method_1551();

        // Snapshot the main target, render the warmup over it, then restore the snapshot.
        WLTexture previousOutput = WLRenderSystem.colorTexture(SNAPSHOT_LABEL, WLRenderSystem.targetWidth(), WLRenderSystem.targetHeight());
        WLRenderSystem.copyMainTo(previousOutput);
        try {
            WLGpu.clearMainDepth();
            class_332 ctx = new class_332(client, client.method_22940().method_23000());
            GuiContext.beginFrame(ctx);
            try {
                WalksyLib.getInstance().getPanelWarmup().onLoadingFinished(GuiContext.graphics(ctx));
            } finally {
                // Kept in finally so every beginFrame is paired with endFrame when the warmup
                // throws.
                GuiContext.endFrame();
            }
            ctx.method_51452();
            GuiContext.resolveAll();
            WLRenderSystem.flushText();
            WLRenderSystem.renderGlassTop();
        } finally {
            // Restoring in finally overwrites the warmup frame even if rendering throws; close
            // only after the copy, which still reads the snapshot.
            WLGpu.copyToMain(previousOutput);
            previousOutput.close();
        }

        // Pass the measured warmup time in milliseconds to the warmup.
        long elapsedMs = (System.nanoTime() - start) / 1_000_000L;
        WalksyLib.getInstance().getPanelWarmup().deferDelay(elapsedMs);
    }
}
