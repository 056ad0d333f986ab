/*
 * Sends each tab switch to CreateWorldTabAnimations.intercept first, with the manager, the target
 * tab and the sound flag. When intercept returns true, the original setCurrentTab body is skipped
 * entirely; otherwise it runs unchanged.
 */
package dev.talraro.esmations.mixin;

import dev.talraro.esmations.animation.CreateWorldTabAnimations;

import net.minecraft.class_8087;
import net.minecraft.class_8088;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_8088.class)
public abstract class TabManagerMixin {
    @Inject(method = "setCurrentTab", at = @At("HEAD"), cancellable = true)
    private void esmations$animateCreateWorldTab(class_8087 tab, boolean playSound, CallbackInfo ci) {
        if (CreateWorldTabAnimations.intercept((class_8088) (Object) this, tab, playSound)) ci.cancel();
    }
}
