/*
 * Lets a frame that has already been rendered be shown again scaled, shifted and darkened, and
 * fades a foreground layer over a background saved earlier. redrawCurrentFrame copies the main
 * target from client.method_1522() into a scratch target and draws it back through drawTexture.
 * The fade works in three steps: beginAdvancementAnimation saves the current main contents,
 * finishAdvancementAnimation records the foreground alpha, and applyAdvancementFade blends the
 * newly drawn frame over the saved one. All state sits in static fields shared by these calls, and
 * dispose drops every target and resets the flags.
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

public final class FinalFrameComposer {
    /**
     * Reused as the copy target for redrawCurrentFrame; scratchWidth and scratchHeight record the
     * size it was built for, so ensureScratch rebuilds it only when the main target's size
     * changes.
     */
    private static class_6367 scratch;
    private static int scratchWidth;
    private static int scratchHeight;

    /**
     * advancementBackground holds the main contents saved by beginAdvancementAnimation, and
     * advancementFrame receives the later frame during applyAdvancementFade; each keeps its own
     * size fields because each has its own ensure method.
     */
    private static class_6367 advancementBackground;
    private static class_6367 advancementFrame;
    private static int advancementWidth;
    private static int advancementHeight;
    private static int advancementFrameWidth;
    private static int advancementFrameHeight;
    private static boolean advancementAnimationActive;
    private static float advancementOffsetY;
    /**
     * advancementFadePending is set only by finishAdvancementAnimation and cleared after any
     * applyAdvancementFade call; a fade alpha of 1.0 means the frame is left as drawn.
     */
    private static boolean advancementFadePending;
    private static float advancementFadeAlpha = 1.0f;

    private FinalFrameComposer() {
    }

    /**
     * Takes the frame now in the main target and redraws it through drawTexture, so what appears
     * depends on scale, offsets and darkness; a scale of 1 with zero offsets and zero darkness
     * redraws the frame as it was.
     */
    public static void redrawCurrentFrame(class_310 client, float scale, float offsetX, float offsetY, float darkness) {
        class_276 main = client.method_1522();
        ensureScratch(main.field_1482, main.field_1481);
        copyFramebuffer(main, scratch);

        // drawTexture draws into whatever target is bound, so main is rebound as the destination
        // after the copy into scratch.
        main.method_1235(true);
        drawTexture(scratch.method_30277(), main.field_1480, main.field_1477,
                scratch.field_1480, scratch.field_1477, scale, offsetX, offsetY, darkness, true);
    }

    /**
     * Must run before the foreground layer is drawn, because the saved copy is later used as the
     * background the fade reveals; it also cancels any fade still pending.
     */
    public static void beginAdvancementAnimation(class_310 client, float offsetY) {
        class_276 main = client.method_1522();
        ensureAdvancementBackground(main.field_1482, main.field_1481);
        copyFramebuffer(main, advancementBackground);
        advancementAnimationActive = true;
        advancementOffsetY = offsetY;
        advancementFadePending = false;
        advancementFadeAlpha = 1.0f;
    }

    public static boolean isAdvancementAnimationActive() {
        return advancementAnimationActive;
    }

    /**
     * Returns 0 while no animation is running, so callers can add the offset without checking the
     * flag first.
     */
    public static float advancementOffsetY() {
        return advancementAnimationActive ? advancementOffsetY : 0.0f;
    }

    /**
     * Clamps the alpha to 0..1, so 1.4 becomes 1.0 and -0.2 becomes 0.0; the fade is queued only
     * if a background was ever saved.
     */
    public static void finishAdvancementAnimation(float foregroundAlpha) {
        advancementFadeAlpha = Math.max(0.0f, Math.min(1.0f, foregroundAlpha));
        advancementFadePending = advancementBackground != null;
        advancementAnimationActive = false;
        advancementOffsetY = 0.0f;
    }

    /**
     * Runs once the foreground has been drawn: it saves the finished frame into advancementFrame,
     * puts the saved background back into main, and then draws the frame over it at the recorded
     * alpha.
     */
    public static void applyAdvancementFade(class_310 client) {
        if (!advancementFadePending) {
            return;
        }
        try {
            if (client == null || advancementBackground == null) {
                return;
            }

            float alpha = Math.max(0.0f, Math.min(1.0f, advancementFadeAlpha));
            // A nearly opaque foreground would look the same after blending, so the frame is left
            // as drawn; the finally block still clears the pending state.
            if (alpha >= 0.999f) {
                return;
            }

            class_276 main = client.method_1522();
            ensureAdvancementFrame(main.field_1482, main.field_1481);
            // The finished frame must be saved before the background is copied over main, because
            // reversing the order would lose it.
            blitFramebuffer(main, advancementFrame);
            blitFramebuffer(advancementBackground, main);
            main.method_1235(true);

            // At zero alpha the restored background alone is the result, so no quad is drawn.
            if (alpha <= 0.001f) {
                return;
            }

            int width = main.field_1480;
            int height = main.field_1477;
            // The target's texture can be larger than the drawn area, so the quad samples only
            // part of it: for example 1920 wide over a 2048-wide texture gives maxU 0.9375.
            float maxU = (float) width / advancementFrame.field_1482;
            float maxV = (float) height / advancementFrame.field_1481;

            RenderSystem.disableDepthTest();
            RenderSystem.depthMask(false);
            RenderSystem.disableCull();
            RenderSystem.enableBlend();
            // With the blend factors CONSTANT_ALPHA and ONE_MINUS_CONSTANT_ALPHA, each pixel
            // becomes alpha times the frame plus (1 - alpha) times the background; at alpha 0.25
            // that is a quarter frame and three quarters background.
            GL14.glBlendColor(1.0f, 1.0f, 1.0f, alpha);
            RenderSystem.blendFunc(
                    GlStateManager.class_4535.CONSTANT_ALPHA,
                    GlStateManager.class_4534.ONE_MINUS_CONSTANT_ALPHA);
            RenderSystem.backupProjectionMatrix();
            RenderSystem.setProjectionMatrix(
                    new Matrix4f().setOrtho(0.0f, width, height, 0.0f, -1000.0f, 1000.0f),
                    class_8251.field_43361);
            RenderSystem.setShader(class_757::method_34542);
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
            RenderSystem.setShaderTexture(0, advancementFrame.method_30277());

            Matrix4f matrix = new Matrix4f();
            class_287 buffer = class_289.method_1348().method_1349();
            buffer.method_1328(class_293.class_5596.field_27382, class_290.field_1585);
            // Screen y grows downward under this projection, while GL texture rows start at the
            // bottom, so the bottom screen edge takes v = 0 and the picture stays upright.
            buffer.method_22918(matrix, 0.0f, height, 0.0f).method_22913(0.0f, 0.0f).method_1344();
            buffer.method_22918(matrix, width, height, 0.0f).method_22913(maxU, 0.0f).method_1344();
            buffer.method_22918(matrix, width, 0.0f, 0.0f).method_22913(maxU, maxV).method_1344();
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
            advancementFadePending = false;
            advancementFadeAlpha = 1.0f;
            advancementAnimationActive = false;
            advancementOffsetY = 0.0f;
        }
    }

    /**
     * Clears the bound target to opaque black and then draws the texture as one quad, scaled about
     * the screen centre and shifted by the offsets; a darkness above 0 adds a translucent black
     * layer on top.
     */
    public static void drawTexture(int textureId, int width, int height,
                                   int textureWidth, int textureHeight,
                                   float scale, float offsetX, float offsetY,
                                   float darkness, boolean framebufferTexture) {
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();
        RenderSystem.disableBlend();
        // Clearing first makes the area outside a shrunken or shifted quad show black instead of
        // the old frame.
        RenderSystem.clearColor(0.0f, 0.0f, 0.0f, 1.0f);
        RenderSystem.clear(GL11.GL_COLOR_BUFFER_BIT, class_310.field_1703);
        RenderSystem.backupProjectionMatrix();
        RenderSystem.setProjectionMatrix(
                new Matrix4f().setOrtho(0.0f, width, height, 0.0f, -1000.0f, 1000.0f),
                class_8251.field_43361);
        RenderSystem.setShader(class_757::method_34542);
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.setShaderTexture(0, textureId);

        // Centred scaling: with width 1000, scale 0.8 and offsetX 20, scaledWidth is 800, left is
        // 100 + 20 = 120 and right is 920.
        float scaledWidth = width * scale;
        float scaledHeight = height * scale;
        float left = ((width - scaledWidth) * 0.5f) + offsetX;
        float top = ((height - scaledHeight) * 0.5f) + offsetY;
        float right = left + scaledWidth;
        float bottom = top + scaledHeight;
        // A size of zero or less falls back to sampling the whole texture instead of dividing by
        // it.
        float maxU = textureWidth <= 0 ? 1.0f : (float) width / textureWidth;
        float maxV = textureHeight <= 0 ? 1.0f : (float) height / textureHeight;

        Matrix4f matrix = new Matrix4f();
        class_287 buffer = class_289.method_1348().method_1349();
        buffer.method_1328(class_293.class_5596.field_27382, class_290.field_1585);
        // A framebufferTexture flips V because its rows start at the bottom; other textures map v
        // = 0 to the top edge.
        if (framebufferTexture) {
            buffer.method_22918(matrix, left, bottom, 0.0f).method_22913(0.0f, 0.0f).method_1344();
            buffer.method_22918(matrix, right, bottom, 0.0f).method_22913(maxU, 0.0f).method_1344();
            buffer.method_22918(matrix, right, top, 0.0f).method_22913(maxU, maxV).method_1344();
            buffer.method_22918(matrix, left, top, 0.0f).method_22913(0.0f, maxV).method_1344();
        } else {
            buffer.method_22918(matrix, left, bottom, 0.0f).method_22913(0.0f, maxV).method_1344();
            buffer.method_22918(matrix, right, bottom, 0.0f).method_22913(maxU, maxV).method_1344();
            buffer.method_22918(matrix, right, top, 0.0f).method_22913(maxU, 0.0f).method_1344();
            buffer.method_22918(matrix, left, top, 0.0f).method_22913(0.0f, 0.0f).method_1344();
        }
        class_286.method_43433(buffer.method_1326());

        // The overlay covers the full screen, not only the scaled quad, and uses normal alpha
        // blending, so a darkness of 0.5 halves every pixel and values above 1 are clamped to 1.
        if (darkness > 0.0f) {
            float alpha = Math.max(0.0f, Math.min(1.0f, darkness));
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            RenderSystem.setShader(class_757::method_34540);
            buffer.method_1328(class_293.class_5596.field_27382, class_290.field_1576);
            // z = 10 lies inside the -1000..1000 depth range of the projection; depth testing is
            // off, so draw order alone puts the layer on top.
            buffer.method_22918(matrix, 0.0f, height, 10.0f).method_22915(0.0f, 0.0f, 0.0f, alpha).method_1344();
            buffer.method_22918(matrix, width, height, 10.0f).method_22915(0.0f, 0.0f, 0.0f, alpha).method_1344();
            buffer.method_22918(matrix, width, 0.0f, 10.0f).method_22915(0.0f, 0.0f, 0.0f, alpha).method_1344();
            buffer.method_22918(matrix, 0.0f, 0.0f, 10.0f).method_22915(0.0f, 0.0f, 0.0f, alpha).method_1344();
            class_286.method_43433(buffer.method_1326());
            RenderSystem.disableBlend();
        }

        // Restores the projection saved earlier and turns depth test, depth writes and culling
        // back on for the code that draws next.
        RenderSystem.restoreProjectionMatrix();
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.enableDepthTest();
    }

    /**
     * Clears only colour, to opaque black, in the bound target; depth writes are switched off
     * during the clear and turned back on afterwards.
     */
    public static void drawBlack(int width, int height) {
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.clearColor(0.0f, 0.0f, 0.0f, 1.0f);
        RenderSystem.clear(GL11.GL_COLOR_BUFFER_BIT, class_310.field_1703);
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
    }

    /**
     * Calls AdvancementTooltipFadeComposer.dispose first, then calls method_1238 on each target
     * this class holds, sets the fields to null and resets sizes and flags, so the next use
     * rebuilds everything.
     */
    public static void dispose() {
        AdvancementTooltipFadeComposer.dispose();
        if (scratch != null) {
            scratch.method_1238();
            scratch = null;
            scratchWidth = 0;
            scratchHeight = 0;
        }
        advancementAnimationActive = false;
        advancementOffsetY = 0.0f;
        advancementFadePending = false;
        advancementFadeAlpha = 1.0f;
        if (advancementBackground != null) {
            advancementBackground.method_1238();
            advancementBackground = null;
        }
        if (advancementFrame != null) {
            advancementFrame.method_1238();
            advancementFrame = null;
        }
        advancementWidth = 0;
        advancementHeight = 0;
        advancementFrameWidth = 0;
        advancementFrameHeight = 0;
    }

    private static void ensureScratch(int width, int height) {
        if (scratch != null && scratchWidth == width && scratchHeight == height) {
            return;
        }
        if (scratch != null) {
            scratch.method_1238();
        }
        scratch = new class_6367(width, height, false, class_310.field_1703);
        // Linear filtering is used here because drawTexture may draw this copy scaled; the
        // advancement targets use nearest filtering since they are drawn at their own size.
        scratch.method_58226(GL11.GL_LINEAR);
        scratchWidth = width;
        scratchHeight = height;
    }

    private static void ensureAdvancementBackground(int width, int height) {
        if (advancementBackground != null && advancementWidth == width && advancementHeight == height) {
            return;
        }
        if (advancementBackground != null) {
            advancementBackground.method_1238();
        }
        advancementBackground = new class_6367(width, height, false, class_310.field_1703);
        advancementBackground.method_58226(GL11.GL_NEAREST);
        advancementWidth = width;
        advancementHeight = height;
    }

    private static void ensureAdvancementFrame(int width, int height) {
        if (advancementFrame != null && advancementFrameWidth == width && advancementFrameHeight == height) {
            return;
        }
        if (advancementFrame != null) {
            advancementFrame.method_1238();
        }
        advancementFrame = new class_6367(width, height, false, class_310.field_1703);
        advancementFrame.method_58226(GL11.GL_NEAREST);
        advancementFrameWidth = width;
        advancementFrameHeight = height;
    }

    /**
     * Leaves the raw read and draw framebuffer bindings set, so callers rebind main afterwards, as
     * applyAdvancementFade does.
     */
    private static void blitFramebuffer(class_276 source, class_276 target) {
        GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, source.field_1476);
        GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, target.field_1476);
        GL30.glBlitFramebuffer(
                0, 0, source.field_1480, source.field_1477,
                0, 0, target.field_1480, target.field_1477,
                GL11.GL_COLOR_BUFFER_BIT,
                GL11.GL_NEAREST);
    }

    private static void copyFramebuffer(class_276 source, class_276 target) {
        GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, source.field_1476);
        GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, target.field_1476);
        GL30.glBlitFramebuffer(
                0,
                0,
                source.field_1480,
                source.field_1477,
                0,
                0,
                target.field_1480,
                target.field_1477,
                GL11.GL_COLOR_BUFFER_BIT,
                GL11.GL_NEAREST);
        // Unlike blitFramebuffer, this rebinds the source afterwards, which for the calls here is
        // always the main target.
        source.method_1235(true);
    }
}
