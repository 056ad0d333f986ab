/*
 * Holds a single tooltip animation in static fields, shared by all callers and tied to one owner
 * object at a time. Each frame, beginScreenFrame resets the per-frame flags, show records or
 * replaces the current state without drawing, and renderTop later retires a tooltip that show
 * skipped, then draws it. Tooltips count as the same when their code points match. When the text
 * changes, the old state moves into the single outgoing slot and fades from whatever alpha it had
 * reached, so a third change in quick succession drops the older fading tooltip.
 */
package dev.talraro.esmations.animation;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5481;

/**
 * Persistent full-text tooltip renderer for stat cells.
 *
 * <p>This state keeps the tooltip stable while its text stays the same,
 * updates its position, fades between different tooltips and reveals the
 * text character by character.</p>
 */
public final class StatsTooltipAnimations {

    /**
     * Durations are compared against differences of System.nanoTime values, giving a 170 ms
     * fade-in and a 150 ms fade-out.
     */
    private static final long FADE_IN_NANOS = 170_000_000L;
    private static final long FADE_OUT_NANOS = 150_000_000L;
    /**
     * Below this alpha only the background is drawn; the text alpha byte is clamped to at least 4,
     * matching this threshold.
     */
    private static final float TEXT_ALPHA_MIN = 4.0f / 255.0f;

    /**
     * Compared by identity; a different owner discards both states so a tooltip never carries over
     * between owners.
     */
    private static Object owner;
    private static State current;
    private static State outgoing;
    /**
     * Set by show and cleared by beginScreenFrame; renderTop reads it to decide whether the
     * current tooltip is still wanted.
     */
    private static boolean seenThisFrame;
    private static boolean outgoingRenderedThisFrame;

    private StatsTooltipAnimations() {
    }

    /**
     * Must run before show each frame, or seenThisFrame stays true from the last frame and a
     * tooltip that is no longer shown never fades out.
     */
    public static void beginScreenFrame() {
        seenThisFrame = false;
        outgoingRenderedThisFrame = false;
    }

    /**
     * Unlike beginScreenFrame, it leaves the per-frame flags alone and resets state only when the
     * owner changes.
     */
    public static void beginFrame(Object newOwner) {
        if (owner != newOwner) {
            owner = newOwner;
            current = null;
            outgoing = null;
        }
    }

    /**
     * Text with the same code points but different styling keeps its state, so only text and
     * position refresh and the fade and typing do not restart.
     */
    public static void show(Object newOwner, class_332 context, class_327 renderer, class_2561 text, int mouseX, int mouseY) {
        if (text == null) return;
        if (owner != newOwner) beginFrame(newOwner);
        long now = System.nanoTime();
        class_5481 orderedText = text.method_30937();
        String signature = signature(orderedText);
        // The box sits 12 px right of and 12 px above the cursor, with a fixed height of 8.
        Geometry geometry = new Geometry(mouseX + 12, mouseY - 12, renderer.method_27525(text), 8);
        if (current != null && current.signature.equals(signature)) {
            current.text = text;
            current.geometry = geometry;
        } else {
            // The old state fades from its current entry alpha: if it is replaced 85 ms into its
            // 170 ms fade-in, smoothStep(0.5) is 0.5, so it fades out from 0.5.
            if (current != null) {
                current.beginExit(now);
                outgoing = current;
            }
            current = new State(signature, text, geometry, now, countCharacters(orderedText));
        }
        seenThisFrame = true;
    }

    public static void endFrame(Object frameOwner, class_332 context, class_327 renderer) {
        // Drawing happens in renderTop.
    }

    /**
     * The outgoing tooltip is drawn before the current one so the newer tooltip lands on top.
     */
    public static void renderTop(class_332 context, class_327 renderer) {
        long now = System.nanoTime();
        if (!seenThisFrame && current != null) {
            current.beginExit(now);
            outgoing = current;
            current = null;
        }
        renderOutgoing(context, renderer, now);
        if (current != null) renderState(context, renderer, current, current.entryAlpha(now), now);
    }

    /**
     * A clear from an owner that no longer holds the state is ignored.
     */
    public static void clear(Object oldOwner) {
        if (owner != oldOwner) return;
        owner = null;
        current = null;
        outgoing = null;
        seenThisFrame = false;
        outgoingRenderedThisFrame = false;
    }

    /**
     * Once its alpha drops to 0.001 or below, the outgoing state is released instead of drawn.
     */
    private static void renderOutgoing(class_332 context, class_327 renderer, long now) {
        if (outgoing == null || outgoingRenderedThisFrame) return;
        float alpha = outgoing.exitAlpha(now);
        if (alpha <= 0.001f) {
            outgoing = null;
            return;
        }
        renderState(context, renderer, outgoing, alpha, now);
        outgoingRenderedThisFrame = true;
    }

