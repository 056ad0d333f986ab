/*
 * Reports index 0 for the general stats list through StatsCategoryListIndex, letting shared
 * animation code identify this list among the stats categories.
 */
package dev.talraro.esmations.mixin;

import dev.talraro.esmations.animation.StatsCategoryListIndex;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(targets = "net.minecraft.client.gui.screen.StatsScreen$GeneralStatsListWidget")
public abstract class StatsGeneralStatsListWidgetMixin implements StatsCategoryListIndex {
    @Override
    public int esmations$getStatsCategoryIndex() {
        return 0;
    }
}
