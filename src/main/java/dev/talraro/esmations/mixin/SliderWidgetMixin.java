/*
 * Animates sliders. The renderWidget head hook eases hover and interaction amounts, updates a
 * handle outline fade and pushes a scale matrix about the centre. The return hook draws the
 * outline over the handle and then pops that matrix. Click and drag mark the slider as dragging;
 * release turns that into a timed bounce, and scrollInteraction opens a short active window
 * followed by a delayed bounce. All timing uses nanoTime with frame deltas capped at 0.05 s,
 * scaled by the configured button speed.
 */
package dev.talraro.esmations.mixin;

import dev.talraro.esmations.animation.ClickableWidgetAnimationAccess;
import dev.talraro.esmations.animation.SliderAnimationAccess;
import dev.talraro.esmations.config.EsmationsConfig;
import dev.talraro.esmations.transition.CinematicTransition;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_357.class)
public abstract class SliderWidgetMixin implements SliderAnimationAccess {
    /**
     * Read as a 0..1 fraction to place the handle outline.
     */
    @Shadow protected double field_22753;

    /**
     * Base length of the release bounce. It is divided by the button speed, with a floor of 90 ms.
     */
    @Unique private static final long ESMATIONS_SLIDER_RELEASE_PULSE_NANOS = 260_000_000L;

    @Unique private float esmations$hoverAmount;
    @Unique private float esmations$interactionAmount;

    /**
     * Eased 0..1 opacity of the handle outline, snapped to exactly 0 or 1 near the ends.
     */
    @Unique private float esmations$outlineFade;
    @Unique private long esmations$lastRenderAt;
    @Unique private long esmations$outlineLastAt;
    /**
     * nanoTime at which the bounce starts; 0 means no bounce. It may lie in the future after a
     * scroll.
     */
    @Unique private long esmations$releasePulseAt;
    /**
     * nanoTime until which scrolling counts as interaction.
     */
    @Unique private long esmations$scrollActiveUntil;
    @Unique private boolean esmations$dragging;
    @Unique private boolean esmations$matrixPushed;

