/*
 * Adds focus and fade animation to text fields. At the head of each render it eases a focus value
 * toward 0 or 1, and while a preset text morph runs it swaps the render-text provider for one that
 * returns a fixed value. At return it restores the provider and draws PresetTextMorph's string
 * inside the field. The ModifyArg hooks pass fill, cursor and text colors through esmations$fade,
 * which scales alpha by scene entrance, create-world tab and foreground exit progress. Before a
 * new value is stored, setText notifies PresetTextMorph.
 */
package dev.talraro.esmations.mixin;

import dev.talraro.esmations.animation.CreateWorldTabAnimations;
import dev.talraro.esmations.animation.PresetTextMorph;
import dev.talraro.esmations.animation.SceneEntrance;
import dev.talraro.esmations.config.EsmationsConfig;
import dev.talraro.esmations.render.InWorldOverlayFadeComposer;

import java.util.function.BiFunction;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_5481;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_342.class)
public abstract class TextFieldWidgetMixin {
    @Shadow
    private BiFunction<String, Integer, class_5481> field_2099;
    /**
     * Eased focus amount in [0,1], snapped to exactly 0 or 1 within 0.001 so the fill color
     * settles.
     */
    @Unique
    private float esmations$focusOutline;
    /**
     * nanoTime of the last focus update; 0 means never updated, which uses a default step of 0.016
     * s.
     */
    @Unique
    private long esmations$focusOutlineLastAt;
    /**
     * Holds the replaced provider between the head and return hooks; it is nulled after restoring.
     */
    @Unique
    private BiFunction<String, Integer, class_5481> esmations$storedRenderTextProvider;
    /**
     * Set only when a swap happened, so the return hook restores exactly what was replaced.
     */
    @Unique
    private boolean esmations$presetMorphProviderSwapped;

    @Inject(method = "renderWidget", at = @At("HEAD"))
    private void esmations$updateFocusOutline(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        class_342 field = (class_342)(Object)this;
        // Cleared every frame so a stale flag cannot make the return hook write back an old
        // provider.
        esmations$presetMorphProviderSwapped = false;
        if (EsmationsConfig.presetTextMorph() && PresetTextMorph.isAnimating(field)) {
            esmations$storedRenderTextProvider = field_2099;
            field_2099 = (text, index) -> class_5481.field_26385;
            esmations$presetMorphProviderSwapped = true;
        }
        if (!EsmationsConfig.textFieldFocusFade()) {
            // With fading off, the value tracks focus directly, so re-enabling the fade starts
            // from the current state.
            esmations$focusOutline = field.method_25370() ? 1f : 0f;
            return;
        }

        long now = System.nanoTime();
        // The step is capped at 0.05 s so a long gap between frames moves the value a bounded
        // amount.
        float dt = esmations$focusOutlineLastAt == 0L ? 0.016f : Math.min(0.05f, (now - esmations$focusOutlineLastAt) / 1_000_000_000f);
        esmations$focusOutlineLastAt = now;

        float target = field.method_25370() ? 1f : 0f;
        // This is an exponential approach that does not depend on frame rate; at speed 1 and dt
        // 0.016, response is about 0.25, closing a quarter of the gap each frame.
        float response = 1f - (float)Math.exp(-18f * (float)EsmationsConfig.buttonSpeed() * dt);
        esmations$focusOutline += (target - esmations$focusOutline) * response;
        if (esmations$focusOutline < 0.001f) esmations$focusOutline = 0f;
        else if (esmations$focusOutline > 0.999f) esmations$focusOutline = 1f;
    }

    @Inject(method = "setText", at = @At("HEAD"))
    private void esmations$animatePresetTextChange(String text, CallbackInfo ci) {
        // Runs at HEAD, before the field stores the new text.
        if (!EsmationsConfig.presetTextMorph()) return;
        PresetTextMorph.beforeSetText((class_342)(Object)this, text);
    }

