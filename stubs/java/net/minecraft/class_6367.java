package net.minecraft;

/** Stand-in for Minecraft's SimpleFramebuffer. */
public class class_6367 extends class_276 {
    /**
     * useDepth and getError are ignored; the game's framebuffer adds a depth attachment when
     * useDepth is true.
     */
    public class_6367(int width, int height, boolean useDepth, boolean getError) {
        create(width, height);
    }
}