    @Inject(method = "renderWidget", at = @At("HEAD"))
    private void esmations$renderWidgetHead(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        class_357 widget = (class_357) (Object) this;
        // Cleared before any early return, so the return hook pops only a matrix pushed in this
        // frame.
        this.esmations$matrixPushed = false;

        class_310 client = class_310.method_1551();
        // During transitions, the world-deletion flow or gameplay interfaces, dragging is dropped
        // and only the outline fade updates. The outline keeps its own timestamp, so the 0.016
        // fallback matters only on its first update.
        if (client == null || CinematicTransition.isActive()
                || CinematicTransition.isWorldDeletionFlow()
                || CinematicTransition.isGameplayInterface(client.field_1755)) {
            this.esmations$dragging = false;
            this.esmations$updateOutlineFade(widget, 0.016F, mouseX, mouseY);
            return;
        }

        long now = System.nanoTime();
        float frameSeconds = this.esmations$lastRenderAt == 0L
                ? 0.016F
                : Math.min(0.050F, (now - this.esmations$lastRenderAt) / 1_000_000_000.0F);
        this.esmations$lastRenderAt = now;
        this.esmations$updateOutlineFade(widget, frameSeconds, mouseX, mouseY);
        // With both options off there is no scale, but the outline fade was still updated above.
        if (!EsmationsConfig.sliderHover() && !EsmationsConfig.sliderInteraction()) {
            this.esmations$dragging = false;
            return;
        }
        float speed = (float) EsmationsConfig.buttonSpeed();
        // Hover counts only when sliderHover is on, field_22763 and field_22764 are both true, and
        // method_25405 reports the mouse inside.
        float hoverTarget = EsmationsConfig.sliderHover()
                && widget.field_22763
                && widget.field_22764
                && widget.method_25405(mouseX, mouseY)
                ? 1.0F : 0.0F;
        float hoverResponse = 1.0F - (float) Math.exp(-13.0F * speed * frameSeconds);
        this.esmations$hoverAmount += (hoverTarget - this.esmations$hoverAmount) * hoverResponse;

        // Interaction covers an active drag and the window after a scroll.
        boolean interacting = EsmationsConfig.sliderInteraction()
                && (this.esmations$dragging || now < this.esmations$scrollActiveUntil);
        float interactionTarget = interacting ? 1.0F : 0.0F;
        // Interaction eases faster than hover (17 against 13), so the press response leads the
        // hover growth.
        float interactionResponse = 1.0F - (float) Math.exp(-17.0F * speed * frameSeconds);
        this.esmations$interactionAmount += (interactionTarget - this.esmations$interactionAmount)
                * interactionResponse;
        // Snaps a small leftover to 0 once nothing is active and no bounce is pending, instead of
        // decaying forever.
        if (!interacting
                && this.esmations$interactionAmount < 0.01F
                && this.esmations$releasePulseAt == 0L) {
            this.esmations$interactionAmount = 0.0F;
        }

        // Grow on hover, shrink slightly while interacting, bounce on release
        float scale = 1.0F + 0.045F
                * this.esmations$hoverAmount;
        // Shrinks by up to 3% while interacting. For example, with hover and interaction both at
        // 1, the scale is 1.045 × 0.97 ≈ 1.0137.
        scale *= 1.0F - 0.03F
                * this.esmations$interactionAmount;
        scale *= EsmationsConfig.sliderInteraction() ? this.esmations$getReleaseScale(now) : 1.0F;
        // Near-identity scales skip the matrix push altogether.
        if (Math.abs(scale - 1.0F) < 0.0005F) {
            return;
        }

        // The scale is applied about the widget's centre, so the slider grows evenly on all sides.
        float centerX = widget.method_46426() + widget.method_25368() * 0.5F;
        float centerY = widget.method_46427() + widget.method_25364() * 0.5F;
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        matrices.method_46416(centerX, centerY, 0.0F);
        matrices.method_22905(scale, scale, 1.0F);
        matrices.method_46416(-centerX, -centerY, 0.0F);
        this.esmations$matrixPushed = true;
    }

    @Inject(method = "renderWidget", at = @At("RETURN"))
    private void esmations$renderWidgetReturn(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        class_357 widget = (class_357) (Object) this;
        // Drawn only when the option is on, field_22763 is true, and the fade is above 4/255,
        // below which it would be invisible.
        if (EsmationsConfig.sliderHandleOutline()
                && widget.field_22763
                && this.esmations$outlineFade > 4.0F / 255.0F) {
            float renderedAlpha = ((ClickableWidgetAnimationAccess) widget).esmations$getRenderedAlpha();
            // Alpha is 255 × rendered alpha × fade, clamped to 4..255. For example, a rendered
            // alpha of 1 with a fade of 0.5 gives round(127.5) = 128.
            int alpha = Math.max(4, Math.min(255, Math.round(255.0F * renderedAlpha * this.esmations$outlineFade)));
            int color = (alpha << 24) | 0xFFFFFF;
            // Outline around the 8px wide handle
            int x = widget.method_46426() + (int) (this.field_22753
                    * Math.max(0, widget.method_25368() - 8));
            int y = widget.method_46427();
            int right = x + 8;
            int bottom = y + widget.method_25364();
            // Four 1 px fills draw the top, bottom, left and right edges. The sides are inset by 1
            // px so the corners are not drawn twice.
            context.method_25294(x, y, right, y + 1, color);
            context.method_25294(x, bottom - 1, right, bottom, color);
            context.method_25294(x, y + 1, x + 1, bottom - 1, color);
            context.method_25294(right - 1, y + 1, right, bottom - 1, color);
        }
        // Popping only after the outline is drawn makes the outline follow the slider's scale.
        if (this.esmations$matrixPushed) {
            context.method_51448().method_22909();
            this.esmations$matrixPushed = false;
        }
    }

    @Inject(method = "onClick", at = @At("HEAD"))
    private void esmations$onClick(double mouseX, double mouseY, CallbackInfo ci) {
        // Pressing cancels any pending bounce so that the shrink shows instead.
        this.esmations$dragging = true;
        this.esmations$releasePulseAt = 0L;
    }

