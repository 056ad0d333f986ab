/*
 * Animates one row of the server list. The render head hook eases hover and selection amounts
 * toward their targets each frame, springs the play-arrow scale, plays a click pulse and applies
 * an entrance fade and slide. The render return hook draws a custom arrow inside that transform
 * and then undoes the matrix push and the tint, so the two hooks work as a pair. The draw, fill
 * and texture hooks that run in between read the same per-frame alpha and held flag. A left click
 * on the icon starts the pulse.
 */
package dev.talraro.esmations.mixin;

import dev.talraro.esmations.animation.SceneEntrance;
import dev.talraro.esmations.animation.ServerReorderListAccess;
import dev.talraro.esmations.animation.WorldEntryAnimationAccess;
import dev.talraro.esmations.config.EsmationsConfig;
import dev.talraro.esmations.render.GuiSpriteAlpha;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4267;
import net.minecraft.class_4587;
import net.minecraft.class_642;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_4267.class_4270.class)
public abstract class ServerEntryMixin implements WorldEntryAnimationAccess {
    /**
     * The owning list. It is read for its reorder state and to compare its selected entry with
     * this row.
     */
    @Shadow @Final class_4267 field_19117;
    /**
     * Set when beginRender pushes a matrix, so endRender pops exactly once. It is cleared at the
     * start of every render.
     */
    @Unique private boolean esmations$entryPushed;
    @Unique private boolean esmations$alphaChanged;
    /**
     * Entrance opacity for the current frame, shared by the favicon, fill and arrow hooks. A value
     * of 1 turns off every alpha path.
     */
    @Unique private float esmations$entryAlpha = 1.0F;
    /**
     * Eased 0..1 amounts for hover and for selection. Each moves toward its target on every unheld
     * frame.
     */
    @Unique private float esmations$hover;
    @Unique private float esmations$selection;
    /**
     * Spring state for the play arrow. The scale starts at its unhovered rest value of 0.68, and
     * the velocity is in scale units per second.
     */
    @Unique private float esmations$arrowScale = 0.68F;
    @Unique private float esmations$arrowVelocity;
    @Unique private float esmations$pulse = 1.0F;
    /**
     * nanoTime at which the click pulse began; 0 means no pulse is running.
     */
    @Unique private long esmations$pulseAt;
    @Unique private long esmations$lastFrame;
    /**
     * Row bounds cached by render, so that mouseClicked can hit-test the 32x32 icon.
     */
    @Unique private int esmations$rowX, esmations$rowY, esmations$rowWidth, esmations$rowHeight;
    /**
     * True while the reorder feature holds this row; every animated value is then frozen at rest.
     */
    @Unique private boolean esmations$isHeld;

    @Override
    public float esmations$getInteractionScale() {
        if (this.esmations$isHeld) {
            return 1.0F;
        }
        // Grows by up to 3.2% with the larger of hover and selection, plus 1.2% when both are
        // active, all multiplied by the pulse. With hover = selection = 1 and pulse 1 the result
        // is 1 + 0.032 + 0.012 = 1.044.
        return (1.0F
                + 0.032F * Math.max(this.esmations$hover, this.esmations$selection)
                + 0.012F * this.esmations$hover * this.esmations$selection)
                * this.esmations$pulse;
    }

