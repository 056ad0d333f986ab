package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;
import java.util.Locale;
import java.util.function.Supplier;
import net.minecraft.class_2960;
import net.minecraft.class_5944;
import net.minecraft.class_8251;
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

    /**
     * Only prints and records the colour; Minecraft's sets it for OpenGL drawing. A colour equal
     * to the current one prints nothing here.
     */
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

    /**
     * Only records the box for describeState; Minecraft's turns on the OpenGL scissor test.
     */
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
        Output.state("enableDepthTest");
    }

    public static void disableDepthTest() {
        Output.state("disableDepthTest");
    }

    public static void enableCull() {
        Output.state("enableCull");
    }

    public static void disableCull() {
        Output.state("disableCull");
    }

    public static void depthMask(boolean mask) {
        Output.state("depthMask %b", mask);
    }

    public static void blendFunc(GlStateManager.class_4535 source, GlStateManager.class_4534 destination) {
        Output.state("blendFunc %s %s", source, destination);
    }

    public static void clearColor(float r, float g, float b, float a) {
        Output.state("clearColor %.2f %.2f %.2f %.2f", r, g, b, a);
    }

    /**
     * Prints the mask and ignores getError; no buffer is cleared.
     */
    public static void clear(int mask, boolean getError) {
        Output.state("clear %d", mask);
    }

    public static void setShader(Supplier<class_5944> shader) {
        class_5944 program = shader.get();
        Output.state("setShader %s", program == null ? "none" : program.name());
    }

    public static void setShaderTexture(int unit, class_2960 texture) {
        Output.state("setShaderTexture %d %s", unit, texture);
    }

    public static void setShaderTexture(int unit, int glId) {
        Output.state("setShaderTexture %d gl %d", unit, glId);
    }

    public static void backupProjectionMatrix() {
        Output.state("backupProjectionMatrix");
    }

    /**
     * The sorter is ignored, only two matrix entries are printed, and nothing is stored.
     */
    public static void setProjectionMatrix(Matrix4f matrix, class_8251 sorter) {
        Output.state("setProjectionMatrix %.4f %.4f", matrix.m00(), matrix.m11());
    }

    public static void restoreProjectionMatrix() {
        Output.state("restoreProjectionMatrix");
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
