package net.minecraft;

import net.minecraft.client.main.Output;

/** Stand-in for Minecraft's VertexConsumerProvider. */
@FunctionalInterface
public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    /** Stand-in for VertexConsumerProvider.Immediate: each layer's vertices are printed when drawn. */
    class class_4598 implements class_4597 {
        @Override
        public class_4588 getBuffer(class_1921 layer) {
            // Each vertex is printed as it is finished.
            return new class_287() {
                @Override
                public void method_1344() {
                    Output.draw("vertex %s %s)", layer, current);
                    current.setLength(0);
                }
            };
        }

        public void method_22993() {
        }
    }
}
