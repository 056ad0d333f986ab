package dev.talraro.esmations.animation;

/** Per-row world directory identity used for reordering. */
public interface WorldReorderEntryAccess {
    /**
     * The directory string identifies a world row during reordering.
     */
    String esmations$getWorldDirectory();
}