    @Inject(method = "render", at = @At("HEAD"))
    private void esmations$beginRender(class_332 context, int index, int y, int x, int width, int height,
                                       int mouseX, int mouseY, boolean hovered, float tickDelta, CallbackInfo ci) {
        // Both flags are cleared before any early return, so endRender never pops or resets
        // anything that this frame did not apply.
        this.esmations$entryPushed = false;
        this.esmations$alphaChanged = false;
        this.esmations$rowX = x;
        this.esmations$rowY = y;
        this.esmations$rowWidth = width;
        this.esmations$rowHeight = height;
        // Looks up the held state by row index in the list's reorder state.
        this.esmations$isHeld = ((ServerReorderListAccess) this.field_19117)
                .esmations$getServerReorder().isHeld(index);
        // A held row snaps to rest and gets no transform. lastFrame is left untouched, so the
        // first free frame afterwards sees a large gap, which the 0.05 s cap absorbs.
        if (this.esmations$isHeld) {
            this.esmations$hover = 0;
            this.esmations$selection = 0;
            this.esmations$arrowScale = 1;
            this.esmations$arrowVelocity = 0;
            this.esmations$pulseAt = 0;
            this.esmations$pulse = 1;
            this.esmations$entryAlpha = 1;
            return;
        }

        long now = System.nanoTime();
        // dt is 0.016 s on the first frame, and elapsed seconds capped at 0.05 afterwards, so a
        // stall cannot jump the easing.
        float dt = this.esmations$lastFrame == 0 ? 0.016F
                : Math.min(0.05F, (now - this.esmations$lastFrame) / 1_000_000_000.0F);
        this.esmations$lastFrame = now;
        float speed = (float) EsmationsConfig.buttonSpeed();
        // The target is 0 when the row is not hovered, or when both worldHover and
        // worldPlayAnimation are off.
        float hoverTarget = (!EsmationsConfig.worldHover() && !EsmationsConfig.worldPlayAnimation()) || !hovered ? 0 : 1;
        // Exponential approach that does not depend on frame rate. With speed 1 and dt 0.016, the
        // factor is 1 - e^-0.224 ≈ 0.20, so hover closes about a fifth of the remaining gap per
        // frame.
        this.esmations$hover += (hoverTarget - this.esmations$hover)
                * (1 - (float) Math.exp(-14 * speed * dt));
        // The target is 1 only when worldHover is on and the list's method_25334 returns this very
        // entry; the Object cast forces a reference comparison.
        float selectTarget = EsmationsConfig.worldHover() && this.field_19117.method_25334() == (Object) this ? 1 : 0;
        this.esmations$selection += (selectTarget - this.esmations$selection)
                * (1 - (float) Math.exp(-13 * speed * dt));
        // Spring-driven scale of the play arrow
        float arrowTarget = hovered ? 1 : 0.68F;
        // The spring's acceleration is proportional to the distance from the target and is stiffer
        // when hovered (260) than when not (230). The velocity is then damped exponentially, more
        // strongly when unhovered (27 against 16), with the damping scaled by the square root of
        // speed.
        this.esmations$arrowVelocity += (arrowTarget - this.esmations$arrowScale)
                * (hovered ? 260 : 230) * speed * dt;
        this.esmations$arrowVelocity *= (float) Math.exp(
                -(hovered ? 16 : 27) * Math.sqrt(speed) * dt);
        // Clamped to 0.58..1.1 so that overshoot stays bounded.
        this.esmations$arrowScale = Math.max(0.58F,
                Math.min(1.1F,
                        this.esmations$arrowScale + this.esmations$arrowVelocity * dt));
        // With the play animation off the arrow sits at full size, and endRender does not draw it
        // anyway.
        if (!EsmationsConfig.worldPlayAnimation()) {
            this.esmations$arrowScale = 1;
        }
        // Click pulse: compress, overshoot, then settle back to 1
        this.esmations$pulse = 1;
        if (this.esmations$pulseAt != 0 && EsmationsConfig.worldPlayPulse()) {
            // The pulse lasts 280 ms divided by speed, with a floor of 90 ms, and t runs from 0 to
            // 1 over that span. For example, at speed 2 the pulse lasts 140 ms, reaches 0.94 at t
            // = 0.22 and 1.085 at t = 0.62, then eases back to 1.
            float t = (now - this.esmations$pulseAt) / (float) Math.max(90_000_000L,
                    (long) (280_000_000.0F / speed));
            // Clearing pulseAt stops later frames from entering this block; pulse keeps the value
            // 1 set above.
            if (t >= 1) {
                this.esmations$pulseAt = 0;
            } else if (t < 0.22F) {
                this.esmations$pulse = 1 - 0.06F * esmations$easeOutCubic(
                        t / 0.22F);
            } else if (t < 0.62F) {
                this.esmations$pulse = 0.94F
                        + 0.145F * esmations$easeOutCubic(
                        (t - 0.22F) / 0.40F);
            } else {
                this.esmations$pulse = 1.085F
                        - 0.085F
                        * esmations$easeOutCubic(
                        (t - 0.62F) / 0.38F);
            }
        }

        class_310 client = class_310.method_1551();
        // The entrance applies only when the config enables it and SceneEntrance reports that it
        // applies to this client.
        boolean entering = EsmationsConfig.serverEntrance() && SceneEntrance.applies(client);
        float progress = entering ? SceneEntrance.progressFor(this) : 1;
        this.esmations$entryAlpha = entering ? SceneEntrance.alphaFor(this) : 1;
        // Combines three factors: an entrance factor that grows from 0.955 at progress 0 to 1 at
        // progress 1, the interaction scale, and the reorder state's released scale for this row.
        // For example, at progress 0 with idle interaction and a release factor of 1, the row is
        // drawn at 95.5%.
        float scale = (0.955F
                + 0.045F * progress)
                * this.esmations$getInteractionScale()
                * ((ServerReorderListAccess) this.field_19117)
                .esmations$getServerReorder().releasedScale((class_4267.class_504) (Object) this);
        // Slides the row up from 28 px below its place as progress goes from 0 to 1; progress
        // above 1 gives no offset.
        float translateY = 28.0F * (1 - Math.min(1, progress));
        // The tint is set only for visible fading and is flagged so that endRender restores it.
        if (this.esmations$entryAlpha < 0.999F) {
            context.method_51422(1, 1, 1, this.esmations$entryAlpha);
            this.esmations$alphaChanged = true;
        }
        // Skips the push when the row is effectively at rest, so rows without animation add no
        // matrix.
        if (Math.abs(scale - 1) > 0.0005F || Math.abs(translateY) > 0.02F) {
            float centerX = x + width * 0.5F;
            float centerY = y + height * 0.5F;
            class_4587 matrices = context.method_51448();
            matrices.method_22903();
            // Translate, scale, translate back scales the row about its centre. The slide is
            // folded into the first translate only, so it moves the centre rather than being
            // scaled.
            matrices.method_46416(centerX, centerY + translateY, 0);
            matrices.method_22905(scale, scale, 1);
            matrices.method_46416(-centerX, -centerY, 0);
            this.esmations$entryPushed = true;
        }
    }

