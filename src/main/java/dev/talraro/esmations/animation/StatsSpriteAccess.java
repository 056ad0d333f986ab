/*
 * Exposes texture identifiers for the sort-up and sort-down icons.
 */
package dev.talraro.esmations.animation;

import net.minecraft.class_2960;

public interface StatsSpriteAccess {
    class_2960 esmations$getSortUpTexture();
    class_2960 esmations$getSortDownTexture();
}
