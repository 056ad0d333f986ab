/*
 * method_4527 ignores both flags, where Minecraft's sets GL filtering.
 */
package net.minecraft;

import org.lwjgl.opengl.GL11;

/** Stand-in for Minecraft's AbstractTexture: a GL texture id. */
public abstract class class_1044 implements AutoCloseable {
    protected int glId = -1;

    public int method_4624() {
        if (glId == -1) {
            glId = GL11.glGenTextures();
        }
        return glId;
    }

    public void method_4527(boolean bilinear, boolean mipmap) {
    }

    @Override
    public void close() {
        if (glId != -1) {
            GL11.glDeleteTextures(glId);
            glId = -1;
        }
    }
}