    /**
     * While the entrance fades the row, the 32x32 texture is drawn through GuiSpriteAlpha with the
     * entry alpha and the normal draw is cancelled. Held rows and fully opaque rows fall through
     * to it.
     */
    @Inject(method = "draw", at = @At("HEAD"), cancellable = true)
    private void esmations$fadeServerFavicon(class_332 context, int x, int y, class_2960 textureId, CallbackInfo ci) {
        if (!this.esmations$isHeld && EsmationsConfig.serverEntrance() && this.esmations$entryAlpha < 0.999F) {
            GuiSpriteAlpha.drawTexture(context, textureId, x, y, 32, 32, this.esmations$entryAlpha);
            ci.cancel();
        }
    }

    @Unique
    private static float esmations$easeOutCubic(float t) {
        // Clamps the input to 0..1 before easing; for example, 0.5 maps to 1 - 0.125 = 0.875.
        t = Math.max(0, Math.min(1, t));
        return 1 - (1 - t) * (1 - t) * (1 - t);
    }

    /**
     * Rewrites the colour argument (index 4) of every fill call inside render. Because require =
     * 0, the mixin still applies if no such call is present.
     */
    @ModifyArg(
            method = "render",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/DrawContext;fill(IIIII)V"),
            index = 4,
            require = 0
    )
    private int esmations$fadeServerIconOverlay(int color) {
        if (this.esmations$isHeld) {
            return color;
        }
        // Unsigned shift takes the top byte as the alpha. For example, alpha 0xA0 (160) with an
        // entry alpha of 0.5 becomes 80 (0x50), while the RGB bits are kept.
        int alpha = color >>> 24;
        if (EsmationsConfig.serverEntrance()) {
            alpha = Math.max(0, Math.min(255,
                    Math.round(alpha * this.esmations$entryAlpha)));
        }
        return (color & 0x00ffffff) | (alpha << 24);
    }

