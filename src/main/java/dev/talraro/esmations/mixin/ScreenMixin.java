/*
 * Wraps each renderWithTooltip call so tooltip and screen-specific animations get per-frame hooks.
 * The head hook starts frame state for class_426 and class_447 screens and for generic tooltips.
 * The redirect sends the queued tooltip draw through TooltipAnimations when that option is on. The
 * return hook ends the tooltip frame, draws the stats tooltip layer on top and, for class_429
 * screens, finishes the overlay fade after flushing pending drawing.
 */
package dev.talraro.esmations.mixin;

import dev.talraro.esmations.animation.LanguageSelectionOutline;
import dev.talraro.esmations.animation.StatsCategoryAnimations;
import dev.talraro.esmations.animation.StatsTooltipAnimations;
import dev.talraro.esmations.animation.TooltipAnimations;
import dev.talraro.esmations.config.EsmationsConfig;
import dev.talraro.esmations.render.InWorldOverlayFadeComposer;

import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_426;
import net.minecraft.class_429;
import net.minecraft.class_437;
import net.minecraft.class_447;
import net.minecraft.class_5481;
import net.minecraft.class_5683;
import net.minecraft.class_5684;
import net.minecraft.class_8000;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_437.class)
public abstract class ScreenMixin {
    @Shadow protected class_327 field_22793;

    @Inject(method = "renderWithTooltip", at = @At("HEAD"))
    private void esmations$beginTooltipFrame(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        if ((Object) this instanceof class_426 language) {
            // LanguageSelectionOutline gets a frame start on every render of a class_426 screen,
            // with no config check here.
            LanguageSelectionOutline.beginFrame(language);
        }
        if ((Object) this instanceof class_447 stats) {
            if (EsmationsConfig.statsTooltipAnimations()) {
                StatsTooltipAnimations.beginScreenFrame();
            }
            // Category animations tick every frame on class_447 screens, whatever the stats
            // tooltip option says.
            StatsCategoryAnimations.tick(stats);
        }
        if (EsmationsConfig.tooltipAnimations()) {
            TooltipAnimations.beginFrame((class_437) (Object) this);
        }
    }

    /**
     * The screen's queued tooltip is drawn through TooltipAnimations while the option is on.
     */
    @Redirect(method = "renderWithTooltip", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/DrawContext;drawTooltip(Lnet/minecraft/client/font/TextRenderer;Ljava/util/List;Lnet/minecraft/client/gui/tooltip/TooltipPositioner;II)V"))
    private void esmations$animateTooltip(class_332 context, class_327 textRenderer, List<class_5481> text, class_8000 positioner, int x, int y) {
        // With the option off, the original tooltip call is made with the same arguments.
        if (!EsmationsConfig.tooltipAnimations()) {
            context.method_51436(textRenderer, text, positioner, x, y);
            return;
        }
        // Each text line is wrapped in a class_5683, giving a list of class_5684 in the same
        // order.
        TooltipAnimations.render(context, textRenderer, text.stream().<class_5684>map(class_5683::new).toList(), x, y, positioner);
    }

    @Inject(method = "renderWithTooltip", at = @At("RETURN"))
    private void esmations$endTooltipFrame(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // Each beginFrame from the head hook has a matching endFrame here within the same render
        // call.
        if (EsmationsConfig.tooltipAnimations()) {
            TooltipAnimations.endFrame(context, this.field_22793);
        }
        if ((Object) this instanceof class_447 && EsmationsConfig.statsTooltipAnimations()) {
            StatsTooltipAnimations.renderTop(context, this.field_22793);
        }
        if ((Object) this instanceof class_429 options) {
            class_310 client = class_310.method_1551();
            // Pending drawing is flushed before finish, which closes the composition started in
            // the background hook.
            context.method_51452();
            InWorldOverlayFadeComposer.finish(client, options);
        }
    }
}
