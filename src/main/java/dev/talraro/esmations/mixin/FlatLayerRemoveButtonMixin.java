package dev.talraro.esmations.mixin;

import dev.talraro.esmations.animation.FlatLayerRemovalAccess;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.CreateFlatWorldScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Intercepts {@link Button} presses while a {@link CreateFlatWorldScreen} is open.
 *
 * <p>The pressed button is passed to the screen via {@link FlatLayerRemovalAccess}; when the
 * screen reports that it handled the press, the original handler is cancelled. Otherwise the
 * original handler runs normally.</p>
 */
@Mixin(Button.class)
public abstract class FlatLayerRemoveButtonMixin {

    /**
     * Runs at HEAD for every button, so the screen sees each press before the button's handler can
     * act.
     */
    @Inject(method = "onPress", at = @At("HEAD"), cancellable = true)
    private void esmations$interceptRemoveButton(CallbackInfo ci) {
        Minecraft client = Minecraft.m_91087_();
        // The cast below only runs for a CreateFlatWorldScreen and throws ClassCastException if it
        // lacks FlatLayerRemovalAccess.
        if (client != null
                && client.f_91080_ instanceof CreateFlatWorldScreen screen
                && ((FlatLayerRemovalAccess) screen).esmations$interceptRemoveLayer((Button) (Object) this)) {
            // Cancelling skips the original onPress body entirely.
            ci.cancel();
        }
    }
}
