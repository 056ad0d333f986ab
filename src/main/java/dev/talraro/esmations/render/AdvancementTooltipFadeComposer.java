/*
 * Tooltip fades need four steps in order. begin copies the screen before the tooltip is drawn, and
 * finish records the alpha. apply copies the screen with the tooltip, restores the first copy and
 * blends the second over it. apply does nothing unless begin returned true and finish ran. Static
 * fields hold both captures and the pending state, so one fade is tracked at a time, and dispose
 * frees the captures.
 */
package dev.talraro.esmations.render;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_276;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_6367;
import net.minecraft.class_757;
import net.minecraft.class_8251;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL14;
import org.lwjgl.opengl.GL30;

/**
 * Fades an advancement tooltip by capturing the screen image before the tooltip is drawn
 * and the image with it, then blending the tooltip image over the earlier one with the
 * requested alpha.
 */
public final class AdvancementTooltipFadeComposer {
    /**
     * Both captures share one size, kept in width and height so ensure can reuse them.
     */
    private static class_6367 beforeTooltip;
    private static class_6367 withTooltip;
    private static int width;
    private static int height;
    /**
     * captureActive spans begin to finish; fadePending spans finish to apply.
     */
    private static boolean captureActive;
    private static boolean fadePending;
    private static float fadeAlpha = 1.0F;

    private AdvancementTooltipFadeComposer() {
    }

    public static boolean begin(class_310 client, float alpha) {
        captureActive = false;
        // Alpha near 1 or 0 needs no compositing, and a running advancement animation also skips
        // it.
        if (client == null || alpha >= 0.999F || alpha <= 0.001F) return false;
        if (FinalFrameComposer.isAdvancementAnimationActive()) return false;

        class_276 main = client.method_1522();
        ensure(main.field_1482, main.field_1481);
        blit(main, beforeTooltip);
        // blit leaves the GL read and draw bindings on other framebuffers, so the main target is
        // bound again before the tooltip is drawn into it.
        main.method_1235(true);
        captureActive = true;
        return true;
    }

    public static void finish(float alpha) {
        if (!captureActive) return;
        captureActive = false;
        fadeAlpha = Math.max(0.0F, Math.min(1.0F, alpha));
        // A fade is queued only if a capture exists.
        fadePending = beforeTooltip != null;
    }

    public static void apply(class_310 client) {
        if (!fadePending) return;
        try {
        // The finally block clears state even on these early returns, so a stale fade never
        // carries into a later frame.
        if (client == null || beforeTooltip == null || withTooltip == null) return;
        float alpha = Math.max(0.0F, Math.min(1.0F, fadeAlpha));
        if (alpha >= 0.999F) return;

        class_276 main = client.method_1522();
        ensure(main.field_1482, main.field_1481);
        blit(main, withTooltip);
        blit(beforeTooltip, main);
        // The screen now shows the frame without the tooltip; with alpha ≤ 0.001 the tooltip is
        // simply dropped.
        main.method_1235(true);
        if (alpha <= 0.001F) return;

        int drawWidth = main.field_1480;
        int drawHeight = main.field_1477;
        // UVs are the drawn size as a fraction of the capture's allocated size; equal sizes give
        // 1.
        float maxU = (float) drawWidth / withTooltip.field_1482;
        float maxV = (float) drawHeight / withTooltip.field_1481;
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();
        RenderSystem.enableBlend();
        // Constant-alpha blending gives alpha × tooltip image + (1 − alpha) × screen. At alpha
        // 0.25, a pixel that went from 0.2 to 1.0 under the tooltip ends at 0.4. Pixels outside
        // the tooltip match in both images and stay unchanged.
        GL14.glBlendColor(1.0F, 1.0F, 1.0F, alpha);
        RenderSystem.blendFunc(
                GlStateManager.class_4535.CONSTANT_ALPHA,
                GlStateManager.class_4534.ONE_MINUS_CONSTANT_ALPHA
        );
        RenderSystem.backupProjectionMatrix();
        RenderSystem.setProjectionMatrix(
                new Matrix4f().setOrtho(0.0F, drawWidth, drawHeight, 0.0F, -1000.0F, 1000.0F),
                class_8251.field_43361
        );
        RenderSystem.setShader(class_757::method_34542);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, withTooltip.method_30277());
        Matrix4f matrix = new Matrix4f();
        class_287 buffer = class_289.method_1348().method_1349();
        buffer.method_1328(
                class_293.class_5596.field_27382,
                class_290.field_1585
        );
        // The bottom screen edge takes v = 0 and the top v = maxV. This flips the captured image
        // to match an ortho projection whose y grows downward.
        buffer.method_22918(matrix, 0.0F, drawHeight, 0.0F).method_22913(0.0F, 0.0F).method_1344();
        buffer.method_22918(matrix, drawWidth, drawHeight, 0.0F).method_22913(maxU, 0.0F).method_1344();
        buffer.method_22918(matrix, drawWidth, 0.0F, 0.0F).method_22913(maxU, maxV).method_1344();
        buffer.method_22918(matrix, 0.0F, 0.0F, 0.0F).method_22913(0.0F, maxV).method_1344();
        class_286.method_43433(buffer.method_1326());
        RenderSystem.restoreProjectionMatrix();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        // Blend function, constant blend colour, depth and cull go back to defaults.
        RenderSystem.defaultBlendFunc();
        GL14.glBlendColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.enableDepthTest();
        } finally {
            fadePending = false;
            fadeAlpha = 1.0F;
            captureActive = false;
        }
    }

    /**
     * Nulling both captures and zeroing the size makes the next ensure allocate fresh ones.
     */
    public static void dispose() {
        captureActive = false;
        fadePending = false;
        fadeAlpha = 1.0F;
        if (beforeTooltip != null) {
            beforeTooltip.method_1238();
            beforeTooltip = null;
        }
        if (withTooltip != null) {
            withTooltip.method_1238();
            withTooltip = null;
        }
        width = 0;
        height = 0;
    }

    private static void ensure(int newWidth, int newHeight) {
        // Both captures are reused while the size is unchanged; otherwise both are freed and
        // recreated together, so they always match.
        if (beforeTooltip != null
                && withTooltip != null
                && width == newWidth
                && height == newHeight) {
            return;
        }
        if (beforeTooltip != null) beforeTooltip.method_1238();
        if (withTooltip != null) withTooltip.method_1238();
        beforeTooltip = new class_6367(newWidth, newHeight, false, class_310.field_1703);
        withTooltip = new class_6367(newWidth, newHeight, false, class_310.field_1703);
        beforeTooltip.method_58226(GL11.GL_NEAREST);
        withTooltip.method_58226(GL11.GL_NEAREST);
        width = newWidth;
        height = newHeight;
    }

    private static void blit(class_276 source, class_276 target) {
        // Copies colour only, with nearest filtering, stretching if the two sizes differ.
        GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, source.field_1476);
        GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, target.field_1476);
        GL30.glBlitFramebuffer(
                0, 0, source.field_1480, source.field_1477,
                0, 0, target.field_1480, target.field_1477,
                GL11.GL_COLOR_BUFFER_BIT, GL11.GL_NEAREST
        );
    }
}
