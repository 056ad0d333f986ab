/*
 * Animates rows in three world-generation list widgets: each row eases a hover scale, plays a
 * short click pulse, and takes entrance and removal motion from SceneEntrance and
 * WorldGenEntryAnimations. The HEAD hook of render pushes a transform and may tint alpha, and the
 * RETURN hook undoes only what the HEAD hook set, with two flags passing that state between them.
 * mouseClicked uses the row rectangle stored by the last render to decide whether a click starts
 * the pulse. The resulting scale, offset and alpha are exposed through the
 * WorldGenEntryAnimationAccess getters.
 */
package dev.talraro.esmations.mixin;

import dev.talraro.esmations.animation.SceneEntrance;
import dev.talraro.esmations.animation.WorldGenEntryAnimationAccess;
import dev.talraro.esmations.animation.WorldGenEntryAnimations;
import dev.talraro.esmations.config.EsmationsConfig;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = {
    "net.minecraft.client.gui.screen.world.CustomizeFlatLevelScreen$SuperflatLayersListWidget$SuperflatLayerEntry",
    "net.minecraft.client.gui.screen.world.PresetsScreen$SuperflatPresetsListWidget$SuperflatPresetEntry",
    "net.minecraft.client.gui.screen.world.CustomizeBuffetLevelScreen$BuffetBiomesListWidget$BuffetBiomeItem"
})
public abstract class WorldGenListEntryMixin implements WorldGenEntryAnimationAccess {
    // Base pulse length of 300 ms, divided by the configured button speed in
    // esmations$getPulseScale.
    @Unique private static final long ESMATIONS_PULSE_NANOS = 300_000_000L;
    // Eased 0 to 1 value following the hover state; at 1 it gives a scale of 1.04.
    @Unique private float esmations$hoverAmount;
    // Time of the previous animated render, 0 before the first one, used to measure the frame
    // delta.
    @Unique private long esmations$lastRenderAt;
    // Start time of the running click pulse, or 0 when none runs.
    @Unique private long esmations$pulseAt;
    // Set at HEAD and cleared at RETURN, so the pop and the colour reset happen only when HEAD
    // actually pushed or tinted.
    @Unique private boolean esmations$matrixPushed;
    @Unique private boolean esmations$alphaChanged;
    // Hover, pulse and removal scale without the entrance factor; renderScale holds the full
    // product.
    @Unique private float esmations$interactionScale = 1.0F;
    @Unique private float esmations$renderScale = 1.0F;
    @Unique private float esmations$renderOffsetY;
    @Unique private float esmations$visualAlpha = 1.0F;
    // Row bounds from the last render, unscaled, read by the click hook.
    @Unique private int esmations$rowX;
    @Unique private int esmations$rowY;
    @Unique private int esmations$rowWidth;
    @Unique private int esmations$rowHeight;

    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void esmations$animateWorldGenEntry(class_332 context, int index, int y, int x,
        int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta,
        CallbackInfo ci) {
        // Cleared first so a true value left from an earlier frame can never make the RETURN hook
        // pop a transform that was not pushed.
        this.esmations$matrixPushed = false;
        this.esmations$alphaChanged = false;
        this.esmations$rowX = x;
        this.esmations$rowY = y;
        this.esmations$rowWidth = entryWidth;
        this.esmations$rowHeight = entryHeight;
        // Removal motion still plays when row animations are off, as long as the delete animation
        // is enabled.
        boolean removal = EsmationsConfig.superflatDeleteAnimation()
                && WorldGenEntryAnimations.isRemoving(this);
        // With nothing to animate the exposed values go back to rest and no transform is pushed.
        // lastRenderAt is kept, so the next animated frame's delta is capped below.
        if (!EsmationsConfig.worldGenEntryAnimations() && !removal) {
            this.esmations$hoverAmount = 0.0F;
            this.esmations$interactionScale = 1.0F;
            this.esmations$renderScale = 1.0F;
            this.esmations$renderOffsetY = 0.0F;
            this.esmations$visualAlpha = 1.0F;
            return;
        }

        long now = System.nanoTime();
        // The first frame assumes about 60 fps; later deltas are capped at 0.05 s so a stall
        // cannot jump the hover value.
        float dt = this.esmations$lastRenderAt == 0L
            ? 0.016F
            : Math.min(0.05F, (now - this.esmations$lastRenderAt) / 1_000_000_000.0F);
        this.esmations$lastRenderAt = now;
        // Frame-rate independent smoothing: with buttonSpeed 1 and dt 0.016, response = 1 -
        // e^-0.224 ≈ 0.20, so hoverAmount closes about a fifth of the remaining gap per frame.
        float response = 1.0F - (float) Math.exp(-14.0F * (float) EsmationsConfig.buttonSpeed() * dt);
        float hoverTarget = EsmationsConfig.worldGenEntryAnimations() && hovered && !removal
                ? 1.0F : 0.0F;
        this.esmations$hoverAmount += (hoverTarget - this.esmations$hoverAmount) * response;

        class_310 client = class_310.method_1551();
        boolean entrance = EsmationsConfig.worldGenEntryAnimations() && SceneEntrance.applies(client);
        float appear = entrance ? SceneEntrance.progressFor(this) : 1.0F;
        float alpha = entrance ? SceneEntrance.alphaFor(this) : 1.0F;
        alpha *= removal ? WorldGenEntryAnimations.removalAlpha(this) : 1.0F;
        // Below 4/255 the row is practically invisible, so the vanilla render is cancelled;
        // nothing has been pushed or tinted yet, so there is nothing to undo.
        if (alpha < 4.0F / 255.0F) {
            this.esmations$visualAlpha = 0.0F;
            ci.cancel();
            return;
        }

        float pulse = EsmationsConfig.worldGenEntryAnimations() ? this.esmations$getPulseScale(now) : 1.0F;
        float hoverScale = EsmationsConfig.worldGenEntryAnimations() ? 1.0F + 0.04F * this.esmations$hoverAmount : 1.0F;
        // Entrance grows the row from 0.93 to 1.0 and slides it up from 24 pixels below as appear
        // goes from 0 to 1; at appear 0.5 that is scale 0.965 and offset 12.
        float entranceScale = EsmationsConfig.worldGenEntryAnimations() ? 0.93F + 0.07F * appear : 1.0F;
        float removalScale = removal ? WorldGenEntryAnimations.removalScale(this) : 1.0F;
        float scale = entranceScale * hoverScale * pulse * removalScale;
        float slideY = (EsmationsConfig.worldGenEntryAnimations() ? 24.0F * (1.0F - Math.min(1.0F, appear)) : 0.0F)
                + (removal ? WorldGenEntryAnimations.removalSlide(this) : 0.0F);
        this.esmations$interactionScale = hoverScale * pulse * removalScale;
        this.esmations$renderScale = scale;
        this.esmations$renderOffsetY = slideY;
        this.esmations$visualAlpha = alpha;

        class_4587 matrices = context.method_51448();
        float centerX = x + entryWidth * 0.5F;
        float centerY = y + entryHeight * 0.5F;
        // Translating to the row centre, scaling, then translating back makes the scale pivot on
        // the centre, with slideY added as a vertical offset.
        matrices.method_22903();
        matrices.method_46416(centerX, centerY + slideY, 0.0F);
        matrices.method_22905(scale, scale, 1.0F);
        matrices.method_46416(-centerX, -centerY, 0.0F);
        this.esmations$matrixPushed = true;

        // Only a visibly reduced alpha touches the tint, so opaque rows leave the colour state
        // alone.
        if (alpha < 0.999F) {
            context.method_51422(1.0F, 1.0F, 1.0F, alpha);
            this.esmations$alphaChanged = true;
        }
    }

