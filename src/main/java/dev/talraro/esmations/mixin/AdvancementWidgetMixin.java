/*
 * Scales each advancement widget and its tooltip while it is hovered, and types the tooltip text
 * out over time. Hover state comes from AdvancementHoverAnimations, which the tab mixin fills each
 * frame. renderWidgets eases a per-widget hover amount and wraps the frame and icon draws in a
 * scale. drawTooltip sets a character budget at its head, and the title, progress and description
 * draws each take their share in draw order. Every matrix push is paired with a pop through a flag
 * that is set only when the push happened.
 */
package dev.talraro.esmations.mixin;

import dev.talraro.esmations.animation.AdvancementHoverAnimations;
import dev.talraro.esmations.animation.TooltipAnimations;
import dev.talraro.esmations.config.EsmationsConfig;

import java.util.List;

import net.minecraft.class_167;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_456;
import net.minecraft.class_4587;
import net.minecraft.class_5481;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_456.class)
public abstract class AdvancementWidgetMixin {
    @Shadow
    @Final
    private int field_2711;

    @Shadow
    @Final
    private int field_2710;

    @Shadow
    @Final
    private class_5481 field_2713;

    @Shadow
    @Final
    private List<class_5481> field_2705;

    @Shadow
    private class_167 field_2714;

    /**
     * Eased hover amount between 0 and 1; it drives the scale in esmations$pushScale.
     */
    @Unique
    private float esmations$hoverAmount;

    /**
     * nanoTime of the previous hover step; 0 means none, so the next step uses 16 ms.
     */
    @Unique
    private long esmations$lastHoverFrameAt;

    @Unique
    private boolean esmations$iconPushed;

    @Unique
    private boolean esmations$tooltipPushed;

    /**
     * nanoTime when the current hover began; it stays 0 until the widget is first hovered.
     */
    @Unique
    private long esmations$tooltipTypingAt;

    /**
     * Characters the tooltip may show this frame, shared out among its text draws.
     */
    @Unique
    private int esmations$tooltipTypingBudget;

    /**
     * Characters already claimed by earlier draws in this tooltip pass.
     */
    @Unique
    private int esmations$tooltipTypingConsumed;

    /**
     * Hover state from the previous tooltip pass, used to catch the moment a hover starts.
     */
    @Unique
    private boolean esmations$tooltipTypingHovered;

    @Inject(method = "renderWidgets", at = @At("HEAD"))
    private void esmations$updateAdvancementHover(
            class_332 context,
            int originX,
            int originY,
            CallbackInfo ci) {
        // With hover disabled, the amount and clock reset so that re-enabling starts from rest.
        if (!EsmationsConfig.advancementHover()) {
            esmations$hoverAmount = 0f;
            esmations$lastHoverFrameAt = 0L;
            return;
        }

        long now = System.nanoTime();
        float dt = esmations$lastHoverFrameAt == 0L
                ? 0.016f
                : Math.min(0.05f, (now - esmations$lastHoverFrameAt) / 1_000_000_000f);
        esmations$lastHoverFrameAt = now;
        float target = AdvancementHoverAnimations.isHovered(this) ? 1f : 0f;
        // Same easing as the tooltip fade but at rate 15: at speed 1 and dt 0.016, the response is
        // about 0.213.
        float response = 1f - (float) Math.exp(-15f * (float) EsmationsConfig.buttonSpeed() * dt);
        esmations$hoverAmount += (target - esmations$hoverAmount) * response;
        if (target == 0f && esmations$hoverAmount < 0.001f) esmations$hoverAmount = 0f;
        else if (target == 1f && esmations$hoverAmount > 0.999f) esmations$hoverAmount = 1f;
    }

