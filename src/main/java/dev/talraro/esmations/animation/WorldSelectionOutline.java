/*
 * Keeps one animation state per screen in a weak map, so a state goes away once its screen is no
 * longer referenced. updateSelection is meant to run each frame before animateY: it measures the
 * frame time that animateY reuses, eases the alpha toward 1 or 0, and after a full fade-out clears
 * the remembered selection and marks the position for a fresh start. visibleSelection and alpha
 * only read the state and never create it.
 */
package dev.talraro.esmations.animation;

import dev.talraro.esmations.config.EsmationsConfig;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_437;

/**
 * The world and server lists' selection outline, one per screen: it glides to the selected row,
 * and fades out in place when nothing is selected.
 */
public final class WorldSelectionOutline {
    private static final Map<Object, State> STATES = new WeakHashMap<>();

    private WorldSelectionOutline() {
    }

    public static void updateSelection(class_437 screen, Object selected) {
        State state = STATES.computeIfAbsent(screen, ignored -> new State());
        long now = System.nanoTime();
        // The first frame assumes 0.016 s, and the time step is capped at 0.05 s, so a 200 ms
        // stall moves the outline as if only 50 ms had passed.
        state.dt = state.lastAt == 0L ? 0.016f : Math.min(0.05f, (now - state.lastAt) / 1_000_000_000.0f);
        state.lastAt = now;
        // The last selection stays visible while the outline fades out.
        if (selected != null) state.visible = selected;
        float speed = (float) Math.max(0.05, EsmationsConfig.buttonSpeed());
        float target = selected != null ? 1.0f : 0.0f;
        // Each frame closes the fraction 1 - exp(-k * speed * dt) of the gap, with k 14 when
        // fading in and 18 when fading out; at speed 1 and dt 0.016, a fade-in from 0 gives 1 -
        // exp(-0.224), about 0.20.
        state.alpha += (target - state.alpha) * (1.0f - (float) Math.exp(-(target > state.alpha ? 14.0f : 18.0f) * speed * state.dt));
        // The ease only ever nears its target, so it is snapped at the ends to let fades finish.
        if (state.alpha < 0.001f) state.alpha = 0.0f;
        else if (state.alpha > 0.999f) state.alpha = 1.0f;
        // Clearing initialized makes the next selection place the outline straight on its row
        // instead of gliding from an old position.
        if (state.alpha <= 0.0f && selected == null) {
            state.visible = null;
            state.initialized = false;
        }
    }

    public static Object visibleSelection(class_437 screen) {
        State state = STATES.get(screen);
        return state == null ? null : state.visible;
    }

    public static float alpha(class_437 screen) {
        State state = STATES.get(screen);
        return state == null ? 0.0f : state.alpha;
    }

    public static int animateY(class_437 screen, int rawTop) {
        State state = STATES.computeIfAbsent(screen, ignored -> new State());
        if (!state.initialized) {
            state.y = rawTop;
            state.initialized = true;
        }
        float speed = (float) Math.max(0.05, EsmationsConfig.buttonSpeed());
        state.y += (rawTop - state.y) * (1.0f - (float) Math.exp(-12.0f * speed * state.dt));
        // The same ease as the alpha with k 12, snapped within 0.06 px so the rounded result
        // settles.
        if (Math.abs(state.y - rawTop) < 0.06f) state.y = rawTop;
        return Math.round(state.y);
    }

    private static final class State {
        Object visible;
        float alpha;
        float y;
        float dt = 0.016f;
        long lastAt;
        boolean initialized;
    }
}
