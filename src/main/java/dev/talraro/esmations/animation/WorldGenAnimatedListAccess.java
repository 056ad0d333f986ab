package dev.talraro.esmations.animation;

/** Marker interface. */
public interface WorldGenAnimatedListAccess {
}