    @Inject(method = "onDrag", at = @At("HEAD"))
    private void esmations$onDrag(double mouseX, double mouseY, double deltaX, double deltaY, CallbackInfo ci) {
        this.esmations$dragging = true;
        this.esmations$releasePulseAt = 0L;
    }

    @Inject(method = "onRelease", at = @At("HEAD"))
    private void esmations$onRelease(double mouseX, double mouseY, CallbackInfo ci) {
        // Only a release that ends a click or drag starts the bounce; other releases change
        // nothing.
        if (this.esmations$dragging) {
            this.esmations$dragging = false;
            this.esmations$releasePulseAt = System.nanoTime();
        }
    }

    @Override
    public void esmations$scrollInteraction() {
        long now = System.nanoTime();
        // Both timestamps point 115 ms ahead, so the bounce starts just as the active window ends.
        // Each further scroll pushes both forward again.
        this.esmations$scrollActiveUntil = now + 115_000_000L;
        this.esmations$releasePulseAt = now + 115_000_000L;
    }

    @Unique
    private void esmations$updateOutlineFade(
            class_357 widget, float fallbackDt, int mouseX, int mouseY) {
        // With the outline off the fade drops to 0 at once and the outline timestamp is not
        // advanced.
        if (!EsmationsConfig.sliderHandleOutline()) {
            this.esmations$outlineFade = 0.0F;
            return;
        }

        long now = System.nanoTime();
        float dt = this.esmations$outlineLastAt == 0L
                ? fallbackDt
                : Math.min(0.050F, (now - this.esmations$outlineLastAt) / 1_000_000_000.0F);
        this.esmations$outlineLastAt = now;

        // Highlighted when field_22763 and field_22764 are both true and either method_25367 is
        // true or the mouse is over the widget.
        boolean highlighted = widget.field_22763
                && widget.field_22764
                && (widget.method_25367() || widget.method_25405(mouseX, mouseY));
        float target = highlighted ? 1.0F : 0.0F;
        float response = 1.0F - (float) Math.exp(
                -18.0F * (float) EsmationsConfig.buttonSpeed() * dt);
        this.esmations$outlineFade += (target - this.esmations$outlineFade) * response;
        // Snapping at both ends lets the draw threshold and later checks reach exact rest values.
        if (this.esmations$outlineFade < 0.001F) {
            this.esmations$outlineFade = 0.0F;
        } else if (this.esmations$outlineFade > 0.999F) {
            this.esmations$outlineFade = 1.0F;
        }
    }

    @Unique
    private float esmations$getReleaseScale(long now) {
        // Returns 1 when no bounce is set or when a bounce scheduled by a scroll has not started
        // yet.
        if (this.esmations$releasePulseAt == 0L || now < this.esmations$releasePulseAt) {
            return 1.0F;
        }
        // t runs from 0 to 1 over 260 ms divided by speed, with a floor of 90 ms; for example,
        // speed 1 gives 260 ms.
        float t = (now - this.esmations$releasePulseAt) / (float) Math.max(
                90_000_000L,
                (long) (ESMATIONS_SLIDER_RELEASE_PULSE_NANOS / EsmationsConfig.buttonSpeed()));
        if (t >= 1.0F) {
            this.esmations$releasePulseAt = 0L;
            return 1.0F;
        }
        // Rises from 0.972 to 1.044 over the first 35% of the bounce, then eases back to 1. At t =
        // 0.35 the scale peaks at 1.044.
        if (t < 0.35F) {
            float p = esmations$easeOutCubic(t / 0.35F);
            return 0.972F + 0.072F * p;
        }
        float p = esmations$easeOutCubic((t - 0.35F) / 0.65F);
        return 1.044F - 0.044F * p;
    }

    @Unique
    private static float esmations$easeOutCubic(float value) {
        // Clamped to 0..1, so out-of-range t values during a bounce hold the end values.
        float t = Math.max(0.0F, Math.min(1.0F, value));
        float inv = 1.0F - t;
        return 1.0F - inv * inv * inv;
    }
}
