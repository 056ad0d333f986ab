/*
 * Keeps one outline state per owner in a weak-keyed map and advances it on every update call. The
 * vertical position eases toward the selected row's y, and alpha eases toward 1 or 0 depending on
 * whether a selection exists. Both steps use frame-time-based exponential smoothing scaled by the
 * configured speed. The returned Sample is hidden until a first target is seen or while alpha is
 * near zero.
 */
package dev.talraro.esmations.animation;

import dev.talraro.esmations.config.EsmationsConfig;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Tracks the single shared selection outline independently of the selected
 * row itself. It glides toward the selected row, fades out when nothing is
 * selected and fades back in for a new target.
 */
public final class WorldGenSelectionOutline {
    private static final Map<Object, State> STATES = new WeakHashMap<>();

    private WorldGenSelectionOutline() {
    }

    public static Sample update(Object owner, Object selected, int selectedY, boolean forceExit) {
        State state = STATES.computeIfAbsent(owner, ignored -> new State());
        long now = System.nanoTime();
        // The first call assumes 16 ms, and gaps are capped at 50 ms so a stall does not jump the
        // outline.
        float dt = state.lastAt == 0L ? 0.016f : Math.min(0.05f, (now - state.lastAt) / 1_000_000_000.0f);
        state.lastAt = now;
        // With no selection the target is kept, so the outline fades out where it was.
        if (selected != null && !forceExit) {
            state.targetY = selectedY;
            // The first target snaps into place instead of gliding in from 0.
            if (!state.initialized) {
                state.currentY = selectedY;
                state.initialized = true;
            }
        }
        float speed = (float) Math.max(0.05, EsmationsConfig.buttonSpeed());
        if (state.initialized) {
            // At speed 1 and dt 0.016, the response is 1 − e^−0.192, about 0.175 of the remaining
            // distance.
            float moveResponse = 1.0f - (float) Math.exp(-12.0f * speed * dt);
            state.currentY += (state.targetY - state.currentY) * moveResponse;
            if (Math.abs(state.currentY - state.targetY) < 0.06f) state.currentY = state.targetY;
        }
        float targetAlpha = selected != null && !forceExit ? 1.0f : 0.0f;
        // Fading out uses rate 18 against 14 for fading in, so it is slightly quicker.
        float fadeResponse = 1.0f - (float) Math.exp(-(targetAlpha > state.alpha ? 14.0f : 18.0f) * speed * dt);
        state.alpha += (targetAlpha - state.alpha) * fadeResponse;
        if (state.alpha < 0.001f) state.alpha = 0.0f;
        else if (state.alpha > 0.999f) state.alpha = 1.0f;
        if (!state.initialized || state.alpha <= 0.001f) return Sample.HIDDEN;
        return new Sample(state.currentY, state.alpha, true);
    }

    public record Sample(float y, float alpha, boolean visible) {
        private static final Sample HIDDEN = new Sample(0.0f, 0.0f, false);
    }

    private static final class State {
        float currentY;
        float targetY;
        float alpha;
        long lastAt;
        boolean initialized;
    }
}
