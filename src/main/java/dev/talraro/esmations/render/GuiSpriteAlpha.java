/*
 * Draws at an absolute alpha in two ways: draw tints a sprite through the shader colour, while
 * drawTexture builds a textured quad itself and puts the alpha in each vertex. Both clamp alpha to
 * 0..1, return without drawing at 0.001 or below, and save the shader colour before changing it.
 */
package dev.talraro.esmations.render;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_757;

import org.joml.Matrix4f;

/**
 * Draws a GUI sprite or a whole texture at an absolute alpha. The callers have already folded
 * their row fade into it, so the current shader colour is not multiplied in; it is restored after.
 */
public final class GuiSpriteAlpha {
    private GuiSpriteAlpha() {
    }

    public static void draw(class_332 context, class_2960 sprite, int x, int y, int width, int height, float alpha) {
        // An alpha of 1.4 becomes 1.0; an alpha of -0.2 becomes 0 and the method returns at once.
        float clamped = Math.max(0.0f, Math.min(1.0f, alpha));
        if (clamped <= 0.001f) return;
        // Copied before any colour is set, so the values put back at the end are the caller's.
        float[] previous = RenderSystem.getShaderColor().clone();
        context.method_51452();
        RenderSystem.enableBlend();
        // White RGB leaves the sprite's own colours, so only its opacity changes.
        context.method_51422(1.0f, 1.0f, 1.0f, clamped);
        context.method_52706(sprite, x, y, width, height);
        context.method_51452();
        context.method_51422(previous[0], previous[1], previous[2], previous[3]);
    }

    public static void drawTexture(class_332 context, class_2960 texture, int x, int y, int width, int height, float alpha) {
        float clamped = Math.max(0.0f, Math.min(1.0f, alpha));
        if (clamped <= 0.001f) return;
        float[] previous = RenderSystem.getShaderColor().clone();
        // A white, opaque shader colour leaves the per-vertex alpha as the only thing that sets
        // the opacity.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.setShaderTexture(0, texture);
        RenderSystem.setShader(class_757::method_34541);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // The context's current pose matrix is applied to every vertex, so translations and scales
        // already on the context still place the quad.
        Matrix4f matrix = context.method_51448().method_23760().method_23761();
        class_287 buffer = class_289.method_1348().method_1349();
        buffer.method_1328(class_293.class_5596.field_27382, class_290.field_20887);
        // Vertices go bottom-left, bottom-right, top-right, top-left, with UV 0 to 1.
        buffer.method_22918(matrix, x, y + height, 0.0f).method_22915(1.0f, 1.0f, 1.0f, clamped).method_22913(0.0f, 1.0f).method_1344();
        // Every vertex carries the same clamped alpha, so the quad fades evenly, and the whole
        // texture is stretched over the given width and height.
        buffer.method_22918(matrix, x + width, y + height, 0.0f).method_22915(1.0f, 1.0f, 1.0f, clamped).method_22913(1.0f, 1.0f).method_1344();
        buffer.method_22918(matrix, x + width, y, 0.0f).method_22915(1.0f, 1.0f, 1.0f, clamped).method_22913(1.0f, 0.0f).method_1344();
        buffer.method_22918(matrix, x, y, 0.0f).method_22915(1.0f, 1.0f, 1.0f, clamped).method_22913(0.0f, 0.0f).method_1344();
        class_286.method_43433(buffer.method_1326());
        RenderSystem.disableBlend();
        RenderSystem.setShaderColor(previous[0], previous[1], previous[2], previous[3]);
    }
}
