package dev.talraro.esmations.animation;

import dev.talraro.esmations.config.EsmationsConfig;

import net.minecraft.class_310;
import net.minecraft.class_437;

/**
 * The dark background of the in-world menus fades in when a menu opens from gameplay, stays while
 * moving between those menus, and fades out with the pause exit.
 */
public final class PauseBackdrop {
    private static final long FADE_IN_NANOS = 240_000_000L;
    private static long fadeStartedAt;
    private static boolean pending;
    private static boolean pendingFromGameplay;

    private PauseBackdrop() {
    }

    public static boolean usesBackdrop(class_437 screen) {
        return SceneEntrance.isInWorldOverlay(screen);
    }

    /** Records the change; it counts only if setScreen goes on, which afterScreenChange tells. */
    public static void beforeScreenChange(class_310 client, class_437 current, class_437 next) {
        pending = true;
        pendingFromGameplay = client != null && client.field_1687 != null && current == null && usesBackdrop(next);
    }

    public static void afterScreenChange(class_310 client) {
        if (!pending) return;
        pending = false;
        if (pendingFromGameplay) {
            fadeStartedAt = System.nanoTime();
        } else if (client == null || !usesBackdrop(client.field_1755)) {
            fadeStartedAt = 0L;
        }
    }

    public static float opacity(class_310 client) {
        float opacity = 1.0f;
        if (fadeStartedAt != 0L) {
            float t = (System.nanoTime() - fadeStartedAt) / (FADE_IN_NANOS / (float) EsmationsConfig.entranceSpeed());
            if (t >= 1.0f) {
                fadeStartedAt = 0L;
            } else {
                opacity = t * t * (3.0f - 2.0f * t);
            }
        }
        // The pause exit fades the backdrop with the foreground.
        if (SceneEntrance.isGameMenuExitActive()) {
            opacity *= 1.0f - SceneEntrance.gameMenuExitVisualProgress();
        }
        return Math.max(0.0f, Math.min(1.0f, opacity));
    }
}
