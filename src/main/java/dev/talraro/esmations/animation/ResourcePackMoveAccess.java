package dev.talraro.esmations.animation;

/** A resource pack row's deferred toggle and moves, exposed under the esmations$ prefix. */
public interface ResourcePackMoveAccess {
    void esmations$beginMoveOut(long startedAt);

    void esmations$executeToggle();

    boolean esmations$canDrag();

    boolean esmations$canMoveUp();

    boolean esmations$canMoveDown();

    void esmations$moveUp();

    void esmations$moveDown();

    String esmations$getPackId();
}
