/*
 * Exposes the stats screen's selectedList field as esmations$getSelectedStatList.
 */
package dev.talraro.esmations.mixin;

import net.minecraft.class_4280;
import net.minecraft.class_447;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_447.class)
public interface StatsScreenAccessor {
    @Accessor("selectedList")
    class_4280<?> esmations$getSelectedStatList();
}
