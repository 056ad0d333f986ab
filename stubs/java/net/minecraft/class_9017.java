package net.minecraft;

/** Stand-in for Minecraft's ContainerWidget: a widget with children. */
public abstract class class_9017 extends class_339 implements class_4069 {
    private class_364 focusedElement;
    private boolean dragging;

    public class_9017(int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    @Override
    public boolean method_25397() {
        return dragging;
    }

    @Override
    public void method_25398(boolean dragging) {
        this.dragging = dragging;
    }

    @Override
    public class_364 method_25399() {
        return focusedElement;
    }

    @Override
    public void method_25395(class_364 focused) {
        if (focusedElement != null && focusedElement != focused) {
            focusedElement.method_25365(false);
        }
        if (focused != null) {
            focused.method_25365(true);
        }
        focusedElement = focused;
    }
}
