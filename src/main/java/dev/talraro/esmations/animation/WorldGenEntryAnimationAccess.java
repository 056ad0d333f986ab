/*
 * Declares four float getters: interaction scale, render scale, vertical render offset and visual
 * alpha.
 */
package dev.talraro.esmations.animation;

public interface WorldGenEntryAnimationAccess {
    float esmations$getInteractionScale();
    float esmations$getRenderScale();
    float esmations$getRenderOffsetY();
    float esmations$getVisualAlpha();
}
