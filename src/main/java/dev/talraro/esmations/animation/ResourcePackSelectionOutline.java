/*
 * Animates a selection outline's opacity and row position, keeping separate state for each owner
 * object. Each call to update advances an exponential fade toward shown or hidden using the time
 * since that owner's previous call. When the selection changes, the outline fades out, jumps to
 * the new row while invisible, then fades back in. State sits in a weak map, so an owner's entry
 * can be dropped once nothing else references the owner.
 */
package dev.talraro.esmations.animation;

import dev.talraro.esmations.config.EsmationsConfig;

import java.util.Map;
import java.util.WeakHashMap;

public final class ResourcePackSelectionOutline {
    private static final Map<Object, State> STATES = new WeakHashMap<>();

    private ResourcePackSelectionOutline() {
    }
    public record Sample(int y, float alpha, boolean visible) {
        private static final Sample HIDDEN = new Sample(0, 0f, false);
    }

    private static final class State {
        Object current;
        Object pending;
        int currentY;
        int pendingY;
        float alpha;
        long lastAt;
    }
    public static Sample update(Object owner, Object selected, int selectedY, boolean forceExit) {
        State s = STATES.computeIfAbsent(owner, k -> new State());
        long now = System.nanoTime();
        // The first call assumes a 16 ms frame. Later gaps are capped at 50 ms, so a long stall
        // advances the fade by at most one large step.
        float dt = s.lastAt == 0L ? 0.016f : Math.min(0.05f, (now - s.lastAt) / 1_000_000_000f);
        s.lastAt = now;

        if (selected != null && !forceExit) {
            if (s.current == null) {
                s.current = selected;
                s.currentY = selectedY;
                s.pending = null;
                s.alpha = 0f;
            } else if (s.current == selected) {
                s.currentY = selectedY;
                s.pending = null;
            } else {
                // Selection switching is split into exit -> move -> entrance.
                s.pending = selected;
                s.pendingY = selectedY;
            }
        }

        // A pending selection keeps the outline fading out until it has been swapped in below.
        boolean switching = s.pending != null && s.pending != s.current;
        boolean shouldHide = forceExit || selected == null || switching;
        float target = shouldHide ? 0f : 1f;

        float speed = (float) EsmationsConfig.buttonSpeed();
        // Fading in uses rate 12.5 and fading out uses 15.5, both scaled by the configured button
        // speed.
        float rate = (target > s.alpha ? 12.5f : 15.5f) * speed;
        // The frame-rate-independent step is 1 - e^(-rate*dt). For example, at speed 1, fading in
        // with dt 0.016 gives a response of about 0.18, so alpha moves from 0 to about 0.18.
        float response = 1f - (float) Math.exp(-rate * dt);
        s.alpha += (target - s.alpha) * response;

        // The pending row is adopted only after alpha is effectively zero, so the jump to the new
        // row is never visible. A forced exit keeps the pending value instead of applying it.
        if (target <= 0f && s.alpha < 0.001f) {
            s.alpha = 0f;
            if (!forceExit && s.pending != null) {
                s.current = s.pending;
                s.currentY = s.pendingY;
                s.pending = null;
            } else if (selected == null) {
                s.current = null;
                s.pending = null;
            }
        } else if (target >= 1f && s.alpha > 0.999f) {
            s.alpha = 1f;
        }

        // Values at or below 0.001 are reported as hidden rather than as a nearly transparent
        // outline.
        if (s.current == null || s.alpha <= 0.001f) return Sample.HIDDEN;
        return new Sample(s.currentY, s.alpha, true);
    }

    public static void clear() {
        STATES.clear();
    }
}
