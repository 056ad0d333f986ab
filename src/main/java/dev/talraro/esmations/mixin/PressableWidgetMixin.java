/*
 * Replaces a pressable widget's highlighted body texture with the plain one and draws a 1-pixel
 * outline that fades in while field_22763, field_22764 and method_25367 all hold. Within each
 * renderWidget call, the head hook advances the fade, the redirect swaps the texture, and the
 * return hook draws the four edges at the fade times the widget's rendered alpha. Each widget
 * keeps its own fade and timestamp between frames.
 */
package dev.talraro.esmations.mixin;

import dev.talraro.esmations.animation.ClickableWidgetAnimationAccess;
import dev.talraro.esmations.config.EsmationsConfig;

import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_4264;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_4264.class)
public abstract class PressableWidgetMixin {
    /**
     * Set to 0 while the option is off, so turning it back on starts with no outline.
     */
    @Unique
    private float esmations$outlineFade;

    @Unique
    private long esmations$outlineLastAt;

    @Inject(method = "renderWidget", at = @At("HEAD"))
    private void esmations$updateOutlineFade(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        class_339 widget = (class_339) (Object) this;
        if (!EsmationsConfig.buttonOutline()) {
            this.esmations$outlineFade = 0.0f;
            return;
        }

        long now = System.nanoTime();
        float dt = this.esmations$outlineLastAt == 0L
            ? 0.016f : Math.min(0.05f, (now - this.esmations$outlineLastAt) / 1_000_000_000.0f);
        this.esmations$outlineLastAt = now;
        float target = widget.field_22763 && widget.field_22764 && widget.method_25367() ? 1.0f : 0.0f;
        // Rate 18: at speed 1 and dt 0.016, response is 1 - e^-0.288, about 0.250 of the remaining
        // gap per frame.
        float response = 1.0f - (float) Math.exp(-18.0f * (float) EsmationsConfig.buttonSpeed() * dt);
        this.esmations$outlineFade += (target - this.esmations$outlineFade) * response;
        if (this.esmations$outlineFade < 0.001f) {
            this.esmations$outlineFade = 0.0f;
        } else if (this.esmations$outlineFade > 0.999f) {
            this.esmations$outlineFade = 1.0f;
        }
    }

    /**
     * require = 0 lets loading proceed when the call is not found; the original body drawing is
     * then left as it was.
     */
    @Redirect(
        method = "renderWidget",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/client/gui/DrawContext;drawGuiTexture(Lnet/minecraft/util/Identifier;IIII)V"
        ),
        require = 0
    )
    private void esmations$keepStableButtonBody(class_332 context, class_2960 texture, int x, int y, int width, int height) {
        class_339 widget = (class_339) (Object) this;
        // Example: path "button_highlighted" becomes "button" in the same namespace; widgets
        // without field_22763 keep their texture.
        if (EsmationsConfig.buttonOutline() && widget.field_22763
            && texture.method_12832().endsWith("_highlighted")) {
            texture = new class_2960(
                texture.method_12836(),
                texture.method_12832().replace("_highlighted", "")
            );
        }
        context.method_52706(texture, x, y, width, height);
    }

    @Inject(method = "renderWidget", at = @At("RETURN"))
    private void esmations$drawFadingOutline(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        class_339 widget = (class_339) (Object) this;
        // Outlines fainter than 4/255 are skipped, since the alpha floor would raise them to 4.
        if (!EsmationsConfig.buttonOutline() || !widget.field_22763 || this.esmations$outlineFade <= 4.0f / 255.0f) {
            return;
        }

        float renderedAlpha = ((ClickableWidgetAnimationAccess) widget).esmations$getRenderedAlpha();
        // A rendered alpha of 1 and a fade of 0.5 give round(127.5) = 128.
        int alpha = Math.max(4, Math.min(255, Math.round(255.0f * renderedAlpha * this.esmations$outlineFade)));
        int color = (alpha << 24) | 0xFFFFFF;
        int x = widget.method_46426();
        int y = widget.method_46427();
        int right = x + widget.method_25368();
        int bottom = y + widget.method_25364();

        // The top and bottom edges span the full width, while the side edges leave out the rows
        // already covered, so no corner pixel is drawn twice in a translucent colour.
        context.method_25294(x, y, right, y + 1, color);
        context.method_25294(x, bottom - 1, right, bottom, color);
        context.method_25294(x, y + 1, x + 1, bottom - 1, color);
        context.method_25294(right - 1, y + 1, right, bottom - 1, color);
    }
}
