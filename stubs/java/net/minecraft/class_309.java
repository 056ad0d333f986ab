package net.minecraft;

/** Stand-in for Minecraft's Keyboard: keys go to the open screen. */
public class class_309 {
    private final class_310 field_1678;
    private boolean field_1679;

    public class_309(class_310 client) {
        this.field_1678 = client;
    }

    public void method_1466(long window, int key, int scancode, int action, int modifiers) {
        class_437 screen = field_1678.field_1755;
        if (screen != null) {
            if (action == 1) {
                screen.method_25404(key, scancode, modifiers);
            } else if (action == 0) {
                screen.method_16803(key, scancode, modifiers);
            }
        }
    }

    public void method_1457(long window, int codePoint, int modifiers) {
        class_437 screen = field_1678.field_1755;
        if (screen != null && Character.isBmpCodePoint(codePoint)) {
            screen.method_25400((char) codePoint, modifiers);
        }
    }

    public boolean method_1468(int key) {
        return false;
    }
}