    /**
     * Sprite ids for the join arrow. They are used both to suppress the normal draw and to draw
     * the custom arrow in endRender.
     */
    @Unique
    private static final class_2960 ESMATIONS_SERVER_JOIN =
            new class_2960("minecraft", "server_list/join");

    @Unique
    private static final class_2960 ESMATIONS_SERVER_JOIN_HIGHLIGHTED =
            new class_2960("minecraft", "server_list/join_highlighted");

    /**
     * Intercepts every drawGuiTexture call in render. Only the two join sprites are dropped, and
     * only when the play animation is on and the row is not held, so the arrow from endRender is
     * the only one shown; every other texture is passed straight to method_52706.
     */
    @Redirect(
            method = "render",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/DrawContext;drawGuiTexture(Lnet/minecraft/util/Identifier;IIII)V"),
            require = 0
    )
    private void esmations$hideVanillaServerJoin(class_332 context, class_2960 texture, int x, int y, int width, int height) {
        if (EsmationsConfig.worldPlayAnimation() && !this.esmations$isHeld
                && (ESMATIONS_SERVER_JOIN.equals(texture) || ESMATIONS_SERVER_JOIN_HIGHLIGHTED.equals(texture))) {
            return;
        }
        context.method_52706(texture, x, y, width, height);
    }

    @Inject(method = "mouseClicked", at = @At("HEAD"))
    private void esmations$serverPlayPulse(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
        // Left click on the 32x32 server icon
        if (button == 0 && mouseX >= this.esmations$rowX && mouseX < this.esmations$rowX + 32
                && mouseY >= this.esmations$rowY && mouseY < this.esmations$rowY + 32) {
            // Restarts the pulse even if one is already running.
            this.esmations$pulseAt = System.nanoTime();
        }
    }

    @Inject(method = "render", at = @At("RETURN"))
    private void esmations$endRender(class_332 context, int index, int y, int x, int width, int height,
                                     int mouseX, int mouseY, boolean hovered, float tickDelta, CallbackInfo ci) {
        // The arrow is drawn only once hover is visibly above zero.
        if (!this.esmations$isHeld && EsmationsConfig.worldPlayAnimation() && this.esmations$hover > 0.002F) {
            // Opacity is hover times entry alpha, so the arrow fades in together with the row's
            // entrance.
            float opacity = Math.max(0, Math.min(1, this.esmations$hover * this.esmations$entryAlpha));
            class_4587 matrices = context.method_51448();
            matrices.method_22903();
            // Scales the arrow about the icon centre, 16 px in from the row origin.
            matrices.method_46416(x + 16, y + 16, 0);
            matrices.method_22905(this.esmations$arrowScale, this.esmations$arrowScale, 1);
            matrices.method_46416(-x - 16, -y - 16, 0);
            // The highlighted sprite is used when the mouse is over the right half of the icon: 17
            // to 31 px from x, and within the icon vertically.
            boolean highlighted = hovered && mouseX - x > 16 && mouseX - x < 32
                    && mouseY >= y && mouseY < y + 32;
            class_2960 sprite = highlighted ? ESMATIONS_SERVER_JOIN_HIGHLIGHTED : ESMATIONS_SERVER_JOIN;
            GuiSpriteAlpha.draw(context, sprite, x, y, 32, 32, opacity);
            matrices.method_22909();
        }
        // The arrow is drawn before the row's matrix is popped, so it follows the row's slide and
        // scale. The matrix is popped before the tint is restored, the reverse of the order in
        // which they were applied.
        if (this.esmations$entryPushed) {
            context.method_51448().method_22909();
            this.esmations$entryPushed = false;
        }
        if (this.esmations$alphaChanged) {
            context.method_51422(1, 1, 1, 1);
            this.esmations$alphaChanged = false;
        }
    }

    @Shadow
    public abstract class_642 method_20133();
}
