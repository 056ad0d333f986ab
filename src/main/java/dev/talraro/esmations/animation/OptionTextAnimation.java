package dev.talraro.esmations.animation;

import dev.talraro.esmations.config.EsmationsConfig;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_357;
import net.minecraft.class_4587;

/**
 * When a button's message changes, such as a cycling option's value, the old label slides up and
 * fades out while the new one rises into place. Sliders are left alone: their label follows the
 * handle and changes on every drag step.
 */
public final class OptionTextAnimation {
    /**
     * Weak keys, so the state of a discarded widget goes away with it.
     */
    private static final Map<Object, State> STATES = new WeakHashMap<>();
    private static final long DURATION = 220_000_000L;
    private static final float SLIDE = 7.0F;

    private OptionTextAnimation() {
    }

    public static boolean draw(class_332 context, class_327 textRenderer, class_339 widget, class_2561 text,
                               int left, int top, int right, int bottom, int color) {
        if (widget instanceof class_357) return false;
        String current = text.getString();
        State state = STATES.computeIfAbsent(widget, key -> new State());
        long now = System.nanoTime();
        // The first label seen is taken as it is; only later changes animate.
        if (state.text == null) {
            state.text = current;
            return false;
        }
        if (!current.equals(state.text)) {
            state.previous = state.text;
            state.text = current;
            state.changedAt = now;
        }
        if (state.previous == null) return false;
        float t = (now - state.changedAt) / (DURATION / (float) Math.max(0.05, EsmationsConfig.buttonSpeed()));
        if (t >= 1.0F) {
            state.previous = null;
            return false;
        }
        float eased = 1.0F - (1.0F - t) * (1.0F - t) * (1.0F - t);
        int textY = (top + bottom - textRenderer.field_2000) / 2 + 1;
        int centerX = (left + right) / 2;
        clip(context, widget, left, top, right, bottom);
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        matrices.method_46416(0.0F, -SLIDE * eased, 0.0F);
        context.method_25300(textRenderer, textRenderer.method_27523(state.previous, right - left), centerX, textY,
            withAlpha(color, 1.0F - eased));
        matrices.method_22909();
        matrices.method_22903();
        matrices.method_46416(0.0F, SLIDE * (1.0F - eased), 0.0F);
        context.method_25300(textRenderer, textRenderer.method_27523(current, right - left), centerX, textY, withAlpha(color, eased));
        matrices.method_22909();
        context.method_44380();
        return true;
    }

    /** The clip follows the widget's animated scale and offset, as the default label's does. */
    private static void clip(class_332 context, class_339 widget, int left, int top, int right, int bottom) {
        if (!(widget instanceof ClickableWidgetAnimationAccess animated)) {
            context.method_44379(left, top, right, bottom);
            return;
        }
        float scale = animated.esmations$getRenderedScale();
        float centerX = widget.method_46426() + widget.method_25368() * 0.5F + animated.esmations$getRenderedOffsetX();
        float centerY = widget.method_46427() + widget.method_25364() * 0.5F + animated.esmations$getRenderedOffsetY();
        float baseX = widget.method_46426() + widget.method_25368() * 0.5F;
        float baseY = widget.method_46427() + widget.method_25364() * 0.5F;
        context.method_44379((int) Math.floor(centerX + (left - baseX) * scale), (int) Math.floor(centerY + (top - baseY) * scale),
            (int) Math.ceil(centerX + (right - baseX) * scale), (int) Math.ceil(centerY + (bottom - baseY) * scale));
    }

    /** Scales the colour's alpha, keeping at least 4 so the text is never drawn opaque. */
    private static int withAlpha(int color, float alpha) {
        int original = color >>> 24 == 0 ? 255 : color >>> 24;
        int scaled = Math.max(4, Math.round(original * Math.max(0.0F, Math.min(1.0F, alpha))));
        return color & 0x00FFFFFF | scaled << 24;
    }

    private static final class State {
        String text;
        String previous;
        long changedAt;
    }
}
