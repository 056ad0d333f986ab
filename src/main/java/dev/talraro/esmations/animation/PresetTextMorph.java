package dev.talraro.esmations.animation;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_342;

/**
 * Picking another superflat preset morphs the preset field: the common start stays, the old tail
 * is erased, then the new tail is typed in, at the tooltip typing pace.
 */
public final class PresetTextMorph {
    /**
     * Weak keys, so a closed screen's field goes away with it.
     */
    private static final Map<class_342, State> STATES = new WeakHashMap<>();

    private PresetTextMorph() {
    }

    public static void register(class_342 field) {
        STATES.put(field, new State());
    }

    public static void beforeSetText(class_342 field, String text) {
        State state = STATES.get(field);
        if (state == null) return;
        // During a running morph this is the text on screen, not the field's target.
        String old = display(field);
        if (old.equals(text)) return;
        int common = 0;
        while (common < old.length() && common < text.length() && old.charAt(common) == text.charAt(common)) common++;
        state.from = old;
        state.to = text;
        state.common = common;
        state.startedAt = System.nanoTime();
    }

    public static boolean isAnimating(class_342 field) {
        State state = STATES.get(field);
        if (state == null || state.to == null) return false;
        if (phase(state, System.nanoTime()) == null) {
            state.to = null;
            return false;
        }
        return true;
    }

    public static String display(class_342 field) {
        State state = STATES.get(field);
        if (state == null || state.to == null) return field.method_1882();
        String shown = phase(state, System.nanoTime());
        return shown == null ? state.to : shown;
    }

    /** The text shown now, or null once the morph has ended. */
    private static String phase(State state, long now) {
        String oldTail = state.from.substring(state.common);
        String newTail = state.to.substring(state.common);
        String start = state.to.substring(0, state.common);
        // Erasing takes half the time typing would for the same length.
        long eraseNanos = oldTail.isEmpty() ? 0L : duration(oldTail) / 2L;
        long elapsed = now - state.startedAt;
        if (elapsed < eraseNanos) {
            int erased = (int) Math.ceil(oldTail.length() * (elapsed / (double) eraseNanos));
            return start + oldTail.substring(0, oldTail.length() - Math.min(oldTail.length(), erased));
        }
        if (newTail.isEmpty()) return null;
        long typeStart = state.startedAt + eraseNanos;
        if (now - typeStart >= duration(newTail)) return null;
        int typed = newTail.codePointCount(0, newTail.length());
        return start + TooltipAnimations.prefix(newTail,
            now == typeStart ? 0 : TooltipAnimations.visibleCharacters(typed, typeStart, now));
    }

    private static long duration(String text) {
        // The same bounds as the tooltip text: 18 ms a character, within 280 to 950 ms.
        return Math.max(TooltipAnimations.TYPE_MIN_NANOS, Math.min(TooltipAnimations.TYPE_MAX_NANOS,
            text.codePointCount(0, text.length()) * TooltipAnimations.TYPE_PER_CHARACTER_NANOS));
    }

    private static final class State {
        String from;
        String to;
        int common;
        long startedAt;
    }
}
