package net.minecraft;

/** Stand-in for Minecraft's ScrollableWidget: contents taller than the widget, scrolled by the wheel or the bar. */
public abstract class class_7528 extends class_339 {
    private double field_39497;
    private boolean field_39498;

    public class_7528(int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!this.field_22764) {
            return false;
        }
        boolean over = method_25405(mouseX, mouseY);
        boolean onBar = method_44390() > 0 && mouseX >= method_46426() + this.field_22758 && mouseX <= method_46426() + this.field_22758 + 8
            && mouseY >= method_46427() && mouseY < method_55443();
        if (onBar && button == 0) {
            this.field_39498 = true;
            return true;
        }
        return over || onBar;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (button == 0) {
            this.field_39498 = false;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (this.field_22764 && method_25370() && this.field_39498) {
            int content = method_44395();
            int bar = Math.max(8, Math.min(this.field_22759 * this.field_22759 / Math.max(1, content), this.field_22759 - 8));
            double step = Math.max(1, method_44390()) / (double) Math.max(1, this.field_22759 - bar);
            method_44382(this.field_39497 + deltaY * step);
            return true;
        }
        return false;
    }

    /**
     * Only the wheel scrolls here; the game's widget also scrolls on the up and down arrow keys.
     */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        if (!this.field_22764) {
            return false;
        }
        method_44382(this.field_39497 - vertical * method_44393());
        return true;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        if (!this.field_22764) {
            return;
        }
        // A flat fill frames it and no scrollbar is drawn; the game draws a textured box and a
        // scrollbar when contents overflow.
        context.method_25294(method_46426(), method_46427(), method_46426() + this.field_22758, method_55443(),
            method_25370() ? -1 : 0xFFA0A0A0);
        context.method_44379(method_46426() + 1, method_46427() + 1, method_46426() + this.field_22758 - 1, method_55443() - 1);
        context.method_51448().method_22903();
        context.method_51448().method_46416(0.0F, (float) -this.field_39497, 0.0F);
        method_44389(context, mouseX, mouseY, delta);
        context.method_51448().method_22909();
        context.method_44380();
    }

    protected double method_44387() {
        return field_39497;
    }

    protected void method_44382(double scrollY) {
        this.field_39497 = Math.max(0.0, Math.min(scrollY, method_44390()));
    }

    protected int method_44390() {
        return Math.max(0, method_44395() - (this.field_22759 - 8));
    }

    protected abstract int method_44395();

    protected abstract double method_44393();

    protected abstract void method_44389(class_332 context, int mouseX, int mouseY, float delta);
}
