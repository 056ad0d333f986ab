/*
 * After each frame of the world loading screen, starts a cinematic world-loading hold once
 * field_17406 reports 100 or more. This happens only while scene transitions are enabled and
 * neither a transition nor a hold is already running.
 */
package dev.talraro.esmations.mixin;

import dev.talraro.esmations.config.EsmationsConfig;
import dev.talraro.esmations.transition.CinematicTransition;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3928;
import net.minecraft.class_3953;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3928.class)
public abstract class LevelLoadingScreenMixin
{
    @Shadow @Final private class_3953 field_17406;

    @Inject(method = "render", at = @At("TAIL"))
    private void esmations$holdCompletedWorldGeneration(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci)
    {
        if (!EsmationsConfig.sceneTransitions()
                || CinematicTransition.isActive()
                || CinematicTransition.isWorldLoadingHoldActive()
                || field_17406.method_17679() < 100) return;
        class_310 client = class_310.method_1551();
        // Only the screen the client currently holds in field_1755 may begin the hold, so a stale
        // instance that is still rendering cannot trigger it.
        if (client == null || client.field_1755 != (class_3928) (Object) this) return;
        CinematicTransition.beginWorldLoadingHold(client);
    }
}
