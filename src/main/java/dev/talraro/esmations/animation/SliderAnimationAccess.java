/*
 * Declares one scroll-interaction hook that implementers expose to the animation code.
 */
package dev.talraro.esmations.animation;

public interface SliderAnimationAccess {
    void esmations$scrollInteraction();
}
