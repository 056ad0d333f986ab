package net.minecraft;

/** Stand-in for Minecraft's TooltipBackgroundRenderer: the tooltip's box. */
public final class class_8002 {
    private class_8002() {
    }

    public static void method_47946(class_332 context, int x, int y, int width, int height, int z) {
        context.method_25296(x - 3, y - 4, x + width + 3, y - 3, 0xF0100010, 0xF0100010);
        context.method_25296(x - 3, y - 3, x + width + 3, y + height + 3, 0xF0100010, 0xF0100010);
        context.method_25296(x - 3, y + height + 3, x + width + 3, y + height + 4, 0xF0100010, 0xF0100010);
        // Only one border line, the left, is drawn; the game frames all sides.
        context.method_25296(x - 3, y - 3 + 1, x - 3 + 1, y + height + 3 - 1, 0x505000FF, 0x5028007F);
    }
}
