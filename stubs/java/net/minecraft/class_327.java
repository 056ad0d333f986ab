package net.minecraft;

/** Stand-in for Minecraft's TextRenderer: every character is 6 px wide and a line 9 px high. */
public class class_327 {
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
