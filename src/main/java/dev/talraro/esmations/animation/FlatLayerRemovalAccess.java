package dev.talraro.esmations.animation;

import net.minecraft.class_4185;

/**
 * Lets the button-level interceptor mixin hand a pressed button to the flat world screen.
 */
public interface FlatLayerRemovalAccess {
    /**
     * Returns true when the screen consumed the press, so the button's own handler is skipped.
     */
    boolean esmations$interceptRemoveLayer(class_4185 button);
}
