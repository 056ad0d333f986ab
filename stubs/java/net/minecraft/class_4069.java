package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's ParentElement: input goes to the children, as in the game. */
public interface class_4069 extends class_364 {
    List<? extends class_364> method_25396();

    boolean method_25397();

    void method_25398(boolean dragging);

    class_364 method_25399();

    void method_25395(class_364 focused);

    /**
     * Gives null when no child is under the mouse, where the game's ParentElement returns an empty
     * Optional.
     */
    default class_364 hoveredElement(double mouseX, double mouseY) {
        for (class_364 element : method_25396()) {
            if (element.method_25405(mouseX, mouseY)) {
                return element;
            }
        }
        return null;
    }

    @Override
    default boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 element : method_25396()) {
            if (element.method_25402(mouseX, mouseY, button)) {
                method_25395(element);
                if (button == 0) {
                    method_25398(true);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    default boolean method_25406(double mouseX, double mouseY, int button) {
        if (button == 0 && method_25397()) {
            method_25398(false);
            if (method_25399() != null) {
                return method_25399().method_25406(mouseX, mouseY, button);
            }
        }
        class_364 hovered = hoveredElement(mouseX, mouseY);
        return hovered != null && hovered.method_25406(mouseX, mouseY, button);
    }

    @Override
    default boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return method_25399() != null && method_25397() && button == 0
            && method_25399().method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    default boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        class_364 hovered = hoveredElement(mouseX, mouseY);
        return hovered != null && hovered.method_25401(mouseX, mouseY, horizontal, vertical);
    }

    /**
     * Key releases are not forwarded here: method_16803 keeps the class_364 default of false,
     * while the game's ParentElement passes a release to the focused child.
     */
    @Override
    default boolean method_25404(int keyCode, int scanCode, int modifiers) {
        return method_25399() != null && method_25399().method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    default boolean method_25400(char chr, int modifiers) {
        return method_25399() != null && method_25399().method_25400(chr, modifiers);
    }
}
