/*
 * Ties the title screen's first appearance to SceneEntrance. On display it sets two title screen
 * fields to off and zero. Just before the logo draws, it reads the entrance progress and either
 * blocks color writes or scales, lowers and tints what follows. At the render's tail it undoes
 * whichever of these it did. Two flags record what the before step did, so the tail reverts
 * exactly that.
 */
package dev.talraro.esmations.mixin;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.talraro.esmations.animation.SceneEntrance;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_442;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_442.class)
public abstract class TitleScreenMixin {
    @Shadow
    @Mutable
    @Final
    private boolean field_18222;
    @Shadow
    private long field_17772;
    /**
     * Static, so it stays set for every later title screen instance in the process.
     */
    @Unique
    private static boolean esmations$initialTitleHandled;
    /**
     * True when the before step pushed a transform and set a tint that the tail must undo.
     */
    @Unique
    private boolean esmations$foregroundPushed;
    /**
     * True when color writes were disabled and the tail must re-enable them.
     */
    @Unique
    private boolean esmations$colorMasked;

    /**
     * Turns off the vanilla background fade each time the title screen is
     * displayed, and clears the scene entrance state the first time only.
     */
    @Inject(method = "onDisplayed", at = @At("HEAD"))
    private void esmations$onDisplayed(CallbackInfo ci) {
        field_18222 = false;
        field_17772 = 0L;
        if (!esmations$initialTitleHandled) {
            esmations$initialTitleHandled = true;
            SceneEntrance.clear();
        }
    }

    /**
     * With require = 0, nothing is injected if the logo draw call is absent; the flags then stay
     * false and the tail does nothing.
     */
    @Inject(
        method = "render",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/LogoDrawer;draw(Lnet/minecraft/client/gui/DrawContext;IF)V", shift = At.Shift.BEFORE),
        require = 0
    )
    private void esmations$beforeForeground(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // Reset every frame so the tail never acts on a previous frame's state.
        esmations$foregroundPushed = false;
        esmations$colorMasked = false;

        class_310 client = class_310.method_1551();
        if (!SceneEntrance.applies(client)) return;

        float progress = SceneEntrance.groupProgress();
        // Near zero progress, color writes are switched off rather than drawn at alpha 0, so
        // nothing drawn after this point appears until the tail restores them.
        if (progress <= 0.001f) {
            RenderSystem.colorMask(false, false, false, false);
            esmations$colorMasked = true;
            return;
        }
        // Near full progress nothing is pushed, skipping an identity transform.
        if (progress >= 0.999f) return;

        float width = context.method_51421();
        float height = context.method_51443();
        // Both the scale and the offset pivot on the screen center; progress 0.5 gives scale
        // 0.9925 and content 9 pixels lower.
        float scale = 0.985f + 0.015f * progress;
        float translateY = 18f * (1f - progress);

        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        matrices.method_46416(width * 0.5f, height * 0.5f + translateY, 0f);
        matrices.method_22905(scale, scale, 1f);
        matrices.method_46416(-width * 0.5f, -height * 0.5f, 0f);
        // This tint stays in effect until the tail resets it to opaque white.
        context.method_51422(1f, 1f, 1f, Math.max(0f, Math.min(1f, progress)));
        esmations$foregroundPushed = true;
    }

    @Inject(method = "render", at = @At("TAIL"))
    private void esmations$afterForeground(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        if (esmations$colorMasked) {
            RenderSystem.colorMask(true, true, true, true);
            esmations$colorMasked = false;
        }
        if (!esmations$foregroundPushed) return;

        // The tint is reset before the pop, reversing the order of the before step.
        context.method_51422(1f, 1f, 1f, 1f);
        context.method_51448().method_22909();
        esmations$foregroundPushed = false;
    }
}
