/*
 * Upload logs the label; no pixels reach GL.
 */
package net.minecraft;

import net.minecraft.client.main.Output;

/** Stand-in for Minecraft's NativeImageBackedTexture. */
public class class_1043 extends class_1044 {
    private final class_1011 image;

    public class_1043(class_1011 image) {
        this.image = image;
    }

    public void method_4524() {
        Output.state("uploadTexture %s", image.label);
    }

    @Override
    public void close() {
        image.close();
        super.close();
    }
}
