/*
 * Keeps class_5289 open while GameModeSwitcherAnimation plays its open and close, and draws its
 * contents with a vertical offset and a fade. init's return starts the open animation.
 * checkForClose feeds in the F3 state on every call and reports a close only once the animation is
 * hidden. During render, a hook before the first getMatrices call opens a transform and possibly a
 * fade capture, and render's return closes whichever of the two was opened, as tracked by the two
 * flags.
 */
package dev.talraro.esmations.mixin;

import dev.talraro.esmations.animation.GameModeSwitcherAnimation;
import dev.talraro.esmations.config.EsmationsConfig;
import dev.talraro.esmations.render.GameModeSwitcherFadeComposer;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_5289;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The vanilla F3+F4 game-mode switcher pops open and drops closed.
 */
@Mixin(class_5289.class)
public abstract class GameModeSelectionScreenMixin {
    /**
     * Shadowed so that the close path can call it before the screen is cleared.
     */
    @Shadow private void method_28068() { }

    @Unique private boolean esmations$transformPushed;
    @Unique private boolean esmations$fadeCapture;

    @Inject(method = "init", at = @At("RETURN"))
    private void esmations$openAnimatedSwitcher(CallbackInfo ci) {
        if (EsmationsConfig.gameModeSwitcherAnimation()) GameModeSwitcherAnimation.open();
    }

    @Inject(method = "checkForClose", at = @At("HEAD"), cancellable = true)
    private void esmations$animateSwitcherClose(CallbackInfoReturnable<Boolean> cir) {
        class_310 client = class_310.method_1551();
        // With the animation disabled or no client present, vanilla checkForClose runs unchanged.
        if (!EsmationsConfig.gameModeSwitcherAnimation() || client == null) return;

        boolean f3Held = class_3675.method_15987(
                client.method_22683().method_4490(), GLFW.GLFW_KEY_F3);
        // The update uses the F3 state, which is sampled from the window on every call.
        GameModeSwitcherAnimation.update(f3Held);
        if (f3Held) {
            // While F3 is held the screen stays open and vanilla's check is skipped.
            cir.setReturnValue(false);
            return;
        }

        if (GameModeSwitcherAnimation.isHidden()) {
            // The order matters: method_28068 runs while this screen is still current,
            // method_1507(null) then replaces it, and reset makes the next opening start fresh.
            method_28068();
            client.method_1507(null);
            GameModeSwitcherAnimation.reset();
            cir.setReturnValue(true);
            return;
        }

        // Stay open until the close animation has finished.
        cir.setReturnValue(false);
    }

    @Inject(method = "render", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/gui/DrawContext;getMatrices()Lnet/minecraft/client/util/math/MatrixStack;", ordinal = 0))
    private void esmations$beginSwitcherLayer(class_332 context, int mouseX, int mouseY, float tickDelta, CallbackInfo ci) {
        // Both flags are reset before the config check so that the return hook never undoes
        // something from an earlier frame.
        esmations$transformPushed = false;
        esmations$fadeCapture = false;
        if (!EsmationsConfig.gameModeSwitcherAnimation()) return;

        class_310 client = class_310.method_1551();
        float alpha = GameModeSwitcherAnimation.alpha();
        context.method_51452();
        // begin reports whether a capture started, and finish runs only in that case.
        esmations$fadeCapture = GameModeSwitcherFadeComposer.begin(client, alpha);

        context.method_51448().method_22903();
        // Only the drawing that follows the first getMatrices call is shifted by the container
        // offset.
        context.method_51448().method_46416(0.0f, GameModeSwitcherAnimation.containerOffsetY(), 0.0f);

        esmations$transformPushed = true;
    }

    @Inject(method = "render", at = @At("RETURN"))
    private void esmations$endSwitcherLayer(class_332 context, int mouseX, int mouseY, float tickDelta, CallbackInfo ci) {
        // The transform is closed before the fade capture finishes, which is the reverse of the
        // order they were opened in.
        if (esmations$transformPushed) {
            context.method_51448().method_22909();
            esmations$transformPushed = false;
        }
        if (esmations$fadeCapture) {
            context.method_51452();
            GameModeSwitcherFadeComposer.finish(GameModeSwitcherAnimation.alpha());
            esmations$fadeCapture = false;
        }
    }
}
