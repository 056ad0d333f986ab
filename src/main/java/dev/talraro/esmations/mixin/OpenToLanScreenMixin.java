/*
 * Finishes the in-world overlay fade for class_436 after that screen renders.
 */
package dev.talraro.esmations.mixin;

import dev.talraro.esmations.render.InWorldOverlayFadeComposer;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_436;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_436.class)
public abstract class OpenToLanScreenMixin {
    /**
     * At RETURN, after all of render's own drawing, it calls the context's method_51452 first,
     * then passes the client and this screen to InWorldOverlayFadeComposer.finish.
     */
    @Inject(method = "render", at = @At("RETURN"))
    private void esmations$finishUniformForegroundFade(class_332 context, int mouseX, int mouseY,
                                                      float delta, CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        context.method_51452();
        InWorldOverlayFadeComposer.finish(client, (class_436) (Object) this);
    }
}
