/*
 * Animates general and entity stat rows. Each row eases its own hover amount and applies the
 * current category-switch sample to its position, scale and alpha. The HEAD hook of render opens a
 * transform or changes colour only when needed and records what it did in two flags. The RETURN
 * hook undoes exactly those and clears the flags, so the two hooks pair up within each render
 * call.
 */
package dev.talraro.esmations.mixin;

import dev.talraro.esmations.animation.StatsCategoryAnimations;
import dev.talraro.esmations.config.EsmationsConfig;

import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = {
        "net.minecraft.client.gui.screen.StatsScreen$GeneralStatsListWidget$Entry",
        "net.minecraft.client.gui.screen.StatsScreen$EntityStatsListWidget$Entry"
})
public abstract class StatsTextEntryMixin {
    // Hover amount and last render time are kept per entry, so each row eases independently.
    @Unique private float esmations$hoverAmount;
    @Unique private long esmations$lastRenderAt;
    // Set at HEAD and read then cleared at RETURN, so the restore undoes only what was applied.
    @Unique private boolean esmations$matrixPushed;
    @Unique private boolean esmations$alphaChanged;

    @Inject(method = "render", at = @At("HEAD"))
    private void esmations$animateStatsTextRow(class_332 context, int index, int y, int x,
                                               int entryWidth, int entryHeight, int mouseX, int mouseY,
                                               boolean hovered, float tickDelta, CallbackInfo ci) {
        long now = System.nanoTime();
        // Frame delta in seconds, 0.016 on the first frame and capped at 0.05.
        float dt = esmations$lastRenderAt == 0L ? 0.016f
                : Math.min(0.05f, (now - esmations$lastRenderAt) / 1_000_000_000.0f);
        esmations$lastRenderAt = now;
        // With speed 1 and dt 0.016, response = 1 - e^-0.24 ≈ 0.213.
        float response = 1.0f - (float)Math.exp(-15.0f * (float)EsmationsConfig.buttonSpeed() * dt);
        // With statsRowHover off the target is 0, so a row that was hovered eases back to rest
        // instead of snapping.
        float target = EsmationsConfig.statsRowHover() && hovered ? 1.0f : 0.0f;
        esmations$hoverAmount += (target - esmations$hoverAmount) * response;
        StatsCategoryAnimations.Sample category = StatsCategoryAnimations.sampleCurrent();
        // Hover grows the row by up to 4%, multiplied by the category scale.
        float scale = (1.0f + 0.04f * esmations$hoverAmount) * category.scale();
        float centerX = x + entryWidth * 0.5f;
        float centerY = y + entryHeight * 0.5f;
        // The transform is skipped when scale is within 0.0005 of 1 and the offset is under 0.02
        // pixels on both axes.
        esmations$matrixPushed = Math.abs(scale - 1.0f) > 0.0005f
                || Math.abs(category.x()) > 0.02f || Math.abs(category.y()) > 0.02f;
        if (esmations$matrixPushed) {
            context.method_51448().method_22903();
            // Translates to the shifted centre, scales, then translates back by the unshifted
            // centre, so the category offset remains as a translation while the scale pivots on
            // the row centre.
            context.method_51448().method_46416(centerX + category.x(), centerY + category.y(), 0.0f);
            context.method_51448().method_22905(scale, scale, 1.0f);
            context.method_51448().method_46416(-centerX, -centerY, 0.0f);
        }
        esmations$alphaChanged = category.alpha() < 0.999f;
        if (esmations$alphaChanged) {
            context.method_51452();
            context.method_51422(1.0f, 1.0f, 1.0f, category.alpha());
        }
    }

    @Inject(method = "render", at = @At("RETURN"))
    private void esmations$restoreStatsTextRow(class_332 context, int index, int y, int x,
                                               int entryWidth, int entryHeight, int mouseX, int mouseY,
                                               boolean hovered, float tickDelta, CallbackInfo ci) {
        // Colour is reset before the transform is closed, the reverse of the order they were
        // applied.
        if (esmations$alphaChanged) {
            context.method_51452();
            context.method_51422(1.0f, 1.0f, 1.0f, 1.0f);
            esmations$alphaChanged = false;
        }
        if (esmations$matrixPushed) {
            context.method_51448().method_22909();
            esmations$matrixPushed = false;
        }
    }
}
