/*
 * Times entrance animations for newly shown screens and exit animations for leaving the game menu
 * or moving between overlay screens, all through static shared state. begin records which screen
 * animates. progressFor and alphaFor give each element a stagger slot the first time it is
 * queried, then turn the elapsed time into eased progress. Exits store a start time, and callers
 * poll tickOverlaySwitch or finishGameMenuExit, which change the screen once progress reaches 1.
 * Elapsed time can follow CinematicTransition's incoming phase instead of the wall clock.
 */
package dev.talraro.esmations.animation;

import dev.talraro.esmations.config.EsmationsConfig;
import dev.talraro.esmations.transition.CinematicTransition;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_429;
import net.minecraft.class_433;
import net.minecraft.class_436;
import net.minecraft.class_437;
import net.minecraft.class_447;
import net.minecraft.class_457;
import net.minecraft.class_5522;

public final class SceneEntrance {
    private static final long ELEMENT_DURATION_NANOS = 420_000_000L;
    private static final long ELEMENT_DELAY_NANOS = 42_000_000L;
    /**
     * The incoming transition phase, from 0 to 1, is mapped onto this 900 ms window.
     */
    private static final long WINDOW_NANOS = 900_000_000L;
    private static final long GAME_MENU_EXIT_NANOS = 560_000_000L;

    /**
     * Maps each element, by identity, to the order in which it was first queried. Distinct but
     * equal elements therefore get separate slots.
     */
    private static final Map<Object, Integer> ORDER = new IdentityHashMap<>();

    private static class_437 screen;
    private static long startedAt;
    private static int nextOrder;
    private static boolean transitionSynced;
    private static boolean gameMenuExit;
    private static boolean internalScreenChange;
    private static long gameMenuExitAt;
    private static class_437 pendingOverlayScreen;
    private static long overlayExitAt;
    private static boolean advancementWindowExit;
    private static boolean advancementWindowEntrance;
    private static boolean pendingAdvancementEntrance;

    private SceneEntrance() {
    }

    public static void begin(class_437 next, boolean syncToTransition) {
        if (EsmationsConfig.sceneTransitions() && eligible(next)) {
            screen = next;
            // A start time of zero makes the first elapsedNanos call stamp the start, so the clock
            // starts at the first query, not here.
            startedAt = 0L;
            nextOrder = 0;
            ORDER.clear();
            transitionSynced = syncToTransition;
            class_310 client = class_310.method_1551();
            // The advancement window entrance is only armed when client.field_1687 is non-null.
            advancementWindowEntrance = EsmationsConfig.advancementWindowEntrance()
                    && next instanceof class_457
                    && client != null && client.field_1687 != null;
            return;
        }

        // Closing to no screen or opening a gameplay interface drops any stale entrance state.
        if (next == null || ScreenPolicy.isGameplayInterface(next)) clear();
    }

    public static void clear() {
        screen = null;
        startedAt = 0L;
        nextOrder = 0;
        ORDER.clear();
        transitionSynced = false;
        advancementWindowEntrance = false;
    }

    /**
     * Entrance effects apply only while the current screen is the exact instance passed to begin,
     * and never during a game-menu exit or an overlay switch.
     */
    public static boolean applies(class_310 client) {
        return EsmationsConfig.sceneTransitions()
                && !gameMenuExit
                && !isOverlaySwitchActive()
                && client != null
                && client.field_1755 != null
                && client.field_1755 == screen
                && eligible(screen)
                && EsmationsConfig.sceneEntrance();
    }

    public static void beginGameMenuExit(class_310 client) {
        // Returns early if an exit is already running, so a repeated call does not restart the
        // exit timer.
        if (client == null || client.field_1687 == null || !supportsGameExit(client.field_1755)
                || !EsmationsConfig.pauseExit() || !EsmationsConfig.sceneTransitions()
                || gameMenuExit) return;
        gameMenuExit = true;
        gameMenuExitAt = System.nanoTime();
        // Entrance state is cleared so that, if the exit is later skipped or finished, no stale
        // entrance remains.
        clear();
    }

