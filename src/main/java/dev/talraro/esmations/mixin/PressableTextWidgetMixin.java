/*
 * Takes over rendering of the pressable text widget when the underline-fade option is on, drawing
 * its text at the widget's rendered alpha plus an underline whose opacity eases toward 1 while
 * method_25367 is true and toward 0 otherwise. The fade and timestamp fields carry the easing from
 * one frame to the next for each widget. With the option off, the original rendering runs
 * unchanged.
 */
package dev.talraro.esmations.mixin;

import dev.talraro.esmations.animation.ClickableWidgetAnimationAccess;
import dev.talraro.esmations.config.EsmationsConfig;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_7077;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_7077.class)
public abstract class PressableTextWidgetMixin {
    @Shadow @Final private class_327 field_37257;

    @Shadow @Final private class_2561 field_37258;

    /**
     * Underline opacity in 0..1, snapped to the ends once within 0.001 of them.
     */
    @Unique
    private float esmations$underlineFade;

    /**
     * 0 means the widget has not rendered yet, and the first frame then assumes a 16 ms step.
     */
    @Unique
    private long esmations$lastUnderlineAt;

    @Inject(method = "renderWidget", at = @At("HEAD"), cancellable = true)
    private void esmations$animateUnderline(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        if (!EsmationsConfig.textLinkUnderlineFade()) {
            return;
        }

        class_7077 widget = (class_7077) (Object) this;
        long now = System.nanoTime();
        // The step is capped at 50 ms, so after a stall the fade moves only a bounded amount.
        float dt = this.esmations$lastUnderlineAt == 0L
            ? 0.016f : Math.min(0.05f, (now - this.esmations$lastUnderlineAt) / 1_000_000_000.0f);
        this.esmations$lastUnderlineAt = now;

        float target = widget.method_25367() ? 1.0f : 0.0f;
        // Exponential easing: at speed 1 and dt 0.016, response is 1 - e^-0.272, about 0.238, so
        // each frame covers about 24% of the remaining gap.
        float response = 1.0f - (float) Math.exp(-17.0f * (float) EsmationsConfig.buttonSpeed() * dt);
        this.esmations$underlineFade += (target - this.esmations$underlineFade) * response;
        if (this.esmations$underlineFade < 0.001f) {
            this.esmations$underlineFade = 0.0f;
        } else if (this.esmations$underlineFade > 0.999f) {
            this.esmations$underlineFade = 1.0f;
        }

        float widgetAlpha = ((ClickableWidgetAnimationAccess) widget).esmations$getRenderedAlpha();
        // Text alpha never drops below 4; a rendered alpha of 0.5 gives round(127.5) = 128.
        int textAlpha = Math.max(4, Math.min(255, Math.round(widgetAlpha * 255.0f)));
        int textColor = (textAlpha << 24) | 0xFFFFFF;
        context.method_27535(this.field_37257, this.field_37258, widget.method_46426(), widget.method_46427(), textColor);

        // Below 4/255 the underline is skipped, because the alpha floor would otherwise still draw
        // it at 4.
        if (this.esmations$underlineFade > 4.0f / 255.0f) {
            int width = this.field_37257.method_27525(this.field_37258);
            int underlineAlpha = Math.max(4, Math.min(255, Math.round(widgetAlpha * this.esmations$underlineFade * 255.0f)));
            int underlineColor = (underlineAlpha << 24) | 0xFFFFFF;
            // The underline is 1 px tall, 9 px below the widget's top, and as wide as the text.
            int lineY = widget.method_46427() + 9;
            context.method_25294(widget.method_46426(), lineY, widget.method_46426() + width, lineY + 1, underlineColor);
        }
        // Cancelling stops the original rendering from drawing the text a second time.
        ci.cancel();
    }
}
