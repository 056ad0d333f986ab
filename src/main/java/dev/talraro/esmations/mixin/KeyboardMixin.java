/*
 * Blocks key and character input while a cinematic transition, a scene hold, a foreground exit or
 * a pending button screen is active. When the debug HUD animation is on, it also passes F3 presses
 * and releases to DebugHudAnimation. The return of processF3 marks when F3 was consumed as part of
 * a shortcut.
 */
package dev.talraro.esmations.mixin;

import dev.talraro.esmations.animation.ButtonAnimations;
import dev.talraro.esmations.animation.DebugHudAnimation;
import dev.talraro.esmations.animation.SceneEntrance;
import dev.talraro.esmations.config.EsmationsConfig;
import dev.talraro.esmations.transition.CinematicTransition;
import dev.talraro.esmations.transition.SceneHold;

import net.minecraft.class_309;
import net.minecraft.class_310;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_309.class)
public abstract class KeyboardMixin {
    @Shadow @Final private class_310 field_1678;
    /**
     * This flag is set to false on F3 release, before vanilla's own release handling could read
     * it.
     */
    @Shadow private boolean field_1679;

    // Remember when F3 was used as part of an F3+key shortcut.
    @Inject(method = "processF3", at = @At("RETURN"))
    private void esmations$rememberF3Shortcut(int key, CallbackInfoReturnable<Boolean> cir) {
        // Only a true result from processF3 counts as a shortcut.
        if (EsmationsConfig.debugHudAnimation() && cir.getReturnValueZ()) {
            DebugHudAnimation.markShortcutUsed();
        }
    }

    // Key input is blocked while a transition, scene hold, foreground exit or pending screen is running.
    @Inject(method = "onKey", at = @At("HEAD"), cancellable = true)
    private void esmations$onKey(long window, int key, int scancode, int action, int modifiers, CallbackInfo ci) {
        // These are the same four checks as in onChar, so key and character input are always
        // blocked together.
        if (CinematicTransition.isActive() || SceneHold.isActive()
                || SceneEntrance.isForegroundExitActive() || ButtonAnimations.hasPendingScreen()) {
            ci.cancel();
            return;
        }

        if (!EsmationsConfig.debugHudAnimation() || key != GLFW.GLFW_KEY_F3) return;
        // A press is recorded only when no screen is open.
        if (action == GLFW.GLFW_PRESS && field_1678.field_1755 == null) {
            DebugHudAnimation.onF3Pressed();
        } else if (action == GLFW.GLFW_RELEASE) {
            DebugHudAnimation.onF3Released(field_1678);
            // The debug HUD toggle is handled by the animation; suppress vanilla's release handling.
            field_1679 = false;
            // The vanilla handler is cancelled only when no screen is open; with a screen open,
            // the event still reaches it with field_1679 already false.
            if (field_1678.field_1755 == null) ci.cancel();
        }
    }

    @Inject(method = "onChar", at = @At("HEAD"), cancellable = true)
    private void esmations$onChar(long window, int codePoint, int modifiers, CallbackInfo ci) {
        if (CinematicTransition.isActive() || SceneHold.isActive()
                || SceneEntrance.isForegroundExitActive() || ButtonAnimations.hasPendingScreen()) {
            ci.cancel();
        }
    }
}
