package dev.talraro.esmations.mixin;

import dev.talraro.esmations.animation.FlatLayerRemovalAccess;

import net.minecraft.class_310;
import net.minecraft.class_413;
import net.minecraft.class_4185;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Intercepts {@link class_4185} presses while a {@link class_413} is open.
 *
 * <p>The pressed button is passed to the screen via {@link FlatLayerRemovalAccess}; when the
 * screen reports that it handled the press, the original handler is cancelled. Otherwise the
 * original handler runs normally.</p>
 */
@Mixin(class_4185.class)
public abstract class FlatLayerRemoveButtonMixin {

    /**
     * Runs at HEAD for every button, so the screen sees each press before the button's handler can
     * act.
     */
    @Inject(method = "onPress", at = @At("HEAD"), cancellable = true)
    private void esmations$interceptRemoveButton(CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        // The cast below only runs for a class_413, whose mixin implements FlatLayerRemovalAccess.
        if (client != null
                && client.field_1755 instanceof class_413 screen
                && ((FlatLayerRemovalAccess) screen).esmations$interceptRemoveLayer((class_4185) (Object) this)) {
            // Cancelling skips the original onPress body entirely.
            ci.cancel();
        }
    }
}
