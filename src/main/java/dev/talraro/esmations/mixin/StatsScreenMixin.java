/*
 * Hooks the stats screen so the category-switch animation can observe and hold back list changes,
 * and hands two static sort textures to the item list's arrow through StatsSpriteAccess. After
 * createButtons the screen registers with StatsCategoryAnimations. Each selectStatList call first
 * records the requested list's category index, then lets StatsCategoryAnimations.intercept decide
 * whether the switch proceeds.
 */
package dev.talraro.esmations.mixin;

import dev.talraro.esmations.animation.StatsCategoryAnimations;
import dev.talraro.esmations.animation.StatsCategoryListIndex;
import dev.talraro.esmations.animation.StatsSpriteAccess;

import net.minecraft.class_2960;
import net.minecraft.class_4280;
import net.minecraft.class_447;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_447.class)
public abstract class StatsScreenMixin implements StatsSpriteAccess {
    @Shadow @Final private static class_2960 field_45420;
    @Shadow @Final private static class_2960 field_45421;

    @Override
    public class_2960 esmations$getSortUpTexture() {
        // Returned when the item header's arrow U is 36.
        return field_45420;
    }

    @Override
    public class_2960 esmations$getSortDownTexture() {
        // Returned for any other arrow U.
        return field_45421;
    }

    @Inject(method = "createButtons", at = @At("TAIL"))
    private void esmations$registerStatsCategories(CallbackInfo ci) {
        StatsCategoryAnimations.register((class_447)(Object)this);
    }

    /**
     * Lists that do not implement StatsCategoryListIndex mark nothing.
     */
    private void esmations$markRequestedStatList(class_4280<?> list) {
        class_447 owner = (class_447)(Object)this;
        if (list instanceof StatsCategoryListIndex category) {
            StatsCategoryAnimations.markRequestedIndex(owner, category.esmations$getStatsCategoryIndex());
        }
    }

    @Inject(method = "selectStatList", at = @At("HEAD"), cancellable = true)
    private void esmations$animateStatsCategorySwitch(class_4280<?> list, CallbackInfo ci) {
        esmations$markRequestedStatList(list);
        // Cancelling skips the target's selectStatList body; the index is marked before intercept
        // runs, and is marked whether or not the switch is cancelled.
        if (StatsCategoryAnimations.intercept((class_447)(Object)this, list)) ci.cancel();
    }
}
