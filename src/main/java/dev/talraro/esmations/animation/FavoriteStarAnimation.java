/*
 * Animates the favorite star for each entry, keyed weakly by the entry object. clicked starts a
 * press pulse, and for an entry not yet drawn it seeds the amount at the old state so draw eases
 * it to the new one. draw advances the fill amount and the pulse each frame and paints both glyphs
 * under a scale about the star's center. Either method creates an entry's state on first use.
 */
package dev.talraro.esmations.animation;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;

/**
 * Per-entry state for the favorite star.
 *
 * <p>The outline and filled glyph are both drawn at the same origin while their
 * opacities are complementary. This avoids adding or removing any layout width
 * when an entry is favorited.</p>
 */
public final class FavoriteStarAnimation {
    private static final Map<Object, State> STATES = new WeakHashMap<>();
    private static final int GRAY = 0xB0B0B0;
    private static final int GOLD = 0xFFD35A;
    private static final long PRESS_DURATION = 360_000_000L;

    private FavoriteStarAnimation() {
    }

    public static void clicked(Object entry, boolean favorite) {
        State state = STATES.computeIfAbsent(entry, key -> new State());
        long now = System.nanoTime();
        // favorite is the new state here, so an undrawn entry starts from the opposite value and
        // the change still animates.
        if (!state.initialized) {
            state.amount = favorite ? 0.0F : 1.0F;
            state.initialized = true;
        }
        state.lastFrame = now;
        state.pressedAt = now;
    }

    public static void draw(class_332 context, class_327 font, Object entry, int x, int y, boolean favorite) {
        State state = STATES.computeIfAbsent(entry, key -> new State());
        long now = System.nanoTime();
        float dt = state.lastFrame == 0L ? 0.016F : Math.min(0.05F, (now - state.lastFrame) / 1_000_000_000.0F);
        if (!state.initialized) {
            state.amount = favorite ? 1.0F : 0.0F;
            state.initialized = true;
        }
        state.lastFrame = now;

        float target = favorite ? 1.0F : 0.0F;
        // A rate of 10 per second closes about 15% of the gap in a 16 ms frame.
        state.amount += (target - state.amount) * (1.0F - (float) Math.exp(-10.0F * dt));
        if (Math.abs(state.amount - target) < 0.003F) {
            state.amount = target;
        }

        // p runs 0..1 over 360 ms after a click and stays 1 otherwise, which gives scale 1.
        float p = state.pressedAt == 0L ? 1.0F : (now - state.pressedAt) / (float) PRESS_DURATION;
        if (p >= 1.0F) {
            state.pressedAt = 0L;
            p = 1.0F;
        }

        // Compress quickly, overshoot outward, then settle.
        float scale;
        // Scale goes from 1 to 0.81 by p 0.28, up to 1.15 by p 0.68, and back to 1 at p 1; at p
        // 0.48 it is halfway up, at 0.98.
        if (p < 0.28F) {
            scale = 1.0F - 0.19F * ease(p / 0.28F);
        } else if (p < 0.68F) {
            scale = 0.81F + 0.34F * ease((p - 0.28F) / 0.40F);
        } else {
            scale = 1.15F - 0.15F * ease((p - 0.68F) / 0.32F);
        }

        class_4587 matrices = context.method_51448();
        // The center uses the wider glyph, so both glyphs share one pivot.
        float cx = x + Math.max(font.method_1727("☆"), font.method_1727("★")) / 2.0F;
        float cy = y + 4.5F;
        // Translate, scale and translate back scale about (cx, cy) instead of the origin.
        matrices.method_22903();
        matrices.method_46416(cx, cy, 0.0F);
        matrices.method_22905(scale, scale, 1.0F);
        matrices.method_46416(-cx, -cy, 0.0F);

        float amount = state.amount;
        // Glyphs that are nearly invisible are not drawn at all.
        if (amount < 0.997F) {
            drawGlyph(context, font, "☆", x, y, color(GRAY, GOLD, amount), 1.0F - amount);
        }
        if (amount > 0.003F) {
            drawGlyph(context, font, "★", x, y, color(GRAY, GOLD, amount), amount);
        }

        matrices.method_22909();
    }

    private static void drawGlyph(class_332 context, class_327 font, String glyph, int x, int y, int rgb, float opacity) {
        int alpha = Math.round(opacity * 255.0F);
        // Alpha values under 5 out of 255 are not drawn.
        if (alpha < 5) {
            return;
        }
        context.method_25303(font, glyph, x, y, (alpha << 24) | rgb);
    }

    private static int color(int a, int b, float amount) {
        // Channel-wise blend: at amount 0.5, red goes from 176 to 255, giving 176 + 79 × 0.5 =
        // 215.5, rounded to 216.
        int r = Math.round((a >> 16 & 255) + ((b >> 16 & 255) - (a >> 16 & 255)) * amount);
        int g = Math.round((a >> 8 & 255) + ((b >> 8 & 255) - (a >> 8 & 255)) * amount);
        int blue = Math.round((a & 255) + ((b & 255) - (a & 255)) * amount);
        return r << 16 | g << 8 | blue;
    }

    private static float ease(float t) {
        t = Math.max(0.0F, Math.min(1.0F, t));
        return t * t * (3.0F - 2.0F * t);
    }

    private static final class State {
        float amount;
        long lastFrame;
        long pressedAt;
        boolean initialized;
    }
}
