package net.minecraft;

/** Stand-in for Minecraft's SliderWidget: a value from 0 to 1 set by clicking and dragging. */
public abstract class class_357 extends class_339 {
    private static final class_2960 TEXTURE = new class_2960("widget/slider");
    private static final class_2960 HIGHLIGHTED_TEXTURE = new class_2960("widget/slider_highlighted");
    private static final class_2960 HANDLE_TEXTURE = new class_2960("widget/slider_handle");
    private static final class_2960 HANDLE_HIGHLIGHTED_TEXTURE = new class_2960("widget/slider_handle_highlighted");
    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 text, double value) {
        super(x, y, width, height, text);
        this.field_22753 = value;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_51422(1.0F, 1.0F, 1.0F, this.field_22765);
        context.method_52706(method_25370() ? HIGHLIGHTED_TEXTURE : TEXTURE, method_46426(), method_46427(), method_25368(), method_25364());
        context.method_52706(this.field_22762 || method_25370() ? HANDLE_HIGHLIGHTED_TEXTURE : HANDLE_TEXTURE,
            method_46426() + (int) (this.field_22753 * (double) (this.field_22758 - 8)), method_46427(), 8, method_25364());
        context.method_51422(1.0F, 1.0F, 1.0F, 1.0F);
        int color = this.field_22763 ? 0xFFFFFF : 0xA0A0A0;
        method_49604(context, class_310.method_1551().field_1772, 2, color | (int) Math.ceil(this.field_22765 * 255.0F) << 24);
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        setValueFromMouse(mouseX);
    }

    @Override
    protected void method_25349(double mouseX, double mouseY, double deltaX, double deltaY) {
        setValueFromMouse(mouseX);
    }

    @Override
    public void method_25357(double mouseX, double mouseY) {
        method_25354(class_310.method_1551().method_1483());
    }

    /**
     * Only the mouse sets the value here; this stub has no key handler, while the game's slider
     * also steps its value with the arrow keys when it is focused.
     */
    private void setValueFromMouse(double mouseX) {
        double old = this.field_22753;
        this.field_22753 = Math.max(0.0, Math.min(1.0, (mouseX - (method_46426() + 4)) / (this.field_22758 - 8)));
        if (old != this.field_22753) {
            method_25344();
        }
        method_25346();
    }

    protected abstract void method_25346();

    protected abstract void method_25344();
}
