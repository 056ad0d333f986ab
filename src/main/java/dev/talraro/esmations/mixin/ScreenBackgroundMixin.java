/*
 * Replaces a screen's background with a dark vertical gradient whose opacity comes from
 * PauseBackdrop. This happens only when a world is loaded, both options are on, and the screen is
 * the current one and uses the backdrop. For class_429 and class_436 screens, pending drawing is
 * flushed with method_51452 and InWorldOverlayFadeComposer.begin is called. The head hook does
 * this itself because cancelling skips the method body, and the return hook does it when the
 * original background was drawn.
 */
package dev.talraro.esmations.mixin;

import dev.talraro.esmations.animation.PauseBackdrop;
import dev.talraro.esmations.config.EsmationsConfig;
import dev.talraro.esmations.render.InWorldOverlayFadeComposer;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_429;
import net.minecraft.class_436;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_437.class)
public abstract class ScreenBackgroundMixin {
    @Inject(method = "renderBackground", at = @At("HEAD"), cancellable = true)
    private void esmations$renderBackground(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        // Comparing field_1755 with this limits the backdrop to the current screen, not other
        // screens that render a background.
        if (client == null || client.field_1687 == null || !EsmationsConfig.sceneTransitions()
            || !EsmationsConfig.pauseBackgroundFade() || !PauseBackdrop.usesBackdrop(client.field_1755)
            || client.field_1755 != (Object) this) {
            return;
        }

        float opacity = PauseBackdrop.opacity(client);
        // At opacity 1 the gradient runs from alpha 192 to 208; at 0.5 it runs from 96 to 104,
        // always in the same dark grey.
        int top = (Math.round(192.0f * opacity) << 24) | 0x101010;
        int bottom = (Math.round(208.0f * opacity) << 24) | 0x101010;
        context.method_25296(0, 0, context.method_51421(), context.method_51443(), top, bottom);
        if (client.field_1755 instanceof class_429 || client.field_1755 instanceof class_436) {
            context.method_51452();
            InWorldOverlayFadeComposer.begin(client, client.field_1755);
        }
        ci.cancel();
    }

    @Inject(method = "renderBackground", at = @At("RETURN"))
    private void esmations$startOptionsFade(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        // Runs only after the original background, for the current screen, when it is a class_429
        // or class_436.
        if (client == null || client.field_1755 != (Object) this
                || !(client.field_1755 instanceof class_429 || client.field_1755 instanceof class_436)) {
            return;
        }

        context.method_51452();
        InWorldOverlayFadeComposer.begin(client, client.field_1755);
    }
}
