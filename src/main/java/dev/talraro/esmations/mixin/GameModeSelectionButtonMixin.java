/*
 * Scales each class_5291 button about its own center by combining an entry scale from
 * GameModeSwitcherAnimation with hover and selection amounts that ease every frame. The head of
 * renderWidget advances those amounts by the elapsed nanoTime, opens a transform when the scale
 * differs from 1, and records this in esmations$pushed. The return hook closes the transform only
 * when that flag is set. With both settings off, the state is reset and the button draws unscaled.
 */
package dev.talraro.esmations.mixin;

import dev.talraro.esmations.animation.GameModeSwitcherAnimation;
import dev.talraro.esmations.config.EsmationsConfig;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_4587;
import net.minecraft.class_5289;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds the hover/selection scale to F3+F4 mode buttons.
 */
@Mixin(class_5289.class_5291.class)
public abstract class GameModeSelectionButtonMixin extends class_339 {
    /**
     * Read as the selection flag that drives the selection target.
     */
    @Shadow private boolean field_24587;

    /**
     * The eased amounts run from 0 to 1 and persist per button across frames.
     */
    @Unique private float esmations$hoverAmount;
    @Unique private float esmations$selectionAmount;
    /**
     * A value of 0 means there was no previous frame, so the next frame assumes 16 ms.
     */
    @Unique private long esmations$lastRenderAt;
    @Unique private boolean esmations$pushed;

    protected GameModeSelectionButtonMixin(int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    @Inject(method = "renderWidget", at = @At("HEAD"))
    private void esmations$beginAnimatedModeButton(class_332 context, int mouseX, int mouseY,
                                                   float delta, CallbackInfo ci) {
        // Cleared first so that the return hook never closes a transform left over from an earlier
        // frame.
        esmations$pushed = false;
        boolean entryEnabled = EsmationsConfig.gameModeSwitcherAnimation();
        boolean hoverEnabled = EsmationsConfig.gameModeSwitcherHover();
        if (!entryEnabled && !hoverEnabled) {
            esmations$hoverAmount = 0.0f;
            // The selection snaps to the flag and the timer restarts, so re-enabling the animation
            // starts from the current state.
            esmations$selectionAmount = field_24587 ? 1.0f : 0.0f;
            esmations$lastRenderAt = 0L;
            return;
        }

        long now = System.nanoTime();
        // Elapsed time is capped at 0.05 s so that a stall cannot make the ease jump.
        float dt = esmations$lastRenderAt == 0L
                ? 0.016f : Math.min(0.05f, (now - esmations$lastRenderAt) / 1_000_000_000.0f);
        esmations$lastRenderAt = now;
        float speed = (float) EsmationsConfig.buttonSpeed();

        // The exponential ease does not depend on frame rate. At speed 1 and dt 0.016, the
        // response is 1 − e^−0.24 ≈ 0.21, so about a fifth of the remaining gap closes each frame.
        float hoverResponse = 1.0f - (float) Math.exp(-15.0f * speed * dt);
        float hoverTarget = hoverEnabled && method_49606() ? 1.0f : 0.0f;
        esmations$hoverAmount += (hoverTarget - esmations$hoverAmount) * hoverResponse;
        // Within 0.001 of the target the value snaps to it exactly, which lets the scale check
        // below skip the transform.
        if (hoverTarget == 0.0f && esmations$hoverAmount < 0.001f) {
            esmations$hoverAmount = 0.0f;
        } else if (hoverTarget == 1.0f && esmations$hoverAmount > 0.999f) {
            esmations$hoverAmount = 1.0f;
        }

        float selectionResponse = 1.0f - (float) Math.exp(-13.0f * speed * dt);
        // With hover disabled, the selection eases to 0 even for the selected button.
        float selectionTarget = hoverEnabled && field_24587 ? 1.0f : 0.0f;
        esmations$selectionAmount += (selectionTarget - esmations$selectionAmount) * selectionResponse;
        if (selectionTarget == 0.0f && esmations$selectionAmount < 0.001f) {
            esmations$selectionAmount = 0.0f;
        } else if (selectionTarget == 1.0f && esmations$selectionAmount > 0.999f) {
            esmations$selectionAmount = 1.0f;
        }

        // Selected hover grows more than selected idle.
        float selectedOrHovered = Math.max(esmations$selectionAmount, esmations$hoverAmount);
        float extraHoverWhileSelected = Math.min(esmations$selectionAmount, esmations$hoverAmount);
        // A button that is both selected and hovered gets 1 + 0.12 + 0.045 = 1.165; one that is
        // only selected or only hovered gets 1.12.
        float interactionScale = 1.0f + 0.120f * selectedOrHovered + 0.045f * extraHoverWhileSelected;
        float entryScale = entryEnabled ? GameModeSwitcherAnimation.buttonEntryScale() : 1.0f;
        float scale = entryScale * interactionScale;
        // When the scale is this close to 1, no transform is opened and esmations$pushed stays
        // false.
        if (Math.abs(scale - 1.0f) <= 0.0005f) return;

        // The center comes from method_46426, method_46427, field_22758 and field_22759.
        // Translating to it, scaling, and translating back keeps that point fixed while the button
        // grows.
        float centerX = method_46426() + field_22758 * 0.5f;
        float centerY = method_46427() + field_22759 * 0.5f;
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        matrices.method_46416(centerX, centerY, 0.0f);
        matrices.method_22905(scale, scale, 1.0f);
        matrices.method_46416(-centerX, -centerY, 0.0f);
        esmations$pushed = true;
    }

    @Inject(method = "renderWidget", at = @At("RETURN"))
    private void esmations$endAnimatedModeButton(class_332 context, int mouseX, int mouseY,
                                                 float delta, CallbackInfo ci) {
        // The transform is closed only when the head opened one, so the two always balance.
        if (!esmations$pushed) return;
        context.method_51448().method_22909();
        esmations$pushed = false;
    }
}
