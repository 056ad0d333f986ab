/*
 * Declares a single getter returning an interaction scale as a float.
 */
package dev.talraro.esmations.animation;

public interface WorldEntryAnimationAccess {
    float esmations$getInteractionScale();
}