    public static boolean supportsGameExit(class_437 current) {
        if (current == null) return false;
        return current instanceof class_433 || current instanceof class_429
                || current instanceof class_447
                || current instanceof class_457 || current instanceof class_436
                || current instanceof class_5522
                || ScreenPolicy.isReportScreen(current);
    }

    public static boolean isInWorldOverlay(class_437 screen) {
        return screen instanceof class_433
                || screen instanceof class_429
                || screen instanceof class_436
                || screen instanceof class_5522
                || screen instanceof class_457;
    }

    /**
     * Accepts class_433 to or from class_429, class_436 or class_5522, class_433 to class_457, and
     * class_457 back to class_433. It is refused while another switch is pending or a game-menu
     * exit is running.
     */
    public static boolean isOverlayNavigationPair(class_310 client, class_437 current, class_437 next) {
        if (client == null || client.field_1687 == null || !EsmationsConfig.sceneTransitions()
                || pendingOverlayScreen != null || gameMenuExit || current == null
                || next == null || current == next) return false;
        if (current instanceof class_457 && next instanceof class_433) return true;
        if (current instanceof class_433) return next instanceof class_429
                || next instanceof class_436
                || next instanceof class_457
                || next instanceof class_5522;
        return next instanceof class_433 && (current instanceof class_429
                || current instanceof class_436
                || current instanceof class_5522);
    }

    public static boolean shouldSwitchOverlay(class_310 client, class_437 current, class_437 next) {
        if (!EsmationsConfig.sceneEntrance() || !isOverlayNavigationPair(client, current, next))
            return false;
        // With advancementWindowExit disabled, leaving class_457 uses the normal path instead of a
        // deferred switch.
        if (current instanceof class_457 && !EsmationsConfig.advancementWindowExit())
            return false;
        return true;
    }

    // Defers the screen switch until the current overlay's exit animation has finished.
    public static boolean beginOverlaySwitch(class_310 client, class_437 next) {
        // client must be non-null, because its field_1755 is read before any null check.
        if (!shouldSwitchOverlay(client, client.field_1755, next)) return false;
        pendingOverlayScreen = next;
        overlayExitAt = System.nanoTime();
        // Both flags are captured now, because the current screen changes before tickOverlaySwitch
        // consumes them.
        advancementWindowExit = client.field_1755 instanceof class_457;
        pendingAdvancementEntrance = next instanceof class_457;
        clear();
        return true;
    }

    public static boolean isOverlaySwitchActive() {
        return pendingOverlayScreen != null;
    }

    public static boolean isAdvancementWindowEntrance() {
        class_310 client = class_310.method_1551();
        return EsmationsConfig.advancementWindowEntrance() && advancementWindowEntrance
                && EsmationsConfig.sceneEntrance() && applies(client);
    }

    public static boolean isAdvancementWindowExit() {
        class_310 client = class_310.method_1551();
        return pendingOverlayScreen != null && advancementWindowExit
                || gameMenuExit && client != null
                && client.field_1755 instanceof class_457;
    }

    public static float overlayExitProgress() {
        if (pendingOverlayScreen == null) return 0f;
        // The exit lasts 340 ms divided by entrance speed. For example, at speed 2 the pace is 170
        // ms, so progress is 0.5 after 85 ms.
        float pace = 340_000_000f / (float) EsmationsConfig.entranceSpeed();
        return clamp01((System.nanoTime() - overlayExitAt) / pace);
    }

    // Overlay switches use the overlay timeline; closing to gameplay uses the game-menu exit timeline.
    public static float foregroundExitProgress() {
        return smoothStep(isOverlaySwitchActive()
                ? overlayExitProgress() : gameMenuExitProgress());
    }

