/*
 * Makes the splash text drift and pulse while it renders on the title screen, when logo motion is
 * enabled. The head hook works out a sine-based offset and scale from wall-clock time and pushes a
 * transform around a fixed pivot. The return hook pops that transform only if the head hook pushed
 * one. The two hooks share a flag to keep the matrix stack balanced.
 */
package dev.talraro.esmations.mixin;

import dev.talraro.esmations.config.EsmationsConfig;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_442;
import net.minecraft.class_4587;
import net.minecraft.class_8519;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets the title screen splash text gently float and pulse around its anchor.
 */
@Mixin(class_8519.class)
public abstract class SplashTextRendererMixin {
    @Unique
    private boolean esmations$floatPushed;

    @Inject(method = "render", at = @At("HEAD"))
    private void esmations$splashFloatStart(
        class_332 context,
        int screenWidth,
        class_327 textRenderer,
        int alpha,
        CallbackInfo ci
    ) {
        // Cleared first so that an early return below never leads the return hook to pop a matrix
        // that was not pushed.
        esmations$floatPushed = false;
        class_310 client = class_310.method_1551();
        if (!EsmationsConfig.logoMotion() || client == null || !(client.field_1755 instanceof class_442)) {
            return;
        }

        // Time in seconds drives three sines with different rates and phases, so x and y drift out
        // of step: x stays within ±3 px, y within ±3.1 px and scale within 1 ± 0.014.
        double t = System.nanoTime() / 1_000_000_000.0;
        float x = (float)(3.0 * Math.sin(t * 1.02 + 0.5));
        float y = (float)(3.1 * Math.sin(t * 1.44 + 1.1));
        float s = 1.0F + (float)(0.014 * Math.sin(t * 1.16));

        class_4587 ms = context.method_51448();
        ms.method_22903();
        // The pivot is a fixed point right of centre, for example 523 on an 800-wide screen.
        // Translating to pivot plus drift, scaling, then translating back scales the text about
        // that point while shifting it.
        float pivotX = screenWidth * 0.5F + 123.0F;
        float pivotY = 69.0F;
        ms.method_46416(pivotX + x, pivotY + y, 0.0F);
        ms.method_22905(s, s, 1.0F);
        ms.method_46416(-pivotX, -pivotY, 0.0F);
        // Set only after the push, so the return hook pops exactly when a push happened.
        esmations$floatPushed = true;
    }

    @Inject(method = "render", at = @At("RETURN"))
    private void esmations$splashFloatEnd(
        class_332 context,
        int screenWidth,
        class_327 textRenderer,
        int alpha,
        CallbackInfo ci
    ) {
        // Pops only when the head hook pushed this frame, which keeps the matrix stack balanced.
        if (esmations$floatPushed) {
            context.method_51448().method_22909();
            esmations$floatPushed = false;
        }
    }
}
