package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's ChatHud: the chat lines, newest first, scrolled by whole lines. */
public class class_338 {
    private final class_310 client;
    private final List<class_303.class_7590> field_2064 = new ArrayList<>();
    private int field_2066;
    private boolean field_2067;

    public class_338(class_310 client) {
        this.client = client;
        // Starts with 40 sample lines, where the game's chat starts empty.
        for (int i = 40; i >= 1; i--) {
            method_1812(class_2561.method_43470("<Player> chat line " + i));
        }
    }

    public void method_1812(class_2561 message) {
        field_2064.add(0, new class_303.class_7590(0, message.method_30937(), true));
        if (field_2066 > 0) {
            field_2067 = true;
            method_1802(1);
        }
    }

    public int method_1813() {
        return 20;
    }

    private int method_44752() {
        return 9;
    }

    public void method_1802(int scroll) {
        this.field_2066 += scroll;
        int size = field_2064.size();
        if (this.field_2066 > size - method_1813()) {
            this.field_2066 = size - method_1813();
        }
        if (this.field_2066 <= 0) {
            this.field_2066 = 0;
            this.field_2067 = false;
        }
    }

    public void method_1820() {
        this.field_2066 = 0;
        this.field_2067 = false;
    }

    public void method_1808(boolean clearHistory) {
        field_2064.clear();
        method_1820();
    }

    public void method_1805(class_332 context, int currentTick, int mouseX, int mouseY, boolean focused) {
        // Nothing is drawn while chat is closed, unlike the game, which still shows recent lines
        // fading out.
        if (!focused) {
            return;
        }
        int bottom = context.method_51443() - 40;
        int lineHeight = method_44752();
        int visible = Math.min(method_1813(), field_2064.size() - field_2066);
        for (int i = 0; i < visible; i++) {
            class_303.class_7590 line = field_2064.get(i + field_2066);
            int y = bottom - i * lineHeight;
            context.method_25294(0, y - lineHeight, 320, y, 0x80000000);
            context.method_35720(client.field_1772, line.content(), 4, y - 8, 0xFFFFFFFF);
        }
    }
}
