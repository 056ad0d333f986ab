package net.minecraft;

import java.util.function.BiFunction;

/** Stand-in for Minecraft's TextFieldWidget: a frame drawn with fills, the text, and a caret while focused. */
public class class_342 extends class_339 {
    private final class_327 textRenderer;
    private String text = "";
    private int maxLength = 32;
    private BiFunction<String, Integer, class_5481> field_2099 = (string, firstCharacterIndex) -> class_5481.of(string);
    private class_2561 placeholder;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        super(x, y, width, height, text);
        this.textRenderer = textRenderer;
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public String method_1882() {
        return text;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
    }

    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int frame = method_25370() ? -1 : -6250336;
        context.method_25294(method_46426() - 1, method_46427() - 1, method_46426() + this.field_22758 + 1,
            method_46427() + this.field_22759 + 1, frame);
        context.method_25294(method_46426(), method_46427(), method_46426() + this.field_22758,
            method_46427() + this.field_22759, 0xFF000000);
        int x = method_46426() + 4;
        int y = method_46427() + (this.field_22759 - 8) / 2;
        String visible = textRenderer.method_27523(text, this.field_22758 - 8);
        int end = context.method_35720(textRenderer, field_2099.apply(visible, 0), x, y, 0xE0E0E0);
        if (placeholder != null && text.isEmpty() && !method_25370()) {
            context.method_27535(textRenderer, placeholder, x, y, 0xFF707070);
        }
        if (method_25370() && class_156.method_658() / 300L % 2L == 0L) {
            context.method_51739(class_1921.of("gui_overlay"), end, y - 1, end + 1, y + 10, 0xFFD0D0D0);
        }
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        // Any character from space up is accepted, including the section sign and DEL, which the
        // game refuses, and it is always appended at the end, with no caret or selection.
        if (!method_25370() || chr < ' ') {
            return false;
        }
        method_1852(text + chr);
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Backspace, dropping the last character, is the only key handled; the game also handles
        // delete, arrows, copy and paste.
        if (method_25370() && keyCode == 259 && !text.isEmpty()) {
            method_1852(text.substring(0, text.length() - 1));
            return true;
        }
        return false;
    }
}
