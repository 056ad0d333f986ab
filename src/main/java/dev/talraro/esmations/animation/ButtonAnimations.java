/*
 * Holds a screen change back briefly after a button press so the press visual can play. beginPress
 * stamps the press time, and shouldDelayScreenChange tells a caller, within the 90 ms press
 * window, to queue the screen with queueScreen instead of opening it. tick later opens the queued
 * screen once completePressVisual has been called or a fallback delay has passed. All state is
 * static and shared by these methods.
 */
package dev.talraro.esmations.animation;

import dev.talraro.esmations.config.EsmationsConfig;

import net.minecraft.class_310;
import net.minecraft.class_437;

public final class ButtonAnimations {
    private static final long PRESS_WINDOW_NANOS = 90_000_000L;
    private static final long VISUAL_FALLBACK_NANOS = 650_000_000L;

    private static long lastPressAt;
    private static class_437 pendingScreen;
    private static boolean visualComplete;
    private static boolean bypassDelay;

    private ButtonAnimations() {
    }

    public static void beginPress() {
        if (!EsmationsConfig.buttonPulse()) {
            return;
        }

        lastPressAt = System.nanoTime();
        visualComplete = false;
    }

    public static void completePressVisual() {
        if (lastPressAt != 0L) {
            visualComplete = true;
        }
    }

    public static boolean shouldDelayScreenChange() {
        return EsmationsConfig.buttonPulse()
                && !bypassDelay
                && pendingScreen == null
                && lastPressAt != 0L
                && System.nanoTime() - lastPressAt <= PRESS_WINDOW_NANOS;
    }

    public static void queueScreen(class_437 screen) {
        pendingScreen = screen;
    }

    public static boolean hasPendingScreen() {
        return pendingScreen != null;
    }

    public static boolean isBypassingDelay() {
        return bypassDelay;
    }

    public static void cancelPendingScreen() {
        pendingScreen = null;
        lastPressAt = 0L;
        visualComplete = false;
    }

    public static void tick(class_310 client) {
        if (pendingScreen == null) {
            return;
        }

        // Fallback is at least 220 ms: 650 ms at buttonSpeed 1, 325 ms at speed 2, and the 220 ms
        // floor at speed 4, since 162.5 ms is lower.
        long fallback = Math.max(PRESS_WINDOW_NANOS + 130_000_000L,
                (long) (VISUAL_FALLBACK_NANOS / EsmationsConfig.buttonSpeed()));
        long elapsed = System.nanoTime() - lastPressAt;
        if (!visualComplete && elapsed < fallback) {
            return;
        }

        class_437 screen = pendingScreen;
        pendingScreen = null;
        // bypassDelay makes shouldDelayScreenChange false while method_1507 runs, so the queued
        // screen opens rather than being queued again; finally resets the state even if opening
        // throws.
        bypassDelay = true;
        try {
            client.method_1507(screen);
        } finally {
            bypassDelay = false;
            lastPressAt = 0L;
            visualComplete = false;
        }
    }
}
