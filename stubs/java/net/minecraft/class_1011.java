package net.minecraft;

import net.minecraft.client.main.Output;

/** Stand-in for Minecraft's NativeImage: a size and a label of what it holds. */
public class class_1011 implements AutoCloseable {
    private final int width;
    private final int height;
    final String label;

    public class_1011(int width, int height, String label) {
        this.width = width;
        this.height = height;
        this.label = label;
    }

    public int method_4307() {
        return width;
    }

    public int method_4323() {
        return height;
    }

    @Override
    public void close() {
        Output.state("closeImage %s", label);
    }
}
