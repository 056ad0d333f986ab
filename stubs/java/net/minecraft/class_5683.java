package net.minecraft;

import org.joml.Matrix4f;

/** Stand-in for Minecraft's OrderedTextTooltipComponent: one line of text. */
public class class_5683 implements class_5684 {
    private final class_5481 field_27997;

    public class_5683(class_5481 text) {
        this.field_27997 = text;
    }

    @Override
    public int method_32661() {
        return 10;
    }

    @Override
    public int method_32664(class_327 textRenderer) {
        return textRenderer.width(field_27997);
    }

    @Override
    public void method_32665(class_327 textRenderer, int x, int y, Matrix4f matrix, class_4597.class_4598 vertexConsumers) {
        textRenderer.method_22942(field_27997, x, y, -1, true, matrix, vertexConsumers, class_327.class_6415.field_33993, 0, 15728880);
    }
}
