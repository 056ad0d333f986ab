/*
 * Animates switching between stats categories as a two-phase slide, scale and fade.
 * markRequestedIndex records the target category; intercept, consulted when the screen would
 * switch lists, swallows that switch and starts EXIT. tick waits out EXIT, performs the deferred
 * switch with internalSwitch set so intercept lets it through, then runs ENTER and commits the
 * index. sample and sampleCurrent give the transform for the current moment. All state is static
 * and tied to the one screen passed to register, until clear.
 */
package dev.talraro.esmations.animation;

import dev.talraro.esmations.config.EsmationsConfig;
import dev.talraro.esmations.mixin.StatsScreenAccessor;

import net.minecraft.class_310;
import net.minecraft.class_4280;
import net.minecraft.class_447;

/** Plays a category-aware slide/scale crossfade inside the already-open Stats screen. */
public final class StatsCategoryAnimations {
    private enum Phase { IDLE, EXIT, ENTER }
    /**
     * Offset, scale and alpha to apply; IDENTITY leaves drawing unchanged.
     */
    public record Sample(float x, float y, float scale, float alpha) {
        public static final Sample IDENTITY = new Sample(0f, 0f, 1f, 1f);
    }

    private static final long EXIT_NANOS = 155_000_000L;
    private static final long ENTER_NANOS = 235_000_000L;

    private static class_447 screen;
    private static Phase phase = Phase.IDLE;
    private static long phaseStartedAt;
    private static int currentIndex;
    private static int finalIndex;
    /**
     * -1 means no request is waiting.
     */
    private static int pendingRequestedIndex = -1;
    /**
     * -1, 0 or 1 from comparing the target index with the current one.
     */
    private static int direction;
    private static class_4280<?> requestedList;
    /**
     * True only while tick makes its own switch, so intercept does not swallow it.
     */
    private static boolean internalSwitch;

    private StatsCategoryAnimations() {}

    public static void register(class_447 openedScreen) {
        screen = openedScreen; phase = Phase.IDLE; phaseStartedAt = 0L;
        currentIndex = 0; finalIndex = 0; pendingRequestedIndex = -1; direction = 0; requestedList = null; internalSwitch = false;
    }

    public static void markRequestedIndex(class_447 owner, int index) {
        if (!EsmationsConfig.statsCategoryAnimations() || owner != screen || phase != Phase.IDLE) return;
        // Clamped to 0..2 and accepted only while idle.
        pendingRequestedIndex = Math.max(0, Math.min(2, index));
    }

    public static boolean intercept(class_447 owner, class_4280<?> requested) {
        if (!EsmationsConfig.statsCategoryAnimations()) { pendingRequestedIndex = -1; requestedList = null; phase = Phase.IDLE; return false; }
        if (owner == null || requested == null || owner != screen || internalSwitch) return false;
        // While animating, further switches are swallowed and any waiting request is dropped.
        if (phase != Phase.IDLE) { pendingRequestedIndex = -1; return true; }
        if (pendingRequestedIndex < 0) return false;
        // Re-selecting the current category needs no animation, so the switch proceeds.
        if (pendingRequestedIndex == currentIndex) { pendingRequestedIndex = -1; return false; }
        finalIndex = pendingRequestedIndex;
        pendingRequestedIndex = -1;
        direction = Integer.compare(finalIndex, currentIndex); requestedList = requested;
        phase = Phase.EXIT; phaseStartedAt = System.nanoTime();
        return true;
    }

    public static void tick(class_447 owner) {
        if (!EsmationsConfig.statsCategoryAnimations()) { phase = Phase.IDLE; phaseStartedAt = 0L; requestedList = null; pendingRequestedIndex = -1; direction = 0; return; }
        if (owner == null || owner != screen || phase == Phase.IDLE) return;
        long elapsed = System.nanoTime() - phaseStartedAt;
        if (phase == Phase.EXIT) {
            if (elapsed < scaledDuration(EXIT_NANOS)) return;
            internalSwitch = true;
            // finally clears the flag even if the switch throws.
            try { owner.method_19390(requestedList); } finally { internalSwitch = false; }
            // currentIndex keeps the old category until ENTER ends, so ENTER slides the same
            // distance as EXIT.
            requestedList = null; phase = Phase.ENTER; phaseStartedAt = System.nanoTime();
        } else if (phase == Phase.ENTER && elapsed >= scaledDuration(ENTER_NANOS)) {
            // The new category becomes current only after ENTER finishes.
            currentIndex = finalIndex; phase = Phase.IDLE; phaseStartedAt = 0L; direction = 0;
        }
    }

    public static Sample sampleCurrent() {
        if (!EsmationsConfig.statsCategoryAnimations()) return Sample.IDENTITY;
        class_310 client = class_310.method_1551();
        if (client.field_1755 instanceof class_447 stats && stats == screen && phase != Phase.IDLE) {
            return sample(stats, ((StatsScreenAccessor) stats).esmations$getSelectedStatList());
        }
        return Sample.IDENTITY;
    }

    public static Sample sample(class_447 owner, class_4280<?> list) {
        if (!EsmationsConfig.statsCategoryAnimations() || owner == null || owner != screen || list == null || phase == Phase.IDLE || list != ((StatsScreenAccessor) owner).esmations$getSelectedStatList()) return Sample.IDENTITY;
        int jump = Math.max(1, Math.abs(finalIndex - currentIndex));
        // Slide distance is screen width × (0.125 + 0.025 × (jump - 1)), clamped to 115..220;
        // width 960 and jump 2 give 144.
        float distance = Math.min(220f, Math.max(115f, class_310.method_1551().method_22683().method_4486() * (0.125f + 0.025f * (jump - 1))));
        if (phase == Phase.EXIT) {
            float p = clamp01((System.nanoTime() - phaseStartedAt) / (float) scaledDuration(EXIT_NANOS)), e = easeInCubic(p);
            // EXIT slides against the direction, drops 9 px, shrinks 3.2% and is fully faded by
            // 92% of the phase.
            return new Sample(-direction * distance * e, 9f * e, 1f - 0.032f * e, 1f - smoothStep(clamp01(p / 0.92f)));
        }
        float p = clamp01((System.nanoTime() - phaseStartedAt) / (float) scaledDuration(ENTER_NANOS)), e = easeOutCubic(p);
        // ENTER slides in from the direction side and 22 px below, grows from 0.948 to 1 and is
        // fully visible by 86% of the phase.
        return new Sample(direction * distance * (1f - e), 22f * (1f - e), 0.948f + 0.052f * e, smoothStep(clamp01(p / 0.86f)));
    }

    public static void clear(class_447 owner) {
        if (owner != null && owner != screen) return;
        screen = null; phase = Phase.IDLE; phaseStartedAt = 0L; currentIndex = 0; finalIndex = 0; pendingRequestedIndex = -1; direction = 0; requestedList = null; internalSwitch = false;
    }

    /**
     * Divides by entranceSpeed (at least 0.05) with a 45 ms floor; speed 2 makes EXIT 77.5 ms.
     */
    private static long scaledDuration(long base) { return Math.max(45_000_000L, (long) (base / Math.max(0.05, EsmationsConfig.entranceSpeed()))); }
    private static float clamp01(float value) { return Math.max(0f, Math.min(1f, value)); }
    private static float easeInCubic(float value) { float t = clamp01(value); return t * t * t; }
    private static float easeOutCubic(float value) { float t = 1f - clamp01(value); return 1f - t * t * t; }
    private static float smoothStep(float value) { float t = clamp01(value); return t * t * (3f - 2f * t); }
}
