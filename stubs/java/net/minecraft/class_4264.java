package net.minecraft;

/** Stand-in for Minecraft's PressableWidget: the button sprite, then the message. */
public abstract class class_4264 extends class_339 {
    protected static final class_8666 field_45339 = new class_8666(new class_2960("widget/button"),
        new class_2960("widget/button_disabled"), new class_2960("widget/button_highlighted"));

    public class_4264(int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public abstract void method_25306();

    @Override
    public void method_25348(double mouseX, double mouseY) {
        method_25306();
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        class_310 client = class_310.method_1551();
        context.method_51422(1.0F, 1.0F, 1.0F, this.field_22765);
        // Unlike the game's, blending and the depth test are not switched on before this sprite is
        // drawn.
        context.method_52706(field_45339.method_52729(this.field_22763, this.method_25367()), method_46426(), method_46427(),
            method_25368(), method_25364());
        context.method_51422(1.0F, 1.0F, 1.0F, 1.0F);
        int color = this.field_22763 ? 0xFFFFFF : 0xA0A0A0;
        method_48589(context, client.field_1772, color | (int) Math.ceil(this.field_22765 * 255.0F) << 24);
    }

    public void method_48589(class_332 context, class_327 textRenderer, int color) {
        method_49604(context, textRenderer, 2, color);
    }
}
