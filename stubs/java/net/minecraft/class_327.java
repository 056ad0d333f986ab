package net.minecraft;

import java.util.Locale;
import net.minecraft.client.main.Output;
import org.joml.Matrix4f;

/** Stand-in for Minecraft's TextRenderer: every character is 6 px wide and a line 9 px high. */
public class class_327 {
    /** Stand-in for TextRenderer.TextLayerType. */
    public enum class_6415 {
        field_33993
    }

    /** Text drawn straight into vertex consumers, printed with its matrix translation. */
    public int method_22942(class_5481 text, float x, float y, int color, boolean shadow, Matrix4f matrix,
            class_4597 vertexConsumers, class_6415 layerType, int backgroundColor, int light) {
        String string = class_5481.string(text);
        Output.state(String.format(Locale.ROOT, "text \"%s\" %.1f %.1f %08x%s | m %.2f %.2f %.4f %.4f", string, x, y, color,
            shadow ? " shadow" : "", matrix.m30(), matrix.m31(), matrix.m00(), matrix.m11()).replace("%", "%%"));
        return (int) x + method_1727(string) + (shadow ? 1 : 0);
    }

    public final int field_2000 = 9;

    public int method_1727(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length()) * 6;
    }

    public int method_27525(class_5348 text) {
        return method_1727(text.getString());
    }

    public int width(class_5481 text) {
        return method_1727(class_5481.string(text));
    }

    /** The longest prefix of the text that fits in the width. */
    public String method_27523(String text, int width) {
        int chars = Math.max(0, Math.min(text.length(), width / 6));
        return text.substring(0, chars);
    }
}