    public static boolean isForegroundExitActive() {
        if (isOverlaySwitchActive()) return true;
        class_310 client = class_310.method_1551();
        return gameMenuExit && client != null
                && supportsGameExit(client.field_1755);
    }

    // Performs the deferred switch once the exit animation is complete, then starts the new entrance.
    public static void tickOverlaySwitch(class_310 client) {
        // Safe to call every frame: it does nothing until the exit has fully played.
        if (pendingOverlayScreen == null || overlayExitProgress() < 1f) return;
        class_437 next = pendingOverlayScreen;
        boolean enterAdvancements = pendingAdvancementEntrance;
        pendingAdvancementEntrance = false;
        pendingOverlayScreen = null;
        overlayExitAt = 0L;
        advancementWindowExit = false;
        // The flag brackets method_1507, so code reacting to the screen change can see that this
        // class caused it. The finally block resets it even if the call throws.
        internalScreenChange = true;
        try {
            client.method_1507(next);
        } finally {
            internalScreenChange = false;
        }
        // begin recomputes advancementWindowEntrance, so the captured value is written back after
        // it.
        begin(next, false);
        advancementWindowEntrance = enterAdvancements;
    }

    public static void cancelOverlaySwitch() {
        pendingOverlayScreen = null;
        overlayExitAt = 0L;
        advancementWindowExit = false;
        pendingAdvancementEntrance = false;
    }

    // Ends the game-menu exit immediately and closes the screen.
    public static void skipGameMenuExit(class_310 client) {
        // Only acts while a game-menu exit is running. Unlike finishGameMenuExit, it does not wait
        // for progress to reach 1.
        if (!gameMenuExit) return;
        gameMenuExit = false;
        gameMenuExitAt = 0L;
        internalScreenChange = true;
        try {
            client.method_1507(null);
        } finally {
            internalScreenChange = false;
        }
    }

    public static boolean isGameMenuOverlayExit(class_310 client) {
        return gameMenuExit && client != null
                && client.field_1755 instanceof class_433;
    }

    public static boolean isGameMenuExitActive() {
        return gameMenuExit;
    }

    // True while this class itself is changing the screen.
    public static boolean isInternalScreenChange() {
        return internalScreenChange;
    }

    public static float gameMenuExitProgress() {
        if (!gameMenuExit) return 0f;
        // The exit lasts 560 ms divided by entrance speed. For example, at speed 1, progress is
        // 0.5 after 280 ms.
        float pace = GAME_MENU_EXIT_NANOS / (float) EsmationsConfig.entranceSpeed();
        return clamp01((System.nanoTime() - gameMenuExitAt) / pace);
    }

    public static float gameMenuExitVisualProgress() {
        return smoothStep(gameMenuExitProgress());
    }

    public static void finishGameMenuExit(class_310 client) {
        // Safe to call every frame: the screen is closed only once progress reaches 1.
        if (!gameMenuExit || gameMenuExitProgress() < 1f) return;
        gameMenuExit = false;
        gameMenuExitAt = 0L;
        internalScreenChange = true;
        try {
            client.method_1507(null);
        } finally {
            internalScreenChange = false;
        }
    }

    public static float progressFor(Object element) {
        if (element == null || screen == null) return 1f;
        // progressFor and alphaFor share ORDER, so whichever is called first for an element fixes
        // its slot.
        int order = ORDER.computeIfAbsent(element, ignored -> nextOrder++);
        long elapsed = elapsedNanos();
        float animationSpeed = (float) (EsmationsConfig.entranceSpeed()
                * (element instanceof class_339 ? 1.0 : EsmationsConfig.listSpeed()));
        // The stagger is 42 ms per slot, capped at slot 12, divided by speed. For example, slot 3
        // at speed 1 waits 126 ms, so at 336 ms elapsed progress is 0.5 before easing.
        long stagger = (long) (Math.min(order, 12) * ELEMENT_DELAY_NANOS / animationSpeed);
        return easeOutBack(clamp01((elapsed - stagger) / (ELEMENT_DURATION_NANOS / animationSpeed)));
    }

