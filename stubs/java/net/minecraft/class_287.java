/*
 * Records each vertex as text: x and y with z dropped, colour as ARGB hex, and uv; light, overlay
 * and normal are ignored.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Stand-in for Minecraft's BufferBuilder: collects the vertices of one draw, to be printed. */
public class class_287 implements class_4588 {
    private class_293 format;
    private final List<String> vertices = new ArrayList<>();
    protected final StringBuilder current = new StringBuilder();

    public void method_1328(class_293.class_5596 mode, class_293 format) {
        this.format = format;
        vertices.clear();
        current.setLength(0);
    }

    @Override
    public class_4588 method_22912(double x, double y, double z) {
        current.append(String.format(Locale.ROOT, "(%.1f,%.1f", x, y));
        return this;
    }

    @Override
    public class_4588 method_1336(int r, int g, int b, int a) {
        current.append(String.format(Locale.ROOT, " #%02x%02x%02x%02x", a, r, g, b));
        return this;
    }

    @Override
    public class_4588 method_22913(float u, float v) {
        current.append(String.format(Locale.ROOT, " uv %.2f,%.2f", u, v));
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
        vertices.add(current.append(')').toString());
        current.setLength(0);
    }

    @Override
    public void method_22901(int r, int g, int b, int a) {
    }

    @Override
    public void method_35666() {
    }

    public class_7433 method_1326() {
        return new class_7433(format, List.copyOf(vertices));
    }

    /** Stand-in for BufferBuilder.BuiltBuffer. */
    public record class_7433(class_293 format, List<String> vertices) {
    }
}
