/*
 * Makes a colour-only GL framebuffer, with all four size fields set to the create arguments.
 */
package net.minecraft;

import net.minecraft.client.main.Output;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

/** Stand-in for Minecraft's Framebuffer: a real GL framebuffer with a colour texture. */
public abstract class class_276 {
    public int field_1476;
    public int field_1480;
    public int field_1477;
    public int field_1482;
    public int field_1481;
    private int colorAttachment;

    protected class_276() {
    }

    protected void create(int width, int height) {
        this.field_1480 = this.field_1482 = width;
        this.field_1477 = this.field_1481 = height;
        this.field_1476 = GL30.glGenFramebuffers();
        this.colorAttachment = GL11.glGenTextures();
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, colorAttachment);
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA8, width, height, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE,
            (java.nio.ByteBuffer) null);
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, field_1476);
        GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0, GL11.GL_TEXTURE_2D, colorAttachment, 0);
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0);
    }

    /**
     * setViewport is ignored, where Minecraft's Framebuffer sets the GL viewport when it is true.
     */
    public void method_1235(boolean setViewport) {
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, field_1476);
        Output.state("bindFramebuffer %d", field_1476);
    }

    public int method_30277() {
        return colorAttachment;
    }

    public void method_58226(int filter) {
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, colorAttachment);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, filter);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, filter);
    }

    public void method_1238() {
        GL30.glDeleteFramebuffers(field_1476);
        GL11.glDeleteTextures(colorAttachment);
        Output.state("deleteFramebuffer %d", field_1476);
    }
}
