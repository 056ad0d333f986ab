/*
 * On screens that CreateWorldTabAnimations manages, draws tab buttons itself and cancels the
 * vanilla drawing, so selection changes fade instead of switching at once. selectionAlpha drives
 * three things: the texture flips at 0.5, the label slides between its normal and selected
 * heights, and the underline's alpha scales with it. On other screens the original method runs
 * unchanged.
 */
package dev.talraro.esmations.mixin;

import dev.talraro.esmations.animation.CreateWorldTabAnimations;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_8209;
import net.minecraft.class_8666;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_8209.class)
public abstract class TabButtonWidgetMixin {
    @Shadow @Final private static class_8666 field_45391;

    @Inject(method = "renderWidget", at = @At("HEAD"), cancellable = true)
    private void esmations$fadeVanillaCreateWorldSelection(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        if (!CreateWorldTabAnimations.isManagedScreen()) return;

        class_8209 button = (class_8209) (Object) this;
        class_327 textRenderer = class_310.method_1551().field_1772;
        // Hover counts only when the button is both active and visible.
        boolean hovered = button.field_22763 && button.field_22764 && button.method_25405(mouseX, mouseY);
        int baseColor = button.field_22763 ? -1 : -6250336;
        float selectedAlpha = esmations$clamp01(CreateWorldTabAnimations.selectionAlpha(button.method_49609()));

        // The texture has only two states, so it switches when alpha reaches 0.5 while the text
        // and the underline change smoothly.
        context.method_52706(field_45391.method_52729(selectedAlpha >= 0.5f, hovered), button.method_46426(), button.method_46427(), button.method_25368(), button.method_25364());

        // The underline is as wide as the label, capped at the button width minus 4, centered, and
        // sits 2 pixels above the bottom edge.
        int lineWidth = Math.min(textRenderer.method_27525(button.method_25369()), button.method_25368() - 4);
        int lineX = button.method_46426() + (button.method_25368() - lineWidth) / 2;
        int lineY = button.method_46427() + button.method_25364() - 2;
        // The label's y is interpolated between the two offsets; for a height of 24, normal is
        // (3+15)/2+1=10 and selected is 15/2+1=8, so at alpha 0.5 the text sits at offset 9.
        int normalY = button.method_46427() + (3 + button.method_25364() - 9) / 2 + 1;
        int selectedY = button.method_46427() + (button.method_25364() - 9) / 2 + 1;
        int textY = Math.round(normalY + (selectedY - normalY) * selectedAlpha);
        context.method_27534(textRenderer, button.method_25369(), button.method_46426() + button.method_25368() / 2, textY, baseColor);
        // The underline is skipped once it would be practically invisible.
        if (selectedAlpha > 0.001f) context.method_25294(lineX, lineY, lineX + lineWidth, lineY + 1, esmations$withAlpha(baseColor, selectedAlpha));
        ci.cancel();
    }
    @Unique
    private static int esmations$withAlpha(int color, float multiplier) {
        float alpha = esmations$clamp01(multiplier);
        // At near-zero alpha the color comes back with an alpha byte of 0.
        if (alpha <= 0.001f) return color & 0x00FFFFFF;

        int original = color >>> 24 & 255;
        // A zero alpha byte counts as 255, so colors given without alpha still fade.
        if (original == 0) original = 255;
        // The result is clamped to 4..255; 255 at 0.5 gives 128, and 255 at 0.01 gives 3, which is
        // raised to 4.
        int value = Math.max(4, Math.min(255, Math.round(original * alpha)));
        return color & 0x00FFFFFF | value << 24;
    }
    @Unique
    private static float esmations$clamp01(float value) { return Math.max(0.0f, Math.min(1.0f, value)); }
}
