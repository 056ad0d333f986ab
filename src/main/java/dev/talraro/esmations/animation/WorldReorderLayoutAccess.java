package dev.talraro.esmations.animation;

/** Layout values for world rows used during reordering. */
public interface WorldReorderLayoutAccess {
    /**
     * Gives the top y of the row at rowIndex.
     */
    int esmations$getWorldRowTop(int rowIndex);
    int esmations$getWorldItemHeight();
    int esmations$getWorldListTop();
    int esmations$getWorldListBottom();
}
