/*
 * Remembers one advancement widget as hovered and compares candidates by identity; setting another
 * replaces it and clear forgets it.
 */
package dev.talraro.esmations.animation;

import net.minecraft.class_456;

public final class AdvancementHoverAnimations {
    private static class_456 hoveredWidget;

    private AdvancementHoverAnimations() {
    }

    public static void setHovered(class_456 widget) {
        hoveredWidget = widget;
    }

    public static boolean isHovered(Object widget) {
        return hoveredWidget == widget;
    }

    public static void clear() {
        hoveredWidget = null;
    }
}
