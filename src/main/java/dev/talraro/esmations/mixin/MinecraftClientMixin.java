/*
 * Hooks class_310's setScreen, setOverlay, reloadResources, tick and close methods to route screen
 * changes through the mod's transition state. The setScreen HEAD hook is a priority chain where
 * the first matching check wins. A check can cancel the change, so vanilla never swaps the screen
 * and the TAIL hook does not run. It can also return early, which lets vanilla proceed untouched,
 * or fall through to the next check. The shared state lives in static classes such as
 * CinematicTransition, SceneEntrance, SceneHold and ButtonAnimations, which tick advances each
 * client tick and close tears down.
 */
package dev.talraro.esmations.mixin;

import dev.talraro.esmations.animation.ButtonAnimations;
import dev.talraro.esmations.animation.PauseBackdrop;
import dev.talraro.esmations.animation.ResourcePackAnimations;
import dev.talraro.esmations.animation.SceneEntrance;
import dev.talraro.esmations.animation.WorldPlayDelay;
import dev.talraro.esmations.config.EsmationsConfig;
import dev.talraro.esmations.render.FinalFrameComposer;
import dev.talraro.esmations.render.GameModeSwitcherFadeComposer;
import dev.talraro.esmations.render.InWorldOverlayFadeComposer;
import dev.talraro.esmations.transition.CinematicTransition;
import dev.talraro.esmations.transition.LanguageReloadFlow;
import dev.talraro.esmations.transition.SceneHold;
import dev.talraro.esmations.transition.WorldCreationFlow;
import dev.talraro.esmations.transition.WorldEntryPreparationFlow;
import dev.talraro.esmations.transition.WorldSelectionFlow;
import dev.talraro.esmations.transition.WorldStartFlow;

import java.util.concurrent.CompletableFuture;

import net.minecraft.class_310;
import net.minecraft.class_4071;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_445;
import net.minecraft.class_447;
import net.minecraft.class_526;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_310.class)
public abstract class MinecraftClientMixin {

