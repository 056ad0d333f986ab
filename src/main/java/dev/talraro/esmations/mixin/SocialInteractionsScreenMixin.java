/*
 * Animates this screen when a world is loaded. After the base screen background draws, it calls
 * method_51452, starts InWorldOverlayFadeComposer and pushes a vertical offset. At the end of
 * render it pops that offset, calls method_51452 again and finishes the composer. Both hooks
 * return early when the option is off or client.field_1687 is null, and the push flag ensures that
 * only a matrix this frame pushed is popped.
 */
package dev.talraro.esmations.mixin;

import dev.talraro.esmations.animation.SceneEntrance;
import dev.talraro.esmations.config.EsmationsConfig;
import dev.talraro.esmations.render.InWorldOverlayFadeComposer;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_5522;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_5522.class)
public abstract class SocialInteractionsScreenMixin {
    @Unique private boolean esmations$backgroundPushed;

    /**
     * Runs right after the base screen background. Because require = 0, a missing call site does
     * not fail the mixin.
     */
    @Inject(
            method = "renderBackground",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/screen/Screen;renderBackground(Lnet/minecraft/client/gui/DrawContext;IIF)V",
                    shift = At.Shift.AFTER
            ),
            require = 0
    )
    private void esmations$beginSocialBackground(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // Cleared first so that render's return hook never pops a matrix this frame did not push.
        this.esmations$backgroundPushed = false;
        if (!EsmationsConfig.socialScreenAnimation()) {
            return;
        }
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1687 == null) {
            return;
        }

        context.method_51452();
        InWorldOverlayFadeComposer.begin(client, (class_5522) (Object) this);
        float offsetY = esmations$offsetY(client);
        // Offsets smaller than 0.01 px push no matrix.
        if (Math.abs(offsetY) > 0.01F) {
            context.method_51448().method_22903();
            context.method_51448().method_46416(0.0F, offsetY, 0.0F);
            this.esmations$backgroundPushed = true;
        }
    }

    @Inject(method = "render", at = @At("RETURN"))
    private void esmations$finishSocialContent(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // Pops before the option checks, so a pushed matrix is always popped even if the option
        // changes mid-frame.
        if (this.esmations$backgroundPushed) {
            context.method_51448().method_22909();
            this.esmations$backgroundPushed = false;
        }
        if (!EsmationsConfig.socialScreenAnimation()) {
            return;
        }
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1687 == null) {
            return;
        }
        context.method_51452();
        InWorldOverlayFadeComposer.finish(client, (class_5522) (Object) this);
    }

    @Unique
    private static float esmations$offsetY(class_310 client) {
        if (!EsmationsConfig.socialScreenAnimation()) {
            return 0.0F;
        }
        boolean entering = SceneEntrance.applies(client);
        boolean leaving = SceneEntrance.isForegroundExitActive();
        float progress = entering ? SceneEntrance.groupProgress() : 1.0F;
        float exit = leaving ? SceneEntrance.foregroundExitProgress() : 0.0F;
        // Sums the entrance slide and the exit slide. For example, progress 0 with no exit gives
        // 28 px down, and full progress with exit progress 1 gives 30 px down.
        return 28.0F * (1.0F - progress) + 30.0F * exit;
    }
}
