/*
 * Fades the advancement tab's tooltip in and out, and keeps the tab's clipping in step with the
 * window's sliding foreground. At the head of the tooltip pass it hit-tests the widgets and
 * publishes the hovered one to AdvancementHoverAnimations for the widget mixin. It then eases a
 * tooltip opacity toward shown or hidden. At the return it redraws the last tooltip while that
 * tooltip fades out, then closes any capture opened at the head.
 */
package dev.talraro.esmations.mixin;

import dev.talraro.esmations.animation.AdvancementHoverAnimations;
import dev.talraro.esmations.config.EsmationsConfig;
import dev.talraro.esmations.render.AdvancementTooltipFadeComposer;
import dev.talraro.esmations.render.FinalFrameComposer;

import java.util.Map;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_454;
import net.minecraft.class_456;
import net.minecraft.class_8779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

@Mixin(class_454.class)
public abstract class AdvancementTabMixin {
    @Shadow
    private Map<class_8779, class_456> field_2685;

    @Shadow
    private double field_2690;

    @Shadow
    private double field_2689;

    @Shadow
    private float field_2688;

    /**
     * Widget whose tooltip is shown or fading; it is kept after the pointer leaves so the fade-out
     * can still draw it.
     */
    @Unique
    private class_456 esmations$tooltipWidget;

    @Unique
    private class_456 esmations$hoveredWidget;

    @Unique
    private float esmations$tooltipAlpha;

    /**
     * nanoTime of the previous fade step, or 0 when there was none, which makes the next step use
     * 16 ms.
     */
    @Unique
    private long esmations$tooltipFrameAt;

    /**
     * True only when AdvancementTooltipFadeComposer.begin accepted a capture, so finish runs only
     * after a successful begin.
     */
    @Unique
    private boolean esmations$tooltipCaptureActive;

    @ModifyArgs(
        method = "render",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/client/gui/DrawContext;enableScissor(IIII)V"
        )
    )
    private void esmations$moveAdvancementScissor(Args args) {
        // Arguments 1 and 3 are shifted by the same rounded offset, which keeps the clip height
        // while following content moved by that offset.
        if (!FinalFrameComposer.isAdvancementAnimationActive()) return;
        int offsetY = Math.round(FinalFrameComposer.advancementOffsetY());
        if (offsetY == 0) return;
        args.set(1, (Integer) args.get(1) + offsetY);
        args.set(3, (Integer) args.get(3) + offsetY);
    }

    @Inject(method = "drawWidgetTooltip", at = @At("HEAD"), cancellable = true)
    private void esmations$beginTooltipFade(
        class_332 context,
        int mouseX,
        int mouseY,
        int windowX,
        int windowY,
        CallbackInfo ci
    ) {
        // Cleared first because a cancelled call never reaches the return hook, which would
        // otherwise clear it.
        esmations$tooltipCaptureActive = false;
        boolean fadeEnabled = EsmationsConfig.advancementTooltipFade();
        int ox = class_3532.method_15357(field_2690);
        int oy = class_3532.method_15357(field_2689);
        class_456 hovered = null;
        // Hit-testing only inside this open interval means mouseX 0 or 234 finds nothing.
        if (mouseX > 0 && mouseX < 234 && mouseY > 0 && mouseY < 113) {
            for (class_456 widget : field_2685.values()) {
                if (widget.method_2329(ox, oy, mouseX, mouseY)) {
                    hovered = widget;
                    break;
                }
            }
        }
        esmations$hoveredWidget = hovered;
        AdvancementHoverAnimations.setHovered(hovered);
        if (!fadeEnabled) {
            esmations$tooltipWidget = hovered;
            esmations$tooltipAlpha = 1f;
            esmations$tooltipFrameAt = 0L;
            return;
        }
        if (hovered != null) esmations$tooltipWidget = hovered;
        long now = System.nanoTime();
        // Elapsed seconds are capped at 0.05 so a stalled frame cannot jump the fade in one step.
        float dt = esmations$tooltipFrameAt == 0L
            ? 0.016f
            : Math.min(0.05f, (now - esmations$tooltipFrameAt) / 1_000_000_000f);
        esmations$tooltipFrameAt = now;
        float target = hovered == null ? 0f : 1f;
        // Frame-rate independent easing: at speed 1 and dt 0.016, the response is 1 - e^-0.216 ≈
        // 0.194, so alpha goes from 0 to about 0.19 in one frame.
        float response = 1f - (float) Math.exp(-13.5f * (float) EsmationsConfig.buttonSpeed() * dt);
        esmations$tooltipAlpha += (target - esmations$tooltipAlpha) * response;
        // Snapping near the ends lets alpha settle at exactly 0 or 1.
        if (target == 0f && esmations$tooltipAlpha < 0.003f) esmations$tooltipAlpha = 0f;
        else if (target == 1f && esmations$tooltipAlpha > 0.997f) esmations$tooltipAlpha = 1f;
        // Once the tooltip is fully faded with nothing hovered, the remembered widget is dropped,
        // field_2688 is zeroed and the vanilla pass is skipped.
        if (hovered == null && esmations$tooltipAlpha <= 0f) {
            esmations$tooltipWidget = null;
            field_2688 = 0f;
            ci.cancel();
            return;
        }
        // Near-opaque tooltips draw directly; only a partial alpha goes through the capture, with
        // method_51452 called on the context first.
        if (esmations$tooltipAlpha < 0.999f) {
            context.method_51452();
            esmations$tooltipCaptureActive = AdvancementTooltipFadeComposer.begin(
                class_310.method_1551(),
                esmations$tooltipAlpha
            );
        }
    }

    @Inject(method = "drawWidgetTooltip", at = @At("RETURN"))
    private void esmations$endTooltipFade(
        class_332 context,
        int mouseX,
        int mouseY,
        int windowX,
        int windowY,
        CallbackInfo ci
    ) {
        if (!EsmationsConfig.advancementTooltipFade()) return;
        // Nothing is hovered but a tooltip is still fading, so the remembered widget's tooltip is
        // drawn here at z -200, inside its own matrix push and pop.
        if (esmations$hoveredWidget == null && esmations$tooltipWidget != null && esmations$tooltipAlpha > 0f) {
            context.method_51448().method_22903();
            context.method_51448().method_46416(0f, 0f, -200f);
            esmations$tooltipWidget.method_2331(
                context,
                class_3532.method_15357(field_2690),
                class_3532.method_15357(field_2689),
                field_2688,
                windowX,
                windowY
            );
            context.method_51448().method_22909();
        }
        // The capture closes after the redraw above, so finish receives the current alpha for
        // everything drawn since begin.
        if (esmations$tooltipCaptureActive) {
            context.method_51452();
            AdvancementTooltipFadeComposer.finish(esmations$tooltipAlpha);
            esmations$tooltipCaptureActive = false;
        }
    }
}