    @Inject(method = "setScreen", at = @At("HEAD"), cancellable = true)
    private void esmations$setScreen(class_437 screen, CallbackInfo ci) {
        class_310 client = (class_310) (Object) this;
        // PauseBackdrop runs before any early return, so it sees every requested change, including
        // ones later cancelled or marked internal.
        PauseBackdrop.beforeScreenChange(client, client.field_1755, screen);
        // Opening this screen supersedes every other scene transition or pending navigation.
        if (screen instanceof class_445) {
            ButtonAnimations.cancelPendingScreen();
            SceneHold.cancel(client);
            WorldSelectionFlow.cancel(client);
            CinematicTransition.abort(client);
            SceneEntrance.clear();
        }
        // Internal transitions must never be delayed, queued, or captured as visible UI.
        if (CinematicTransition.isInternalScreenChange() || SceneEntrance.isInternalScreenChange()) return;

        // Cancelling skips vanilla setScreen entirely, so field_1755, the screen being replaced,
        // stays in place.
        if (CinematicTransition.shouldBlockLoadingScreenClose(client.field_1755, screen)) {
            ci.cancel();
            return;
        }

        // Starting the hold does not cancel the change: the return lets vanilla open screen while
        // the hold is active.
        if (CinematicTransition.shouldBeginWorldLoadingHold(client, client.field_1755, screen)) {
            ButtonAnimations.cancelPendingScreen();
            SceneEntrance.clear();
            CinematicTransition.beginWorldLoadingHold(client);
            return;
        }
        // While the hold is active, a null screen with field_1687 set becomes a gameplay reveal
        // instead of a close. Any other screen either keeps the hold or cancels it and continues
        // down the chain.
        if (CinematicTransition.isWorldLoadingHoldActive()) {
            if (screen == null && client.field_1687 != null) {
                ButtonAnimations.cancelPendingScreen();
                SceneEntrance.clear();
                CinematicTransition.beginGameplayReveal(client);
                ci.cancel();
                return;
            }
            if (CinematicTransition.shouldKeepWorldLoadingHoldFor(client, screen)) return;
            CinematicTransition.cancelWorldLoadingHold(client);
        }
        // Close requests are swallowed while the game-menu exit runs; tick calls
        // finishGameMenuExit only when no transition, scene hold or world creation is in progress.
        if (SceneEntrance.isGameMenuExitActive() && screen == null) {
            ci.cancel();
            return;
        }

        // A transient gameplay overlay on either side of the change drops all pending animation
        // state, and vanilla swaps screens immediately.
        if (CinematicTransition.isTransientGameplayOverlay(client.field_1755)
            || CinematicTransition.isTransientGameplayOverlay(screen)) {
            ButtonAnimations.cancelPendingScreen();
            CinematicTransition.abort(client);
            SceneEntrance.clear();
            return;
        }

        // During a multiplayer disconnect, and below during world creation preparation, only the
        // queued button screen is dropped; the change itself goes through unanimated.
        if (CinematicTransition.isMultiplayerDisconnecting()) {
            ButtonAnimations.cancelPendingScreen();
            return;
        }

        if (WorldCreationFlow.isPreparing()) {
            ButtonAnimations.cancelPendingScreen();
            return;
        }

        // Closing a class_447 screen with field_1687 set becomes a gameplay reveal when scene
        // transitions are enabled. The close is cancelled, so field_1755 still holds the class_447
        // screen afterwards.
        if (client.field_1755 instanceof class_447 && screen == null && client.field_1687 != null
            && EsmationsConfig.sceneTransitions()) {
            ButtonAnimations.cancelPendingScreen();
            CinematicTransition.beginGameplayReveal(client);
            ci.cancel();
            return;
        }
        // The animated exit needs both sceneTransitions and pauseExit enabled and no exit already
        // running.
        if (SceneEntrance.supportsGameExit(client.field_1755)
            && screen == null && client.field_1687 != null && EsmationsConfig.sceneTransitions()
            && EsmationsConfig.pauseExit() && !SceneEntrance.isGameMenuExitActive()) {
            ButtonAnimations.cancelPendingScreen();
            SceneEntrance.beginGameMenuExit(client);
            ci.cancel();
            return;
        }

        // Any screen change during an overlay switch cancels that switch and then proceeds without
        // animation.
        if (SceneEntrance.isOverlaySwitchActive()) {
            SceneEntrance.cancelOverlaySwitch();
            ButtonAnimations.cancelPendingScreen();
            return;
        }
        // Evaluated once here; the later delay check and the terminal-screen callback both use
        // this value.
        boolean worldDeletionFlow = CinematicTransition.isWorldDeletionFlow();
        if (worldDeletionFlow) {
            ButtonAnimations.cancelPendingScreen();
        }
        if (CinematicTransition.isGameplayInterface(client.field_1755)
            || CinematicTransition.isGameplayInterface(screen)) {
            ButtonAnimations.cancelPendingScreen();
            CinematicTransition.abort(client);
            return;
        }
        // Pending flows observe the destination before the scene hold check, so they see screen
        // even when the hold then skips animation.
        if (WorldStartFlow.isPreparing()) WorldStartFlow.observeDestination(client, screen);
        if (WorldSelectionFlow.isPreparing()) WorldSelectionFlow.observeScreen(client, screen);
        if (worldDeletionFlow) CinematicTransition.onWorldDeletionTerminalScreen(client, screen);
        if (SceneHold.isActive()) { ButtonAnimations.cancelPendingScreen(); return; }

        if (CinematicTransition.shouldBypassButtonDelay(screen)) ButtonAnimations.cancelPendingScreen();

        if (CinematicTransition.canRevealGameplay(client, client.field_1755, screen)) {
            ButtonAnimations.cancelPendingScreen();
            CinematicTransition.beginGameplayReveal(client);
            ci.cancel();
            return;
        }
	        // Returning from the world list to the title screen during a cinematic flow is queued
	        // behind the button delay when one applies; otherwise the flow is aborted.
	        boolean selectWorldCancel = client.field_1755 instanceof class_526
	            && screen instanceof class_442;
	        if (selectWorldCancel && CinematicTransition.isActive()) {
	            // Queuing needs no active delay bypass, a delay that applies, and a screen that is
	            // not exempt. ci.cancel keeps the world list showing for now.
	            if (!ButtonAnimations.isBypassingDelay() && ButtonAnimations.shouldDelayScreenChange()
	                && !CinematicTransition.shouldBypassButtonDelay(screen)) {
	                ButtonAnimations.queueScreen(screen);
	                ci.cancel();
                return;
            }
            CinematicTransition.abort(client);
            SceneEntrance.clear();
        }
        // While a cinematic transition runs, only a language reload starts a scene entrance.
        if (CinematicTransition.isActive()) {
            // The class comparison means a reload that returns the same instance or the same
            // screen type starts no entrance; null on either side always counts as a change.
            if (LanguageReloadFlow.isReloadTransitionActive()
                && screen != client.field_1755
                && (client.field_1755 == null || screen == null
                    || client.field_1755.getClass() != screen.getClass())) {
                SceneEntrance.begin(screen, true);
                ResourcePackAnimations.onScreenChange(screen);
            }
            return;
        }
        // Outside deletion flows, a change that would animate or switch an overlay is queued while
        // a button delay applies. field_1755 is left unchanged and vanilla is cancelled.
        if (!worldDeletionFlow && !ButtonAnimations.isBypassingDelay() && ButtonAnimations.shouldDelayScreenChange()
            && !CinematicTransition.shouldBypassButtonDelay(screen)
            && (CinematicTransition.canAnimate(client, client.field_1755, screen)
                || SceneEntrance.shouldSwitchOverlay(client, client.field_1755, screen))) {
            ButtonAnimations.queueScreen(screen);
            // Leaving the screen drops a delayed world play, even while the change waits.
            WorldPlayDelay.clear();
            ci.cancel();
            return;
        }
        // beginOverlaySwitch returning true means it has taken over the change, so vanilla is
        // cancelled.
        if (SceneEntrance.beginOverlaySwitch(client, screen)) {
            ButtonAnimations.cancelPendingScreen();
            ci.cancel();
            return;
        }
        // begin receives screen cast to class_526, so shouldBegin must return true only for
        // class_526 screens or the cast throws. A false result from begin falls through to the
        // plain path.
        if (WorldSelectionFlow.shouldBegin(client, client.field_1755, screen)
            && WorldSelectionFlow.begin(client, (class_526) screen)) {
            ButtonAnimations.cancelPendingScreen();
            return;
        }

        // The outgoing screen is captured before the same-instance check. An entrance then starts
        // only on a class change: class_526 to class_442 starts one, while a new class_526
        // replacing a class_526 does not.
        CinematicTransition.captureBeforeScreenChange(client, client.field_1755, screen);
        if (screen == client.field_1755) return;
        if (client.field_1755 == null || screen == null || client.field_1755.getClass() != screen.getClass()) {
            SceneEntrance.begin(screen, CinematicTransition.isActive());
            ResourcePackAnimations.onScreenChange(screen);
        }
    }

