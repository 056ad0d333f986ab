/*
 * Fades a gameModeSwitcher layer by drawing it normally and then blending the result over a copy
 * of the frame taken just before it. The calls must come in order: begin saves main into before,
 * the switcher is drawn, finish records the alpha, and apply copies the finished frame into
 * withSwitcher, restores before and blends withSwitcher over it. Static fields carry the targets
 * and flags from one call to the next, and dispose clears them.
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

public final class GameModeSwitcherFadeComposer {
    /**
     * Both targets are always rebuilt together at one size, which width and height record.
     */
    private static class_6367 before;
    private static class_6367 withSwitcher;
    private static int width;
    private static int height;
    private static boolean captureActive;
    private static boolean fadePending;
    private static float fadeAlpha = 1.0f;

    private GameModeSwitcherFadeComposer() {
    }

    /**
     * Returns true only when a copy was taken; an alpha of 0.999 or more needs no fade, so it
     * returns false and finish will do nothing.
     */
    public static boolean begin(class_310 client, float alpha) {
        // Cleared first so that a skipped begin never leaves an earlier capture marked active.
        captureActive = false;
        if (client == null || alpha >= 0.999f) {
            return false;
        }

        class_276 main = client.method_1522();
        // When the size changes, ensure calls dispose, which also clears the flags, so
        // captureActive is set only after it.
        ensure(main.field_1482, main.field_1481);
        blit(main, before);
        main.method_1235(true);
        captureActive = true;
        return true;
    }

    /**
     * Ignored unless begin took a copy, so finish without a matching begin queues no fade.
     */
    public static void finish(float alpha) {
        if (!captureActive) {
            return;
        }
        captureActive = false;
        fadeAlpha = clamp01(alpha);
        fadePending = before != null;
    }

    public static void apply(class_310 client) {
        if (!fadePending) {
            return;
        }

        try {
            if (client == null || before == null || withSwitcher == null) {
                return;
            }

            float alpha = clamp01(fadeAlpha);
            if (alpha >= 0.999f) {
                return;
            }

            class_276 main = client.method_1522();
            ensure(main.field_1482, main.field_1481);
            // The finished frame, switcher included, must be saved before before overwrites main.
            blit(main, withSwitcher);
            blit(before, main);
            main.method_1235(true);

            if (alpha <= 0.001f) {
                return;
            }

            int drawWidth = main.field_1480;
            int drawHeight = main.field_1477;
            // Samples only the used part of the texture: a drawWidth of 1280 over a 1536-wide
            // target gives maxU of about 0.833.
            float maxU = (float) drawWidth / withSwitcher.field_1482;
            float maxV = (float) drawHeight / withSwitcher.field_1481;

            RenderSystem.disableDepthTest();
            RenderSystem.depthMask(false);
            RenderSystem.disableCull();
            RenderSystem.enableBlend();
            // The result is alpha times the switcher frame plus (1 - alpha) times the earlier
            // frame, so at alpha 0.6 the switcher layer shows at 60 percent.
            GL14.glBlendColor(1.0f, 1.0f, 1.0f, alpha);
            RenderSystem.blendFunc(
                    GlStateManager.class_4535.CONSTANT_ALPHA,
                    GlStateManager.class_4534.ONE_MINUS_CONSTANT_ALPHA);
            RenderSystem.backupProjectionMatrix();
            RenderSystem.setProjectionMatrix(
                    new Matrix4f().setOrtho(0.0f, drawWidth, drawHeight, 0.0f, -1000.0f, 1000.0f),
                    class_8251.field_43361);
            RenderSystem.setShader(class_757::method_34542);
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
            RenderSystem.setShaderTexture(0, withSwitcher.method_30277());

            Matrix4f matrix = new Matrix4f();
            class_287 buffer = class_289.method_1348().method_1349();
            buffer.method_1328(class_293.class_5596.field_27382, class_290.field_1585);
            buffer.method_22918(matrix, 0.0f, drawHeight, 0.0f).method_22913(0.0f, 0.0f).method_1344();
            buffer.method_22918(matrix, drawWidth, drawHeight, 0.0f).method_22913(maxU, 0.0f).method_1344();
            buffer.method_22918(matrix, drawWidth, 0.0f, 0.0f).method_22913(maxU, maxV).method_1344();
            buffer.method_22918(matrix, 0.0f, 0.0f, 0.0f).method_22913(0.0f, maxV).method_1344();
            class_286.method_43433(buffer.method_1326());

            RenderSystem.restoreProjectionMatrix();
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
            RenderSystem.defaultBlendFunc();
            GL14.glBlendColor(1.0f, 1.0f, 1.0f, 1.0f);
            RenderSystem.disableBlend();
            RenderSystem.depthMask(true);
            RenderSystem.enableCull();
            RenderSystem.enableDepthTest();
        } finally {
            // Runs even after the early returns, so each begin and finish pair produces at most
            // one fade.
            captureActive = false;
            fadePending = false;
            fadeAlpha = 1.0f;
        }
    }

    public static void dispose() {
        captureActive = false;
        fadePending = false;
        fadeAlpha = 1.0f;

        if (before != null) {
            before.method_1238();
            before = null;
        }
        if (withSwitcher != null) {
            withSwitcher.method_1238();
            withSwitcher = null;
        }
        width = 0;
        height = 0;
    }

    private static void ensure(int newWidth, int newHeight) {
        if (before != null && withSwitcher != null && width == newWidth && height == newHeight) {
            return;
        }
        dispose();
        before = new class_6367(newWidth, newHeight, false, class_310.field_1703);
        withSwitcher = new class_6367(newWidth, newHeight, false, class_310.field_1703);
        before.method_58226(GL11.GL_NEAREST);
        withSwitcher.method_58226(GL11.GL_NEAREST);
        width = newWidth;
        height = newHeight;
    }

    /**
     * Copies colour only and leaves the raw framebuffer bindings set, so each caller rebinds main
     * afterwards.
     */
    private static void blit(class_276 source, class_276 target) {
        GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, source.field_1476);
        GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, target.field_1476);
        GL30.glBlitFramebuffer(
                0, 0, source.field_1480, source.field_1477,
                0, 0, target.field_1480, target.field_1477,
                GL11.GL_COLOR_BUFFER_BIT,
                GL11.GL_NEAREST);
    }

    /**
     * Keeps an alpha within 0..1, so 1.3 becomes 1.0 and -0.5 becomes 0.0.
     */
    private static float clamp01(float value) {
        return Math.max(0.0f, Math.min(1.0f, value));
    }
}
