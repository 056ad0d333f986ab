/*
 * Records a removal start time per entry in a weak-keyed map, so the record is kept no longer than
 * the entry. beginRemoval starts the clock once; progress, alpha, scale and slide are derived on
 * demand from the elapsed time and the configured speed, and clearRemoval forgets the entry.
 */
package dev.talraro.esmations.animation;

import dev.talraro.esmations.config.EsmationsConfig;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * One entry-removal clock per WorldGen row.
 */
public final class WorldGenEntryAnimations {
    private static final long REMOVE_NANOS = 285_000_000L;
    private static final Map<Object, Long> REMOVALS = new WeakHashMap<>();

    private WorldGenEntryAnimations() {
    }

    /**
     * Returns false for null or for an entry already removing, so the start time is never reset.
     */
    public static boolean beginRemoval(Object entry) {
        if (entry == null || REMOVALS.containsKey(entry)) return false;
        REMOVALS.put(entry, System.nanoTime());
        return true;
    }

    public static boolean isRemoving(Object entry) {
        return entry != null && REMOVALS.containsKey(entry);
    }

    public static float removalProgress(Object entry) {
        Long started = REMOVALS.get(entry);
        if (started == null) return 0.0f;
        // 285 ms is divided by the speed (at least 0.05), with a floor of 90 ms: speed 2 gives 142
        // ms, and speed 10 gives 28 ms, raised to 90.
        long duration = Math.max(90_000_000L, (long) (REMOVE_NANOS / Math.max(0.05, EsmationsConfig.buttonSpeed())));
        return clamp01((System.nanoTime() - started) / (float) duration);
    }

    public static boolean removalComplete(Object entry) {
        return isRemoving(entry) && removalProgress(entry) >= 1.0f;
    }

    /**
     * At progress 0.5, easeInCubic gives 0.125, so alpha is 0.875, scale 0.9875 and slide 1.75.
     */
    public static float removalAlpha(Object entry) {
        if (!isRemoving(entry)) return 1.0f;
        return 1.0f - easeInCubic(removalProgress(entry));
    }

    public static float removalScale(Object entry) {
        if (!isRemoving(entry)) return 1.0f;
        return 1.0f - easeInCubic(removalProgress(entry)) * 0.1f;
    }

    public static float removalSlide(Object entry) {
        if (!isRemoving(entry)) return 0.0f;
        return 14.0f * easeInCubic(removalProgress(entry));
    }

    public static void clearRemoval(Object entry) {
        if (entry != null) REMOVALS.remove(entry);
    }

    private static float clamp01(float value) {
        return Math.max(0.0f, Math.min(1.0f, value));
    }

    private static float easeInCubic(float value) {
        float t = clamp01(value);
        return t * t * t;
    }
}