    @Inject(method = "renderWidget", at = @At("RETURN"))
    private void esmations$renderPresetTextMorph(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        class_342 field = (class_342)(Object)this;
        // Restoring and morph drawing happen only on frames where the head hook swapped the
        // provider.
        if (!esmations$presetMorphProviderSwapped) return;
        field_2099 = esmations$storedRenderTextProvider;
        esmations$storedRenderTextProvider = null;
        esmations$presetMorphProviderSwapped = false;

        String display = PresetTextMorph.display(field);
        class_310 client = class_310.method_1551();
        // Nothing is drawn when there is no client or the morph string is empty.
        if (client == null || display.isEmpty()) return;

        int left = field.method_46426() + 4;
        int top = field.method_46427();
        int right = field.method_46426() + field.method_25368() - 4;
        int bottom = field.method_46427() + field.method_25364();
        // The text is vertically centered for an 8-pixel line and trimmed to the field width minus
        // 8, with at least 1 to guard very narrow fields.
        int y = field.method_46427() + (field.method_25364() - 8) / 2;
        String visible = client.field_1772.method_27523(display, Math.max(1, field.method_25368() - 8));

        // The calls around the draw receive the inner rectangle, 4 pixels in from each side.
        context.method_44379(left, top, right, bottom);
        context.method_25303(client.field_1772, visible, left, y, esmations$fade(-2039584));
        context.method_44380();
    }

    /**
     * require = 0 makes each color hook optional, so the mixin still applies if a matching call is
     * absent.
     */
    @ModifyArg(
        method = "renderWidget",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/DrawContext;fill(IIIII)V"), index = 4, require = 0
    )
    private int esmations$fadeFieldFill(int color) {
        // Only fills drawn in exactly -1 or -6250336 are recolored, to a gray from 160 (unfocused)
        // to 255 (focused); focus 0.5 gives round(207.5)=208 per channel. All fills are then
        // faded.
        if (EsmationsConfig.textFieldFocusFade() && (color == -1 || color == -6250336)) {
            int gray = 160;
            int channel = Math.max(0, Math.min(255, Math.round(gray + (255 - gray) * esmations$focusOutline)));
            color = 0xFF000000 | channel << 16 | channel << 8 | channel;
        }
        return esmations$fade(color);
    }

    @ModifyArg(
        method = "renderWidget",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/DrawContext;fill(Lnet/minecraft/client/render/RenderLayer;IIIII)V"), index = 5, require = 0
    )
    private int esmations$fadeFieldCursor(int color) {
        // The color is argument 5 here because a render layer comes first.
        return esmations$fade(color);
    }

    @ModifyArg(
        method = "renderWidget",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/DrawContext;drawTextWithShadow(Lnet/minecraft/client/font/TextRenderer;Lnet/minecraft/text/OrderedText;III)I"), index = 4, require = 0
    )
    private int esmations$fadeOrderedFieldText(int color) {
        // Each drawTextWithShadow overload has its own hook; the color is argument 4 in all of
        // them.
        return esmations$fade(color);
    }

    @ModifyArg(
        method = "renderWidget",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/DrawContext;drawTextWithShadow(Lnet/minecraft/client/font/TextRenderer;Lnet/minecraft/text/Text;III)I"), index = 4, require = 0
    )
    private int esmations$fadeTextFieldPlaceholder(int color) {
        return esmations$fade(color);
    }

    @ModifyArg(
        method = "renderWidget",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/DrawContext;drawTextWithShadow(Lnet/minecraft/client/font/TextRenderer;Ljava/lang/String;III)I"), index = 4, require = 0
    )
    private int esmations$fadeStringFieldText(int color) {
        return esmations$fade(color);
    }

    private int esmations$fade(int color) {
        class_310 client = class_310.method_1551();
        // When InWorldOverlayFadeComposer manages the client, colors pass through untouched.
        if (InWorldOverlayFadeComposer.isManaged(client)) return color;

        boolean entering = SceneEntrance.applies(client);
        boolean leaving = SceneEntrance.isForegroundExitActive();
        float tabAlpha = CreateWorldTabAnimations.alphaFor(this);
        // With no entrance or exit running and tab alpha near 1, the color is returned unchanged.
        if (!entering && !leaving && tabAlpha >= 0.999f) return color;

        // Alpha is entrance alpha (only while entering) × tab alpha × (1 − exit progress while
        // leaving); 0.8 × 1 × 0.75 = 0.6 turns an opaque byte into 153.
        float alpha = entering ? SceneEntrance.alphaFor(this) : 1f;
        alpha *= tabAlpha;
        if (leaving) alpha *= 1f - SceneEntrance.foregroundExitProgress();
        int originalAlpha = color >>> 24 & 255;
        // A zero alpha byte counts as 255, so colors given without alpha still fade.
        if (originalAlpha == 0) originalAlpha = 255;
        int nextAlpha = Math.max(0, Math.min(255, Math.round(originalAlpha * Math.max(0f, Math.min(1f, alpha)))));
        return color & 0x00FFFFFF | nextAlpha << 24;
    }
}
