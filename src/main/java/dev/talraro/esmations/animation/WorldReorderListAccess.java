package dev.talraro.esmations.animation;

/** Accessor for a list's reorder motion. */
public interface WorldReorderListAccess {
    /**
     * Gives the reorder motion attached to this list.
     */
    WorldReorderMotion esmations$getWorldReorder();
}
