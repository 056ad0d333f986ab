package net.minecraft;

/** Stand-in for Minecraft's GameRenderer: each frame, the world and its HUD, the open screen, then the overlay. */
public class class_757 {
    private static final class_5944 POSITION_COLOR = new class_5944("position_color");
    private static final class_5944 POSITION_COLOR_TEX = new class_5944("position_color_tex");
    private static final class_5944 POSITION_TEX = new class_5944("position_tex");
    private final class_310 field_4015;
    private int ticks;

    public class_757(class_310 client) {
        this.field_4015 = client;
    }

    public static class_5944 method_34540() {
        return POSITION_COLOR;
    }

    public static class_5944 method_34541() {
        return POSITION_COLOR_TEX;
    }

    public static class_5944 method_34542() {
        return POSITION_TEX;
    }

    public void method_3192(float tickDelta, long startTime, boolean tick) {
        field_4015.method_1522().method_1235(true);
        class_1041 window = field_4015.method_22683();
        int mouseX = (int) (field_4015.field_1729.method_1603() / window.method_4495());
        int mouseY = (int) (field_4015.field_1729.method_1604() / window.method_4495());
        class_332 context = new class_332(field_4015);
        if (field_4015.field_1687 != null) {
            // A solid fill replaces the game's 3D world render.
            context.method_25294(0, 0, window.method_4486(), window.method_4502(), 0xFF7BA4FF);
            field_4015.field_1705.method_1753(context, tickDelta);
            context.method_51452();
        }
        if (field_4015.field_1755 != null) {
            field_4015.field_1755.method_47413(context, mouseX, mouseY, tickDelta);
        }
        // Both draw here; the game skips the screen while an overlay is up.
        if (field_4015.method_18506() != null) {
            field_4015.method_18506().method_25394(context, mouseX, mouseY, tickDelta);
        }
        context.method_51452();
    }
}
