/*
 * Redirects the difficulty lock button's texture draw so it fades with the scene entrance and the
 * foreground exit. When InWorldOverlayFadeComposer manages the client, or no scene fade is
 * running, the texture is drawn unchanged.
 */
package dev.talraro.esmations.mixin;

import dev.talraro.esmations.animation.SceneEntrance;
import dev.talraro.esmations.render.InWorldOverlayFadeComposer;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_347;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_347.class)
public abstract class LockButtonWidgetMixin
{
    @Redirect(method = "renderWidget", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/DrawContext;drawGuiTexture(Lnet/minecraft/util/Identifier;IIII)V"), require = 0)
    private void esmations$fadeDifficultyLock(class_332 context, class_2960 texture, int x, int y, int width, int height)
    {
        class_310 client = class_310.method_1551();
        if (InWorldOverlayFadeComposer.isManaged(client))
        {
            context.method_52706(texture, x, y, width, height);
            return;
        }
        boolean entering = SceneEntrance.applies(client);
        boolean leaving = SceneEntrance.isForegroundExitActive();
        if (!entering && !leaving)
        {
            context.method_52706(texture, x, y, width, height);
            return;
        }

        // Entrance and exit fades multiply: an entrance alpha of 0.8 with exit progress 0.5 gives
        // 0.4.
        float alpha = entering ? SceneEntrance.alphaFor(this) : 1.0F;
        if (leaving) alpha *= 1.0F - SceneEntrance.foregroundExitProgress();
        alpha = Math.max(0.0F, Math.min(1.0F, alpha));
        // Nearly invisible draws are skipped entirely.
        if (alpha <= 0.002F) return;

        // Flushes pending draws before and after the tinted draw so the alpha reaches only this
        // texture, then restores opaque white for everything drawn later.
        context.method_51452();
        context.method_51422(1.0F, 1.0F, 1.0F, alpha);
        context.method_52706(texture, x, y, width, height);
        context.method_51452();
        context.method_51422(1.0F, 1.0F, 1.0F, 1.0F);
    }
}
