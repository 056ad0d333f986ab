/*
 * At the end of this screen's init, hands its text field to PresetTextMorph, but only while the
 * presetTextMorph option is on.
 */
package dev.talraro.esmations.mixin;

import dev.talraro.esmations.animation.PresetTextMorph;
import dev.talraro.esmations.config.EsmationsConfig;

import net.minecraft.class_342;
import net.minecraft.class_430;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_430.class)
public abstract class PresetsScreenMixin {
    @Shadow
    class_342 field_2523;

    @Inject(method = "init", at = @At("RETURN"))
    private void esmations$registerPresetTextMorph(CallbackInfo ci) {
        // The option is read on each init, so a change applies the next time the screen
        // initialises.
        if (EsmationsConfig.presetTextMorph()) {
            PresetTextMorph.register(field_2523);
        }
    }
}
