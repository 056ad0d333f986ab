/*
 * Animates each item stats row as it renders. The head hook eases the row from its last drawn Y
 * toward its sorted Y and adds the current category transition sample. It then pushes a transform
 * and sets a fade colour, but only when these differ noticeably from identity. The return hook
 * undoes exactly what was set, guided by two flags, then resets the per-row sample and offset.
 */
package dev.talraro.esmations.mixin;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.talraro.esmations.animation.StatsCategoryAnimations;
import dev.talraro.esmations.animation.StatsItemFade;
import dev.talraro.esmations.config.EsmationsConfig;

import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.minecraft.client.gui.screen.StatsScreen$ItemStatsListWidget$Entry")
public abstract class StatsItemEntryMixin {
    /**
     * NaN marks a row that has never been drawn, so its first render snaps to its real Y instead
     * of sliding in from zero.
     */
    @Unique
    private float esmations$visualY = Float.NaN;
    @Unique
    private long esmations$lastRenderAt;
    @Unique
    private boolean esmations$matrixPushed;
    @Unique
    private boolean esmations$alphaChanged;
    @Unique
    private float esmations$reorderOffset;
    @Unique
    private float esmations$rowCenterX;
    @Unique
    private float esmations$rowCenterY;
    @Unique
    private StatsCategoryAnimations.Sample esmations$categorySample = StatsCategoryAnimations.Sample.IDENTITY;

    @Inject(method = "render", at = @At("HEAD"))
    private void esmations$animateSortedItemRow(
        class_332 context,
        int index,
        int y,
        int x,
        int entryWidth,
        int entryHeight,
        int mouseX,
        int mouseY,
        boolean hovered,
        float tickDelta,
        CallbackInfo ci
    ) {
        long now = System.nanoTime();
        if (!EsmationsConfig.statsSortMotion()) {
            // With sort motion off, the row sits at its real Y, so turning the option back on
            // starts without a slide.
            esmations$visualY = y;
            esmations$reorderOffset = 0.0F;
        } else {
            if (Float.isNaN(esmations$visualY)) {
                esmations$visualY = y;
            }

            // Exponential smoothing toward the row's sorted position
            float dt = esmations$lastRenderAt == 0L ? 0.016F : Math.min(0.05F, (now - esmations$lastRenderAt) / 1_000_000_000.0F);
            esmations$lastRenderAt = now;
            // The response is frame-rate independent. At buttonSpeed 1 and a 16 ms frame, 1 -
            // e^(-0.2) ≈ 0.18, so 18% of the remaining gap closes. The frame time defaults to 16
            // ms on the first frame and is capped at 50 ms, so a stall cannot make the row jump.
            float response = 1.0F - (float)Math.exp(-12.5F * (float)EsmationsConfig.buttonSpeed() * dt);
            esmations$visualY += (y - esmations$visualY) * response;
            // Snaps the last 0.05 px so the row settles and the transform can be skipped.
            if (Math.abs(esmations$visualY - y) < 0.05F) {
                esmations$visualY = y;
            }

            // For example, visualY 40 and y 30 give +10, drawing the row 10 px below its layout
            // slot.
            esmations$reorderOffset = esmations$visualY - y;
        }

        esmations$categorySample = StatsCategoryAnimations.sampleCurrent();
        esmations$rowCenterX = x + entryWidth * 0.5F;
        esmations$rowCenterY = y + entryHeight * 0.5F;
        // These thresholds skip the push for offsets too small to see.
        esmations$matrixPushed = Math.abs(esmations$reorderOffset) > 0.01F
            || Math.abs(esmations$categorySample.x()) > 0.02F
            || Math.abs(esmations$categorySample.y()) > 0.02F
            || Math.abs(esmations$categorySample.scale() - 1.0F) > 0.0005F;
        if (esmations$matrixPushed) {
            esmations$pushRowMatrix(context);
        }

        esmations$alphaChanged = esmations$categorySample.alpha() < 0.999F;
        // StatsItemFade receives the sample alpha only when item fade is enabled, otherwise 1.
        // Every begin here is matched by the end in the return hook.
        StatsItemFade.begin(EsmationsConfig.statsItemFade() ? esmations$categorySample.alpha() : 1.0F);
        if (esmations$alphaChanged) {
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            // The same call comes before the colour reset on return, so the tint covers only this
            // row's drawing.
            context.method_51452();
            context.method_51422(1.0F, 1.0F, 1.0F, esmations$categorySample.alpha());
        }
    }

    @Inject(method = "render", at = @At("RETURN"))
    private void esmations$restoreSortedItemRow(
        class_332 context,
        int index,
        int y,
        int x,
        int entryWidth,
        int entryHeight,
        int mouseX,
        int mouseY,
        boolean hovered,
        float tickDelta,
        CallbackInfo ci
    ) {
        // Undoes the colour before popping the matrix, the reverse of the setup order.
        if (esmations$alphaChanged) {
            context.method_51452();
            context.method_51422(1.0F, 1.0F, 1.0F, 1.0F);
            esmations$alphaChanged = false;
        }

        if (esmations$matrixPushed) {
            context.method_51448().method_22909();
            esmations$matrixPushed = false;
        }

        StatsItemFade.end();
        // Cleared after every render; the head hook takes a fresh sample each frame.
        esmations$categorySample = StatsCategoryAnimations.Sample.IDENTITY;
        esmations$reorderOffset = 0.0F;
    }

    @Unique
    private void esmations$pushRowMatrix(class_332 context) {
        // For example, x 10 and entryWidth 200 give centre 110. The row is translated to that
        // centre plus the category and reorder offsets, scaled, then translated back, so it scales
        // about its own centre.
        context.method_51448().method_22903();
        context.method_51448().method_46416(
            esmations$rowCenterX + esmations$categorySample.x(),
            esmations$rowCenterY + esmations$categorySample.y() + esmations$reorderOffset,
            0.0F
        );
        context.method_51448().method_22905(esmations$categorySample.scale(), esmations$categorySample.scale(), 1.0F);
        context.method_51448().method_46416(-esmations$rowCenterX, -esmations$rowCenterY, 0.0F);
    }
}
