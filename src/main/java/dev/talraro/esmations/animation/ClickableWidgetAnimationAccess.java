/*
 * Exposes a widget's current rendered alpha, scale and X and Y offsets.
 */
package dev.talraro.esmations.animation;

public interface ClickableWidgetAnimationAccess {
    float esmations$getRenderedAlpha();

    float esmations$getRenderedScale();

    float esmations$getRenderedOffsetX();

    float esmations$getRenderedOffsetY();
}
