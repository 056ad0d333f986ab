package net.minecraft;

/** Stand-in for Minecraft's ClickableWidget. */
public abstract class class_339 implements class_4068, class_364, class_8021 {
    protected int field_22758;
    protected int field_22759;
    public boolean field_22763 = true;
    public boolean field_22764 = true;
    protected float field_22765 = 1.0F;
    protected boolean field_22762;
    private int x;
    private int y;
    private class_2561 message;
    private boolean focused;
    private class_2561 tooltip;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (!this.field_22764) {
            return;
        }
        this.field_22762 = mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
        method_48579(context, mouseX, mouseY, delta);
        class_437 screen = class_310.method_1551().field_1755;
        if (tooltip != null && this.field_22762 && screen != null) {
            screen.setTooltip(java.util.List.of(tooltip.method_30937()), class_8000.DEFAULT);
        }
    }

    public void method_47400(class_2561 tooltip) {
        this.tooltip = tooltip;
    }

    protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);

    public void method_49604(class_332 context, class_327 textRenderer, int xMargin, int color) {
        method_52718(context, textRenderer, method_25369(), method_46426() + xMargin, method_46427(),
            method_46426() + method_25368() - xMargin, method_46427() + method_25364(), color);
    }

    /** Centred text, trimmed to the box (the game scrolls it; nothing here needs more). */
    public static void method_52718(class_332 context, class_327 textRenderer, class_2561 text, int left, int top,
            int right, int bottom, int color) {
        String shown = textRenderer.method_27523(text.getString(), right - left);
        int y = (top + bottom - textRenderer.field_2000) / 2 + 1;
        context.method_25303(textRenderer, shown, (left + right) / 2 - textRenderer.method_1727(shown) / 2, y, color);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (this.field_22763 && this.field_22764 && button == 0 && method_25405(mouseX, mouseY)) {
            method_25354(class_310.method_1551().method_1483());
            method_25348(mouseX, mouseY);
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (button == 0) {
            method_25357(mouseX, mouseY);
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (button == 0) {
            method_25349(mouseX, mouseY, deltaX, deltaY);
            return true;
        }
        return false;
    }

    public void method_25348(double mouseX, double mouseY) {
    }

    public void method_25357(double mouseX, double mouseY) {
    }

    protected void method_25349(double mouseX, double mouseY, double deltaX, double deltaY) {
    }

    /**
     * Plays nothing here, unlike the game, which plays the button click sound.
     */
    public void method_25354(class_1144 soundManager) {
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return this.field_22763 && this.field_22764 && mouseX >= x && mouseY >= y && mouseX < x + field_22758
            && mouseY < y + field_22759;
    }

    public boolean method_49606() {
        return this.field_22762;
    }

    public boolean method_25367() {
        return this.field_22762 || this.focused;
    }

    @Override
    public boolean method_25370() {
        return focused;
    }

    @Override
    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    public class_2561 method_25369() {
        return message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    @Override
    public int method_46426() {
        return x;
    }

    @Override
    public int method_46427() {
        return y;
    }

    @Override
    public int method_25368() {
        return field_22758;
    }

    @Override
    public int method_25364() {
        return field_22759;
    }

    @Override
    public void method_46421(int x) {
        this.x = x;
    }

    @Override
    public void method_46419(int y) {
        this.y = y;
    }

    public int method_55443() {
        return y + field_22759;
    }
}
