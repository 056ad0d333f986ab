package dev.talraro.esmations.animation;

import net.minecraft.class_2960;

/**
 * The world list's join sprites, exposed under the esmations$ prefix to avoid name clashes.
 */
public interface WorldSelectionTextureAccess {
    class_2960 esmations$getWorldSelectionTexture(boolean highlighted);
}
