package net.minecraft;

/** Stand-in for Minecraft's PressableTextWidget: a text link, underlined while hovered. */
public class class_7077 extends class_4185 {
    private final class_327 field_37257;
    private final class_2561 field_37258;
    private final class_2561 hoverText;

    public class_7077(int x, int y, int width, int height, class_2561 text, class_4185.class_4241 onPress, class_327 textRenderer) {
        super(x, y, width, height, text, onPress);
        this.field_37257 = textRenderer;
        this.field_37258 = text;
        // A § code on the plain string drops the text's style; the game styles a copy.
        this.hoverText = class_2561.method_43470("\u00a7n" + text.getString());
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        class_2561 shown = method_25367() ? hoverText : field_37258;
        context.method_27535(field_37257, shown, method_46426(), method_46427(), 0xFFFFFF | (int) Math.ceil(this.field_22765 * 255.0F) << 24);
    }
}
