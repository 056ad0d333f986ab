package net.minecraft;

import java.util.Locale;
import net.minecraft.client.main.Output;

/** Stand-in for Minecraft's VertexConsumerProvider. */
@FunctionalInterface
public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    /** Stand-in for VertexConsumerProvider.Immediate: each layer's vertices are printed when drawn. */
    class class_4598 implements class_4597 {
        @Override
        public class_4588 getBuffer(class_1921 layer) {
            return new class_4588() {
                private final StringBuilder vertex = new StringBuilder();

                @Override
                public class_4588 method_22912(double x, double y, double z) {
                    vertex.append(String.format(Locale.ROOT, "(%.1f,%.1f", x, y));
                    return this;
                }

                @Override
                public class_4588 method_1336(int r, int g, int b, int a) {
                    vertex.append(String.format(Locale.ROOT, " #%02x%02x%02x%02x", a, r, g, b));
                    return this;
                }

                @Override
                public class_4588 method_22913(float u, float v) {
                    return this;
                }

                @Override
                public class_4588 method_22917(int u, int v) {
                    return this;
                }

                @Override
                public class_4588 method_22921(int u, int v) {
                    return this;
                }

                @Override
                public class_4588 method_22914(float x, float y, float z) {
                    return this;
                }

                @Override
                public void method_1344() {
                    Output.draw("vertex %s %s)", layer, vertex);
                    vertex.setLength(0);
                }

                @Override
                public void method_22901(int r, int g, int b, int a) {
                }

                @Override
                public void method_35666() {
                }
            };
        }

        public void method_22993() {
        }
    }
}