    /**
     * Runs only when the HEAD hook let vanilla proceed, since a cancelled setScreen returns before
     * TAIL.
     */
    @Inject(method = "setScreen", at = @At("TAIL"))
    private void esmations$afterSetScreen(class_437 screen, CallbackInfo ci) {
        class_310 client = (class_310) (Object) this;
        PauseBackdrop.afterScreenChange(client);
        // A deletion flow continues once the world list has been opened.
        if (CinematicTransition.isWorldDeletionFlow()
            && client.field_1755 instanceof class_526) {
            CinematicTransition.onWorldDeletionCallbackComplete(client);
        }
    }


    // Captured at the start of a resource reload.
    @Inject(method = "reloadResources()Ljava/util/concurrent/CompletableFuture;",
            at = @At("HEAD"))
    private void esmations$captureUiResourceReload(CallbackInfoReturnable<CompletableFuture<Void>> cir) {
        // Called on every reloadResources call, before the returned future exists.
        LanguageReloadFlow.capture((class_310) (Object) this);
    }

    @Inject(method = "setOverlay", at = @At("HEAD"))
    private void esmations$setOverlay(class_4071 overlay, CallbackInfo ci) {
        // overlayChanged runs before the null check, so LanguageReloadFlow also learns when the
        // overlay is cleared. Its result exempts this overlay from the abort below.
        boolean uiResourceReload = LanguageReloadFlow.overlayChanged(overlay);
        if (overlay == null) return;
        class_310 client = (class_310) (Object) this;
        // Any non-null overlay drops the queued button screen, even when the transition itself
        // survives.
        ButtonAnimations.cancelPendingScreen();
        // Held scenes and world loading holds survive a new overlay.
        if (SceneHold.isActive()) return;
        if (CinematicTransition.isWorldLoadingHoldActive()) return;
        if (uiResourceReload || CinematicTransition.isActive()) return;
        // Reached only with no scene hold, no world loading hold, no UI resource reload and no
        // active cinematic transition.
        CinematicTransition.abort(client);
    }


    @Inject(method = "tick", at = @At("TAIL"))
    private void esmations$tick(CallbackInfo ci) {
        class_310 client = (class_310) (Object) this;
        CinematicTransition.sanitizeWorldDeletionFlow(client);
        ButtonAnimations.tick(client);
        ResourcePackAnimations.tick();
        WorldPlayDelay.tick(client);
        // Runs after vanilla's tick. Overlay switches and the game-menu exit advance only when no
        // cinematic transition, scene hold or world creation preparation is in progress.
        if (!CinematicTransition.isActive() && !SceneHold.isActive()
            && !WorldCreationFlow.isPreparing()) {
            SceneEntrance.tickOverlaySwitch(client);
            SceneEntrance.finishGameMenuExit(client);
        }
    }

    @Inject(method = "close", at = @At("HEAD"))
    private void esmations$close(CallbackInfo ci) {
        class_310 client = (class_310) (Object) this;
        // Runs at HEAD, before vanilla close. It cancels every world flow and the scene hold,
        // clears reload and play-delay state, then disposes the three frame composers.
        WorldCreationFlow.cancel(client);
        WorldSelectionFlow.cancel(client);
        WorldStartFlow.cancel(client);
        WorldEntryPreparationFlow.cancel(client);
        SceneHold.cancel(client);
        LanguageReloadFlow.clear();
        WorldPlayDelay.clear();
        FinalFrameComposer.dispose();
        GameModeSwitcherFadeComposer.dispose();
        InWorldOverlayFadeComposer.dispose();
    }
}
