package com.mojang.blaze3d.systems;

import java.util.Locale;
import net.minecraft.client.main.Output;
import org.joml.Matrix4f;

/**
 * Stand-in for Minecraft's render state: the shader colour, colour mask, blend and scissor are kept here and
 * printed with every draw call; state changes are printed in a shown frame.
 */
public final class RenderSystem {
    private static final float[] SHADER_COLOR = {1.0F, 1.0F, 1.0F, 1.0F};
    private static final boolean[] COLOR_MASK = {true, true, true, true};
    private static int[] scissor;
    /** The matrix that the current draw is made under, set by DrawContext before it prints. */
    public static Matrix4f drawMatrix = new Matrix4f();

    private RenderSystem() {
    }

    public static void setShaderColor(float r, float g, float b, float a) {
        if (r != SHADER_COLOR[0] || g != SHADER_COLOR[1] || b != SHADER_COLOR[2] || a != SHADER_COLOR[3]) {
            Output.state("shaderColor %.3f %.3f %.3f %.3f", r, g, b, a);
        }
        SHADER_COLOR[0] = r;
        SHADER_COLOR[1] = g;
        SHADER_COLOR[2] = b;
        SHADER_COLOR[3] = a;
    }

    public static float[] getShaderColor() {
        return SHADER_COLOR;
    }

    public static void colorMask(boolean r, boolean g, boolean b, boolean a) {
        Output.state("colorMask %b %b %b %b", r, g, b, a);
        COLOR_MASK[0] = r;
        COLOR_MASK[1] = g;
        COLOR_MASK[2] = b;
        COLOR_MASK[3] = a;
    }

    public static void enableScissor(int x, int y, int width, int height) {
        scissor = new int[] {x, y, width, height};
    }

    public static void disableScissor() {
        scissor = null;
    }

    public static void enableBlend() {
        Output.state("enableBlend");
    }

    public static void disableBlend() {
        Output.state("disableBlend");
    }

    public static void defaultBlendFunc() {
        Output.state("defaultBlendFunc");
    }

    public static void enableDepthTest() {
    }

    public static void disableDepthTest() {
    }

    /** What every printed draw call ends with: matrix translation and scale, shader colour, scissor, mask. */
    public static String describeState() {
        Matrix4f m = drawMatrix;
        return String.format(Locale.ROOT, " | m %.2f %.2f %.4f %.4f | c %.3f %.3f %.3f %.3f | sc %s | mask %s",
            m.m30(), m.m31(), m.m00(), m.m11(), SHADER_COLOR[0], SHADER_COLOR[1], SHADER_COLOR[2], SHADER_COLOR[3],
            scissor == null ? "none" : scissor[0] + "," + scissor[1] + "," + scissor[2] + "," + scissor[3],
            (COLOR_MASK[0] ? "1" : "0") + (COLOR_MASK[1] ? "1" : "0") + (COLOR_MASK[2] ? "1" : "0") + (COLOR_MASK[3] ? "1" : "0"));
    }
}
