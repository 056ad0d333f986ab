package net.minecraft;

import org.joml.Vector2i;
import org.joml.Vector2ic;

/** Stand-in for Minecraft's TooltipPositioner. */
@FunctionalInterface
public interface class_8000 {
    /** The game's default: beside the pointer, kept inside the screen. */
    class_8000 DEFAULT = (screenWidth, screenHeight, x, y, width, height) -> {
        int left = x + 12;
        int top = y - 12;
        if (left + width > screenWidth) {
            left = Math.max(x - 24 - width, 4);
        }
        if (top + height + 3 > screenHeight) {
            top = screenHeight - height - 3;
        }
        return new Vector2i(left, top);
    };

    Vector2ic method_47944(int screenWidth, int screenHeight, int x, int y, int width, int height);
}
