package net.minecraft;

import net.minecraft.client.main.Output;

/** Stand-in for Minecraft's BufferRenderer: prints the quads it is given. */
public final class class_286 {
    private class_286() {
    }

    public static void method_43433(class_287.class_7433 buffer) {
        // The vertices are already where they are drawn, so no matrix applies to them.
        com.mojang.blaze3d.systems.RenderSystem.drawMatrix = new org.joml.Matrix4f();
        Output.draw("quads %s %s", buffer.format().name(), String.join(" ", buffer.vertices()));
    }
}
