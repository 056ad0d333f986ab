package net.minecraft;

/**
 * Stand-in for Minecraft's Keyboard: keys go to the open screen; in a world, Escape pauses, T opens the chat,
 * L the advancements, F3 toggles the debug screen, and F3 with another key runs a debug shortcut.
 */
public class class_309 {
    private final class_310 field_1678;
    private boolean field_1679;

    public class_309(class_310 client) {
        this.field_1678 = client;
    }

    public void method_1466(long window, int key, int scancode, int action, int modifiers) {
        if (window != field_1678.method_22683().method_4490()) {
            return;
        }
        boolean f3Held = class_3675.method_15987(window, 292);
        if (action == 1 && key == 292) {
            field_1679 = true;
        } else if (action == 1 && f3Held && key != 292) {
            class_437 before = field_1678.field_1755;
            if (method_1468(key)) {
                field_1679 = false;
                // In the world a shortcut ends here; an open screen still gets the key, so F4 cycles the switcher.
                if (before == null) {
                    return;
                }
            }
        }
        class_437 screen = field_1678.field_1755;
        if (screen != null) {
            if (action == 1) {
                screen.method_25404(key, scancode, modifiers);
            } else if (action == 0) {
                screen.method_16803(key, scancode, modifiers);
            }
        } else if (field_1678.field_1687 != null && action == 1) {
            if (key == 256) {
                field_1678.method_1507(new class_433(true));
            } else if (key == 84) {
                field_1678.method_1507(new class_408());
            } else if (key == 76) {
                field_1678.method_1507(new class_457(null));
            }
        }
        if (action == 0 && key == 292) {
            if (field_1679) {
                field_1678.field_1705.method_53531().method_53539();
            }
            field_1679 = false;
        }
    }

    public void method_1457(long window, int codePoint, int modifiers) {
        class_437 screen = field_1678.field_1755;
        if (screen != null && Character.isBmpCodePoint(codePoint)) {
            screen.method_25400((char) codePoint, modifiers);
        }
    }

    private boolean method_1468(int key) {
        if (key == 293 && field_1678.field_1687 != null) {
            if (!(field_1678.field_1755 instanceof class_5289)) {
                field_1678.method_1507(new class_5289());
            }
            return true;
        }
        if (key == 50) {
            field_1678.field_1705.method_53531().method_53541();
            return true;
        }
        if (key == 51) {
            field_1678.field_1705.method_53531().method_53540();
            return true;
        }
        return false;
    }
}
