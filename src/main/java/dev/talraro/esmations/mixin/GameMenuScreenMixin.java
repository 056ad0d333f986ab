/*
 * Hooks class_433 to animate one texture draw in its render method, to bracket the menu's drawing
 * with the in-world overlay fade, and to start cinematic transitions around disconnect. The
 * redirected draw goes through unchanged unless SceneEntrance reports an entrance or a foreground
 * exit; in that case it is shifted and faded. At the head of disconnect, method_1542 decides
 * whether the saving flow or the multiplayer disconnect starts. At the tail, whichever flow is
 * flagged is completed, and a scene entrance starts on the following screen only if no transition
 * took over. renderBackground's return begins InWorldOverlayFadeComposer and render's return
 * finishes it, so the two calls pair up within one render.
 */
package dev.talraro.esmations.mixin;

import dev.talraro.esmations.animation.ButtonAnimations;
import dev.talraro.esmations.animation.SceneEntrance;
import dev.talraro.esmations.render.InWorldOverlayFadeComposer;
import dev.talraro.esmations.transition.CinematicTransition;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_433;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_433.class)
public abstract class GameMenuScreenMixin {
    /**
     * require = 0 lets the mixin apply even when no matching drawGuiTexture call is found in
     * render.
     */
    @Redirect(method = "render", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/DrawContext;drawGuiTexture(Lnet/minecraft/util/Identifier;IIII)V"), require = 0)
    private void esmations$renderDraftIcon(class_332 context, class_2960 texture, int x, int y, int width, int height) {
        class_310 client = class_310.method_1551();
        boolean entering = SceneEntrance.applies(client);
        boolean leaving = SceneEntrance.isForegroundExitActive();
        // With neither an entrance nor an exit running, the call is made with exactly the
        // redirected arguments.
        if (!entering && !leaving) {
            context.method_52706(texture, x, y, width, height);
            return;
        }

        float exit = leaving ? SceneEntrance.foregroundExitProgress() : 0.0f;
        float entrance = entering ? SceneEntrance.frameAlpha() : 1.0f;
        // When the overlay composer manages the client, the icon is drawn opaque here and the
        // composer handles the fade. Otherwise the entrance alpha and the exit are multiplied:
        // entrance 0.8 with exit 0.25 gives 0.8 × 0.75 = 0.6.
        float alpha = InWorldOverlayFadeComposer.isManaged(client) ? 1.0f : entrance * (1.0f - exit);
        // An alpha under 4/255 is skipped entirely rather than drawn nearly invisible.
        if (alpha < 4.0f / 255.0f) {
            return;
        }

        float progress = entering ? SceneEntrance.groupProgress() : 1.0f;
        context.method_51452();
        context.method_51448().method_22903();
        // The shift is 28 × (1 − progress) plus 30 × exit. For example, progress 0.5 with no exit
        // gives 14, and a finished entrance with exit 1 gives 30.
        context.method_51448().method_46416(0.0f, 28.0f * (1.0f - progress) + 30.0f * exit, 0.0f);

        context.method_51422(1.0f, 1.0f, 1.0f, alpha);
        context.method_52706(texture, x, y, width, height);

        // The color reset and method_22909 undo the tint and the method_22903 transform opened
        // above, so later drawing is not affected.
        context.method_51452();
        context.method_51422(1.0f, 1.0f, 1.0f, 1.0f);
        context.method_51448().method_22909();
    }

    @Inject(method = "disconnect", at = @At("HEAD"))
    private void esmations$disconnectStart(CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        if (client == null) return;
        // A screen queued by ButtonAnimations is cancelled first so that it cannot open during the
        // disconnect.
        ButtonAnimations.cancelPendingScreen();
        // A true result from method_1542 starts the saving flow; false starts the multiplayer
        // disconnect.
        if (client.method_1542()) {
            CinematicTransition.beginSavingFlow(client);
        } else {
            CinematicTransition.beginMultiplayerDisconnect(client);
        }
    }

    @Inject(method = "disconnect", at = @At("TAIL"))
    private void esmations$disconnectEnd(CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        boolean transition = false;
        // Only the flow begun at the head is completed, and the call reports whether a transition
        // took over.
        if (CinematicTransition.isSavingFlow()) {
            transition = CinematicTransition.completeSavingFlow(client);
        } else if (CinematicTransition.isMultiplayerDisconnecting()) {
            transition = CinematicTransition.endMultiplayerDisconnect(client);
        }
        // The entrance is skipped when there is no screen or when the screen is another class_433.
        if (!transition && client != null
                && client.field_1755 != null && !(client.field_1755 instanceof class_433)) {
            SceneEntrance.begin(client.field_1755, false);
        }
    }

    /**
     * Runs after the menu background, so the uniform fade starts with the menu widgets.
     */
    @Inject(method = "renderBackground", at = @At("RETURN"))
    private void esmations$beginUniformForegroundFade(class_332 context, int mouseX, int mouseY,
                                                      float delta, CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        // method_51452 is called before each composer hand-off in these mixins, here and in the
        // render return below.
        context.method_51452();
        InWorldOverlayFadeComposer.begin(client, (class_433) (Object) this);
    }

    /**
     * Runs after the menu has rendered and completes the uniform fade.
     */
    @Inject(method = "render", at = @At("RETURN"))
    private void esmations$finishUniformForegroundFade(class_332 context, int mouseX, int mouseY,
                                                       float delta, CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        context.method_51452();
        InWorldOverlayFadeComposer.finish(client, (class_433) (Object) this);
    }
}