    public static float alphaFor(Object element) {
        if (element == null || screen == null) return 1f;
        int order = ORDER.computeIfAbsent(element, ignored -> nextOrder++);
        long elapsed = elapsedNanos();
        float animationSpeed = (float) (EsmationsConfig.entranceSpeed()
                * (element instanceof class_339 ? 1.0 : EsmationsConfig.listSpeed()));
        long stagger = (long) (Math.min(order, 12) * ELEMENT_DELAY_NANOS / animationSpeed);
        // Opacity finishes over 302.4 ms, ahead of the 420 ms motion, with the same stagger.
        return easeOutCubic(clamp01((elapsed - stagger) / (302_400_000f / animationSpeed)));
    }

    public static float groupProgress() {
        return easeOutCubic(clamp01(elapsedNanos()
                / (520_000_000f / (float) EsmationsConfig.entranceSpeed())));
    }

    public static float frameProgress() {
        return easeOutCubic(clamp01(elapsedNanos()
                / (610_000_000f / (float) EsmationsConfig.entranceSpeed())));
    }

    public static float frameAlpha() {
        return easeOutCubic(clamp01(elapsedNanos()
                / (470_000_000f / (float) EsmationsConfig.entranceSpeed())));
    }

    public static float logoProgress() {
        return easeOutBack(clamp01(elapsedNanos()
                / (500_000_000f / (float) EsmationsConfig.entranceSpeed())));
    }

    /**
     * Returns an absolute System.nanoTime value: the entrance start plus index steps, with the
     * index capped at 20.
     */
    public static long staggerStart(int index, long stepNanos) {
        return baseNow() + Math.min(index, 20) * stepNanos;
    }

    public static boolean eligible(class_437 candidate) {
        return !ScreenPolicy.isSceneEntranceExcluded(candidate);
    }

    private static long elapsedNanos() {
        if (transitionSynced) {
            // While the transition runs, elapsed time is its incoming phase scaled to the window,
            // so the entrance tracks the transition rather than the clock.
            if (CinematicTransition.isActive()) {
                return (long) (CinematicTransition.incomingPhase() * WINDOW_NANOS);
            }

            // Once the synced transition has ended, continue from the end of the window.
            transitionSynced = false;
            // The start is back-dated by the window, so later unsynced calls keep counting up from
            // 900 ms without a jump.
            startedAt = System.nanoTime() - WINDOW_NANOS;
            return WINDOW_NANOS;
        }

        // The first unsynced query starts the clock and reports zero.
        if (startedAt == 0L) {
            startedAt = System.nanoTime();
            return 0L;
        }
        return Math.max(0L, System.nanoTime() - startedAt);
    }

    private static long baseNow() {
        long elapsed = elapsedNanos();
        return System.nanoTime() - elapsed;
    }

    private static float smoothStep(float value) {
        float x = clamp01(value);
        // Smoothstep eases in and out: 0.5 maps to 0.5, and 0.25 maps to about 0.156.
        return x * x * (3f - 2f * x);
    }

    private static float easeOutCubic(float value) {
        float x = 1f - clamp01(value);
        return 1f - x * x * x;
    }

    private static float easeInCubic(float value) {
        float x = clamp01(value);
        return x * x * x;
    }

    /**
     * Overshoots past 1 before settling. For example, 0.5 gives x = -0.5 and a result of about
     * 1.04, while 0 and 1 map exactly to 0 and 1.
     */
    private static float easeOutBack(float value) {
        float x = clamp01(value) - 1f;
        float overshoot = 1.32f;
        return 1f + (overshoot + 1f) * x * x * x + overshoot * x * x;
    }

    private static float clamp01(float value) {
        return Math.max(0f, Math.min(1f, value));
    }
}
