/*
 * At the head of the language screen's onDone, the client is handed to LanguageReloadFlow.capture
 * before the screen's own completion handling runs.
 */
package dev.talraro.esmations.mixin;

import dev.talraro.esmations.transition.LanguageReloadFlow;

import net.minecraft.class_310;
import net.minecraft.class_426;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_426.class)
public abstract class LanguageOptionsScreenMixin
{
    @Inject(method = "onDone", at = @At("HEAD"))
    private void esmations$languageDone(CallbackInfo ci)
    {
        LanguageReloadFlow.capture(class_310.method_1551());
    }
}
