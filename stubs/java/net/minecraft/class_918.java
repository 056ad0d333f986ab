package net.minecraft;

import org.joml.Matrix4f;

/** Stand-in for Minecraft's ItemRenderer: an item is one quad of its layer, through the given vertex consumers. */
public class class_918 {
    public void method_23179(class_1799 stack, class_811 mode, boolean leftHanded, class_4587 matrices, class_4597 vertexConsumers,
            int light, int overlay, class_1087 model) {
        class_4588 consumer = vertexConsumers.getBuffer(class_1921.of("cutout"));
        Matrix4f matrix = matrices.method_23760().method_23761();
        consumer.method_22918(matrix, -0.5F, -0.5F, 0.0F).method_1336(255, 255, 255, 255).method_1344();
        consumer.method_22918(matrix, 0.5F, 0.5F, 0.0F).method_1336(255, 255, 255, 255).method_1344();
    }
}
