/*
 * Slides and fades the advancement tree during the screen's entrance and exit transitions. Just
 * before the tree is drawn, it reads progress and opacity from SceneEntrance and starts
 * FinalFrameComposer's advancement animation with a vertical offset. It also translates the matrix
 * by that offset. At render's return it pops the translation and finishes the animation with the
 * stored opacity. The tab mixin reads the same offset to move its scissor.
 */
package dev.talraro.esmations.mixin;

import dev.talraro.esmations.animation.SceneEntrance;
import dev.talraro.esmations.config.EsmationsConfig;
import dev.talraro.esmations.render.FinalFrameComposer;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_457;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_457.class)
public abstract class AdvancementsWindowMixin {
    /**
     * True only between a begin that pushed and its matching end.
     */
    @Unique
    private boolean esmations$animatingForeground;

    @Unique
    private float esmations$foregroundAlpha;

    @Inject(
        method = "render",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/client/gui/screen/advancement/AdvancementsScreen;drawAdvancementTree(Lnet/minecraft/client/gui/DrawContext;IIII)V"
        )
    )
    private void esmations$beginForeground(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        esmations$animatingForeground = false;
        if (!EsmationsConfig.sceneTransitions()) return;
        boolean entering = EsmationsConfig.advancementWindowEntrance()
            && SceneEntrance.isAdvancementWindowEntrance();
        boolean leaving = EsmationsConfig.advancementWindowExit()
            && SceneEntrance.isAdvancementWindowExit();
        if (!entering && !leaving) return;
        // An entrance that is complete in both progress and opacity needs no animation.
        if (entering && !leaving
            && SceneEntrance.groupProgress() >= 1f
            && SceneEntrance.frameAlpha() >= 1f) return;

        // When both flags hold, entering wins for progress, opacity and offset direction.
        float progress = entering
            ? Math.min(1f, SceneEntrance.groupProgress())
            : SceneEntrance.foregroundExitProgress();
        esmations$foregroundAlpha = entering ? SceneEntrance.frameAlpha() : 1f - progress;
        // The offset is up to 40 units down: entering at progress 0.25 gives 30, and leaving at
        // 0.25 gives 10.
        float offsetY = 40f * (entering ? 1f - progress : progress);
        context.method_51452();
        FinalFrameComposer.beginAdvancementAnimation(class_310.method_1551(), offsetY);
        // Everything drawn from the tree call until render's return sits under this translation.
        context.method_51448().method_22903();
        context.method_51448().method_46416(0f, offsetY, 0f);
        esmations$animatingForeground = true;
    }

    @Inject(method = "render", at = @At("RETURN"))
    private void esmations$endForeground(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        if (!esmations$animatingForeground) return;
        context.method_51452();
        context.method_51448().method_22909();
        esmations$animatingForeground = false;
        FinalFrameComposer.finishAdvancementAnimation(esmations$foregroundAlpha);
    }
}