    @Inject(
            method = "renderWidgets",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/DrawContext;drawGuiTexture(Lnet/minecraft/util/Identifier;IIII)V",
                    shift = At.Shift.BEFORE),
            require = 0)
    private void esmations$beginAdvancementIconScale(
            class_332 context,
            int originX,
            int originY,
            CallbackInfo ci) {
        // Reset first so the end hook pops only a push made in this call. This hook is optional
        // (require = 0), so if its target is missing the flag stays false and nothing is popped.
        esmations$iconPushed = false;
        // At an amount of 0.001 or below the scale is about 1, so no matrix is pushed.
        if (!EsmationsConfig.advancementHover() || esmations$hoverAmount <= 0.001f) return;
        esmations$pushScale(context, originX, originY);
        esmations$iconPushed = true;
    }

    @Inject(
            method = "renderWidgets",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/DrawContext;drawItemWithoutEntity(Lnet/minecraft/item/ItemStack;II)V",
                    shift = At.Shift.AFTER))
    private void esmations$endAdvancementIconScale(
            class_332 context,
            int originX,
            int originY,
            CallbackInfo ci) {
        if (!esmations$iconPushed) return;
        context.method_51448().method_22909();
        esmations$iconPushed = false;
    }

    @Inject(method = "drawTooltip", at = @At("HEAD"))
    private void esmations$prepareTooltipTypewriter(
        class_332 context,
        int originX,
        int originY,
        float alpha,
        int windowX,
        int windowY,
        CallbackInfo ci
    ) {
        boolean hovered = AdvancementHoverAnimations.isHovered(this);
        long now = System.nanoTime();
        // The typing clock restarts only on the first pass of a new hover.
        if (hovered && !esmations$tooltipTypingHovered) esmations$tooltipTypingAt = now;
        // The total counts the same pieces, with the same counting rules, that the draw hooks
        // later consume: the title, the progress text by code points, then each description line.
        int total = TooltipAnimations.countCharacters(field_2713);
        class_2561 progressFraction = field_2714 == null ? null : field_2714.method_728();
        String progressText = progressFraction == null ? null : progressFraction.getString();
        if (progressText != null) total += progressText.codePointCount(0, progressText.length());
        for (class_5481 line : field_2705) total += TooltipAnimations.countCharacters(line);
        // While hovered, the budget grows with time. Before any hover, the whole text shows. After
        // a hover ends, the last budget is kept, so a fading tooltip keeps its typed length.
        if (hovered) {
            esmations$tooltipTypingBudget = TooltipAnimations.visibleCharacters(total, esmations$tooltipTypingAt, now);
        } else if (esmations$tooltipTypingAt == 0L) {
            esmations$tooltipTypingBudget = total;
        }
        // Each pass spends the budget from the start again.
        esmations$tooltipTypingConsumed = 0;
        esmations$tooltipTypingHovered = hovered;
    }

    @ModifyArg(
        method = "drawTooltip",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/client/gui/DrawContext;drawTextWithShadow(Lnet/minecraft/client/font/TextRenderer;Lnet/minecraft/text/OrderedText;III)I"
        ),
        index = 1
    )
    private class_5481 esmations$typeAdvancementTitle(class_5481 text) {
        return esmations$consumeTooltipText(text);
    }

    @ModifyArg(
        method = "drawTooltip",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/client/gui/DrawContext;drawTextWithShadow(Lnet/minecraft/client/font/TextRenderer;Lnet/minecraft/text/Text;III)I"
        ),
        index = 1,
        require = 0
    )
    private class_2561 esmations$typeAdvancementProgress(class_2561 text) {
        String value = text == null ? "" : text.getString();
        int length = value.codePointCount(0, value.length());
        // This piece's share is the budget left, clamped to its length. With budget 10 and 6 used
        // by the title, a 3-character progress text shows all 3 and leaves 1 for the description.
        int visible = Math.max(0, Math.min(length, esmations$tooltipTypingBudget - esmations$tooltipTypingConsumed));
        // The full length is charged even when the piece is clipped, so later pieces see only what
        // is left.
        esmations$tooltipTypingConsumed += length;
        // Fully visible text passes through unchanged; otherwise a new text built from the first
        // visible code points, given the original's method_10866, replaces it. A null input counts
        // as length 0 and is returned as is.
        return visible >= length
            ? text
            : class_2561.method_43470(TooltipAnimations.prefix(value, visible)).method_10862(text.method_10866());
    }

    @ModifyArg(
        method = "drawTooltip",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/client/gui/DrawContext;drawText(Lnet/minecraft/client/font/TextRenderer;Lnet/minecraft/text/OrderedText;IIIZ)I"
        ),
        index = 1
    )
    private class_5481 esmations$typeAdvancementDescription(class_5481 text) {
        return esmations$consumeTooltipText(text);
    }

    @Unique
    private class_5481 esmations$consumeTooltipText(class_5481 text) {
        int length = TooltipAnimations.countCharacters(text);
        // Same budget rule as the progress text, counted with TooltipAnimations.countCharacters.
        int visible = Math.max(0, Math.min(length, esmations$tooltipTypingBudget - esmations$tooltipTypingConsumed));
        esmations$tooltipTypingConsumed += length;
        return visible >= length ? text : TooltipAnimations.prefix(text, visible);
    }

    @Inject(method = "drawTooltip", at = @At("HEAD"))
    private void esmations$beginWholeTooltipScale(
            class_332 context,
            int originX,
            int originY,
            float alpha,
            int windowX,
            int windowY,
            CallbackInfo ci) {
        esmations$tooltipPushed = false;
        // The whole tooltip is scaled about the same centre as the icon, so the two grow together.
        if (!EsmationsConfig.advancementHover() || esmations$hoverAmount <= 0.001f) return;
        esmations$pushScale(context, originX, originY);
        esmations$tooltipPushed = true;
    }

    @Inject(method = "drawTooltip", at = @At("RETURN"))
    private void esmations$endWholeTooltipScale(
            class_332 context,
            int originX,
            int originY,
            float alpha,
            int windowX,
            int windowY,
            CallbackInfo ci) {
        if (!esmations$tooltipPushed) return;
        context.method_51448().method_22909();
        esmations$tooltipPushed = false;
    }

    @Unique
    private void esmations$pushScale(class_332 context, int originX, int originY) {
        // The scale runs from 1 to 1.28 at full hover; an amount of 0.5 gives 1.14.
        float scale = 1f + 0.28f * esmations$hoverAmount;
        // The centre is 16 right of originX + field_2711 and 13 below originY + field_2710.
        // Translating, scaling and translating back keeps that point fixed on screen.
        float centerX = originX + field_2711 + 16f;
        float centerY = originY + field_2710 + 13f;
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        matrices.method_46416(centerX, centerY, 0f);
        matrices.method_22905(scale, scale, 1f);
        matrices.method_46416(-centerX, -centerY, 0f);
    }
}
