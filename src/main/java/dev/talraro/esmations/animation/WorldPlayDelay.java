/*
 * Holds at most one pending action with its owning screen and due time in static fields. tick must
 * be called repeatedly: it drops the action if the client's screen changed, and otherwise runs it
 * once the time is reached.
 */
package dev.talraro.esmations.animation;

import net.minecraft.class_310;
import net.minecraft.class_437;

/** One-shot delayed action, dropped when the owning screen is no longer shown. */
public final class WorldPlayDelay {
    private static class_437 ownerScreen;
    private static Runnable pendingAction;
    private static long runAtNanos;

    private WorldPlayDelay() {
    }

    /**
     * Scheduling replaces any pending action; negative delays count as zero.
     */
    public static void schedule(class_437 screen, Runnable action, long delayNanos) {
        ownerScreen = screen;
        pendingAction = action;
        runAtNanos = System.nanoTime() + Math.max(0L, delayNanos);
    }

    public static void tick(class_310 client) {
        if (pendingAction == null) return;
        if (client.field_1755 != ownerScreen) {
            clear();
            return;
        }
        if (System.nanoTime() < runAtNanos) return;
        Runnable action = pendingAction;
        // State is cleared before running, so the action can schedule a new one.
        clear();
        action.run();
    }

    public static void clear() {
        ownerScreen = null;
        pendingAction = null;
        runAtNanos = 0L;
    }
}
