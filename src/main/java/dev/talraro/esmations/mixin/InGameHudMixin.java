package dev.talraro.esmations.mixin;

import dev.talraro.esmations.animation.DebugHudAnimation;
import dev.talraro.esmations.config.EsmationsConfig;

import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_340;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Owns the debug screen's draws while its animation is on: the HUD's own draw is refused
 * (DebugHudMixin), and this one eases it in and keeps drawing its exit after F3 hides it.
 */
@Mixin(class_329.class)
public abstract class InGameHudMixin {
    @Inject(method = "render", at = @At("TAIL"))
    private void esmations$renderOwnedDebugHud(class_332 context, float tickDelta, CallbackInfo ci) {
        if (!EsmationsConfig.debugHudAnimation()) return;
        DebugHudAnimation.update();
        class_340 debugHud = ((class_329) (Object) this).method_53531();
        if (!debugHud.method_53536() && !DebugHudAnimation.shouldRenderExit()) return;
        DebugHudAnimation.beginOwnedRender();
        try {
            debugHud.method_1846(context);
        } finally {
            DebugHudAnimation.endOwnedRender();
        }
    }
}