    // Undoes the tint and then the transform, the reverse of the order HEAD set them.
    @Inject(method = "render", at = @At("RETURN"))
    private void esmations$restoreWorldGenEntry(class_332 context, int index, int y, int x,
        int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta,
        CallbackInfo ci) {
        if (this.esmations$alphaChanged) {
            context.method_51422(1.0F, 1.0F, 1.0F, 1.0F);
            this.esmations$alphaChanged = false;
        }
        if (this.esmations$matrixPushed) {
            context.method_51448().method_22909();
            this.esmations$matrixPushed = false;
        }
    }

    // Only observes the click; the handler's result is never changed.
    @Inject(method = "mouseClicked", at = @At("HEAD"))
    private void esmations$pulseWorldGenEntry(double mouseX, double mouseY, int button,
        CallbackInfoReturnable<Boolean> cir) {
        if (!EsmationsConfig.worldGenEntryAnimations()
                || button != 0
                || WorldGenEntryAnimations.isRemoving(this)) {
            return;
        }
        // Right and bottom edges are excluded from the hit test.
        if (mouseX >= this.esmations$rowX
                && mouseX < this.esmations$rowX + this.esmations$rowWidth
                && mouseY >= this.esmations$rowY
                && mouseY < this.esmations$rowY + this.esmations$rowHeight) {
            this.esmations$pulseAt = System.nanoTime();
        }
    }

    @Unique
    private float esmations$getPulseScale(long now) {
        if (this.esmations$pulseAt == 0L) {
            return 1.0F;
        }
        // t is the elapsed fraction of the pulse. Its length is 300 ms divided by buttonSpeed, at
        // least 110 ms: speed 2 gives 150 ms, while speed 4 gives 75 ms, raised to 110 ms.
        float t = (float) (now - this.esmations$pulseAt)
            / Math.max(110_000_000L,
                (long) (ESMATIONS_PULSE_NANOS / Math.max(0.05D, EsmationsConfig.buttonSpeed())));
        // Clearing pulseAt ends the pulse, so later frames return 1 at once.
        if (t >= 1.0F) {
            this.esmations$pulseAt = 0L;
            return 1.0F;
        }
        // Press dip, overshoot, then settle back to rest.
        if (t < 0.28F) return 1.0F - 0.055F * esmations$easeOutCubic(t / 0.28F);
        // Rises from 0.945 to 1.04, overshooting rest by 4%.
        if (t < 0.62F) return 0.945F + 0.095F * esmations$easeOutCubic((t - 0.28F) / 0.34F);
        // Eases from 1.04 back to exactly 1.0 at t = 1.
        return 1.04F - 0.04F * esmations$easeOutCubic((t - 0.62F) / 0.38F);
    }

    // Clamps to [0, 1] and returns 1 - (1 - t)^3, fast at first and then flattening; 0.5 gives
    // 0.875.
    @Unique
    private static float esmations$easeOutCubic(float value) {
        float t = Math.max(0.0F, Math.min(1.0F, value));
        float inv = 1.0F - t;
        return 1.0F - inv * inv * inv;
    }

    @Override
    public float esmations$getInteractionScale() {
        return this.esmations$interactionScale;
    }

    @Override
    public float esmations$getRenderScale() {
        return this.esmations$renderScale;
    }

    @Override
    public float esmations$getRenderOffsetY() {
        return this.esmations$renderOffsetY;
    }

    @Override
    public float esmations$getVisualAlpha() {
        return this.esmations$visualAlpha;
    }
}
