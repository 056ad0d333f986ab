/*
 * Shrinks a superflat layer entry's icon toward a point near its top-left while
 * WorldGenEntryAnimations reports the entry as being removed, and skips drawing the icon once it
 * is almost gone. The head hook applies a scale transform, and the return hook undoes it only when
 * the head hook set the flag, so the two stay paired on every call.
 */
package dev.talraro.esmations.mixin;

import dev.talraro.esmations.animation.WorldGenEntryAnimations;
import dev.talraro.esmations.config.EsmationsConfig;

import net.minecraft.class_1799;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.minecraft.client.gui.screen.world.CustomizeFlatLevelScreen$SuperflatLayersListWidget$SuperflatLayerEntry")
public abstract class SuperflatLayerEntryMixin {
    @Unique
    private boolean esmations$iconMatrixPushed;

    @Inject(method = "renderIcon", at = @At("HEAD"), cancellable = true)
    private void esmations$animateLayerIcon(class_332 context, int x, int y, class_1799 stack, CallbackInfo ci) {
        // Cleared on every call, so a skipped or cancelled call never leads to a pop without a
        // push.
        esmations$iconMatrixPushed = false;
        if (!EsmationsConfig.superflatDeleteAnimation() || !WorldGenEntryAnimations.isRemoving(this)) { return; }

        float p = WorldGenEntryAnimations.removalProgress(this);
        // Cubic easing keeps the icon large early and shrinks it fast near the end; p=0.5 gives
        // eased 0.125 and scale 0.881, and p=1 reaches the 0.05 floor.
        float eased = p * p * p;
        float scale = Math.max(0.05f, 1.0f - 0.95f * eased);
        // At the floor the icon is cancelled outright, and with no push made the flag stays false.
        if (scale <= 0.055f) {
            ci.cancel();
            return;
        }

        // The transform is translate, scale, translate back, so the icon shrinks toward (x+10,
        // y+10) instead of toward the origin.
        float cx = x + 10.0f;
        float cy = y + 10.0f;
        context.method_51448().method_22903();
        context.method_51448().method_46416(cx, cy, 0.0f);
        context.method_51448().method_22905(scale, scale, 1.0f);
        context.method_51448().method_46416(-cx, -cy, 0.0f);
        esmations$iconMatrixPushed = true;
    }

    @Inject(method = "renderIcon", at = @At("RETURN"))
    private void esmations$restoreLayerIcon(class_332 context, int x, int y, class_1799 stack, CallbackInfo ci) {
        if (!esmations$iconMatrixPushed) { return; }
        context.method_51448().method_22909();
        esmations$iconMatrixPushed = false;
    }
}
