/*
 * Records a server visit with LastPlayedLabels, passing method_45734, after class_634 has handled
 * the game-join packet.
 */
package dev.talraro.esmations.mixin;

import dev.talraro.esmations.animation.LastPlayedLabels;

import net.minecraft.class_2678;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_634.class)
public abstract class MultiplayerVisitsMixin {
    /**
     * A TAIL injection, so only a join whose handler returns normally is recorded.
     */
    @Inject(method = "onGameJoin", at = @At("TAIL"))
    private void esmations$recordSuccessfulServerVisit(class_2678 packet, CallbackInfo ci) {
        LastPlayedLabels.connected(((class_634) (Object) this).method_45734());
    }
}
