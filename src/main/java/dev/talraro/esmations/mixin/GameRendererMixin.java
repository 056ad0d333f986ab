/*
 * Runs at the end of each game render: it applies the fade composers, updates MenuCamera and the
 * language reload flow, then decides what handles the finished frame. When scene transitions are
 * disabled, it releases all transition and entrance state and stops there. Otherwise the first
 * active one of these takes the frame: the scene hold, the world-loading hold, a gameplay
 * interface (which aborts the transition), the cinematic transition, or an overlay switch or game
 * menu exit. Only when none applies is the frame redrawn with the camera's scale and offset plus
 * the menu entrance motion and darkness.
 */
package dev.talraro.esmations.mixin;

import dev.talraro.esmations.animation.SceneEntrance;
import dev.talraro.esmations.camera.MenuCamera;
import dev.talraro.esmations.config.EsmationsConfig;
import dev.talraro.esmations.render.AdvancementTooltipFadeComposer;
import dev.talraro.esmations.render.FinalFrameComposer;
import dev.talraro.esmations.render.GameModeSwitcherFadeComposer;
import dev.talraro.esmations.render.InWorldOverlayFadeComposer;
import dev.talraro.esmations.transition.CinematicTransition;
import dev.talraro.esmations.transition.LanguageReloadFlow;
import dev.talraro.esmations.transition.SceneHold;

import net.minecraft.class_310;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_757.class)
public abstract class GameRendererMixin {
    /**
     * This is the class_310 passed to every helper below.
     */
    @Shadow @Final private class_310 field_4015;

    // After everything has been drawn for this frame.
    @Inject(method = "render", at = @At("TAIL"))
    private void esmations$render(float tickDelta, long startTime, boolean tick, CallbackInfo ci) {
        // These six calls run on every frame before any early return, including when transitions
        // are disabled.
        FinalFrameComposer.applyAdvancementFade(field_4015);
        AdvancementTooltipFadeComposer.apply(field_4015);
        GameModeSwitcherFadeComposer.apply(field_4015);
        InWorldOverlayFadeComposer.apply(field_4015);
        MenuCamera.update(field_4015);
        LanguageReloadFlow.tryStart(field_4015);
        // When disabled, release every owned transition/entrance state.
        if (!EsmationsConfig.sceneTransitions()) {
            SceneHold.cancel(field_4015);
            CinematicTransition.abort(field_4015);
            SceneEntrance.clear();
            if (SceneEntrance.isGameMenuExitActive()) SceneEntrance.skipGameMenuExit(field_4015);
            return;
        }
        if (SceneHold.isActive()) {
            SceneHold.render(field_4015);
            return;
        } else if (CinematicTransition.isWorldLoadingHoldActive()) {
            CinematicTransition.renderWorldLoadingHold(field_4015);
            return;
        } else if (CinematicTransition.isGameplayInterface(field_4015.field_1755)) {
            // A gameplay interface as the current screen cancels the transition instead of
            // rendering it.
            CinematicTransition.abort(field_4015);
            return;
        } else if (CinematicTransition.isActive()) {
            CinematicTransition.renderFinalFrame(field_4015);
            return;
        } else if (SceneEntrance.isOverlaySwitchActive() || SceneEntrance.isGameMenuExitActive()) {
            // Don't redraw the current frame on top while these are running.
            return;
        }

        boolean cameraEnabled = MenuCamera.isEnabled(field_4015);
        boolean entrance = SceneEntrance.applies(field_4015);
        // Nothing is redrawn when neither the camera nor an entrance applies.
        if (!cameraEnabled && !entrance) return;

        float baseScale = cameraEnabled ? MenuCamera.scale(field_4015) : 1f;
        float offsetX = cameraEnabled ? MenuCamera.offsetX() : 0f;
        float offsetY = cameraEnabled ? MenuCamera.offsetY() : 0f;
        float darkness = 0f;
        // The entrance motion is added when field_1687 is null or the screen is not an in-world
        // overlay; otherwise only the camera values are used.
        if (entrance && (field_4015.field_1687 == null || !SceneEntrance.isInWorldOverlay(field_4015.field_1755))) {
            // Menu entrance: the frame rises, grows to full scale and fades in from black.
            float progress = SceneEntrance.frameProgress();
            float alpha = SceneEntrance.frameAlpha();
            // At progress 0 the frame is at 0.985 scale, shifted by 26, with darkness 1 − alpha.
            // At progress 1 it has no extra scale or shift. For example, camera scale 1.1 at
            // progress 0.5 gives 1.1 × 0.9925 ≈ 1.092.
            baseScale *= 0.985f + 0.015f * progress;
            offsetY += 26f * (1f - progress);
            darkness = 1f - alpha;
        }
        FinalFrameComposer.redrawCurrentFrame(field_4015, baseScale, offsetX, offsetY, darkness);
    }
}