    private static void renderState(class_332 context, class_327 renderer, State state, float alpha, long now) {
        if (state == null || alpha <= 0.001f) return;
        Geometry g = state.geometry;
        context.method_51452();
        context.method_51448().method_22903();
        context.method_51448().method_46416(0.0f, 0.0f, 500.0f);
        // The background alpha scales with fade up to 192 and never drops below 1; at alpha 0.5 it
        // is 96, giving black at 0x60 alpha, drawn 3 px beyond the box on each side.
        int backgroundAlpha = Math.max(1, Math.min(192, Math.round(192.0f * alpha)));
        int background = backgroundAlpha << 24;
        context.method_25296(g.x - 3, g.y - 3, g.x + g.width + 3, g.y + g.height + 3, background, background);
        if (alpha >= TEXT_ALPHA_MIN) {
            int visible = visibleCharacters(state.characterCount, state.enteredAt, now);
            class_5481 ordered = state.text.method_30937();
            // Fully typed text uses the ordered text directly instead of wrapping it in a prefix.
            class_5481 partial = visible >= state.characterCount ? ordered : prefix(ordered, visible);
            int alphaByte = Math.max(4, Math.min(255, Math.round(alpha * 255.0f)));
            int color = (alphaByte << 24) | 0x00FFFFFF;
            context.method_35720(renderer, partial, g.x, g.y, color);
        }
        context.method_51452();
        context.method_51448().method_22909();
    }

    /**
     * Only code points are collected, so style differences never change the signature.
     */
    private static String signature(class_5481 text) {
        StringBuilder out = new StringBuilder();
        text.accept((index, style, codePoint) -> {
            out.appendCodePoint(codePoint);
            return true;
        });
        return out.toString();
    }

    private static int countCharacters(class_5481 text) {
        int[] count = {0};
        text.accept((index, style, codePoint) -> {
            count[0]++;
            return true;
        });
        return count[0];
    }

    /**
     * The reveal takes 18 ms per character, clamped to 280 to 900 ms. For 30 characters that is
     * 540 ms, and at 270 ms t is 0.5, so ceil(15) gives 15 characters. Once started, at least one
     * character shows; an enteredAt of 0 means not started.
     */
    private static int visibleCharacters(int characterCount, long enteredAt, long now) {
        if (characterCount <= 0 || enteredAt == 0L) return 0;
        long duration = Math.max(280_000_000L, Math.min(900_000_000L, characterCount * 18_000_000L));
        float t = Math.max(0.0f, Math.min(1.0f, (float) (now - enteredAt) / duration));
        return Math.min(characterCount, Math.max(1, (int) Math.ceil(characterCount * t)));
    }

    /**
     * Visitors see only the first limit code points. Upstream iteration is stopped on the last
     * allowed point, but false is returned only if the downstream visitor itself stopped.
     */
    private static class_5481 prefix(class_5481 source, int limit) {
        if (limit <= 0) return class_5481.field_26385;
        return visitor -> {
            int[] count = {0};
            boolean[] downstreamStopped = {false};
            source.accept((index, style, codePoint) -> {
                if (count[0] >= limit) return false;
                count[0]++;
                boolean keepGoing = visitor.accept(index, style, codePoint);
                if (!keepGoing) downstreamStopped[0] = true;
                return keepGoing && count[0] < limit;
            });
            return !downstreamStopped[0];
        };
    }

    /**
     * Computes 3t² − 2t³ on input clamped to 0..1, so 0 maps to 0, 0.5 to 0.5 and 1 to 1.
     */
    private static float smoothStep(float value) {
        float t = Math.max(0.0f, Math.min(1.0f, value));
        return t * t * (3.0f - 2.0f * t);
    }

    private record Geometry(int x, int y, int width, int height) {
    }

    /**
     * Text and geometry change in place for a matching signature; an exitAt of 0 means the exit
     * fade has not begun.
     */
    private static final class State {
        private final String signature;
        private class_2561 text;
        private Geometry geometry;
        private final long enteredAt;
        private final int characterCount;
        private long exitAt;
        private float alphaAtExit = 1.0f;

        private State(String signature, class_2561 text, Geometry geometry, long enteredAt, int characterCount) {
            this.signature = signature;
            this.text = text;
            this.geometry = geometry;
            this.enteredAt = enteredAt;
            this.characterCount = characterCount;
        }

        private float entryAlpha(long now) {
            return StatsTooltipAnimations.smoothStep((now - enteredAt) / (float) FADE_IN_NANOS);
        }

        /**
         * Repeated calls keep the first exit time and alpha, so the fade is not restarted.
         */
        private void beginExit(long now) {
            if (exitAt != 0L) return;
            alphaAtExit = entryAlpha(now);
            exitAt = now;
        }

        /**
         * Before the exit, this follows the entry curve; after it, the captured alpha falls along
         * smoothStep over 150 ms.
         */
        private float exitAlpha(long now) {
            if (exitAt == 0L) return entryAlpha(now);
            return alphaAtExit * (1.0f - StatsTooltipAnimations.smoothStep((now - exitAt) / (float) FADE_OUT_NANOS));
        }
    }
}
