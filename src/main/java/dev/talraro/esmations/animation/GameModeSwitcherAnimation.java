package dev.talraro.esmations.animation;

import dev.talraro.esmations.config.EsmationsConfig;

/**
 * The game mode switcher pops open and drops closed: it fades in while F3 is held and fades out,
 * sinking, once F3 is released; the mode is applied when it is hidden.
 */
public final class GameModeSwitcherAnimation {
    private static float visibility;
    private static long lastFrameAt;
    private static long openedAt;
    private static boolean requestedVisible;

    private GameModeSwitcherAnimation() {
    }

    public static void open() {
        visibility = 0.0F;
        lastFrameAt = 0L;
        openedAt = System.nanoTime();
        requestedVisible = true;
    }

    public static void update(boolean f3Held) {
        requestedVisible = f3Held;
        long now = System.nanoTime();
        // The first frame assumes 16 ms, and gaps are capped at 50 ms so a stall does not jump the
        // fade.
        float dt = lastFrameAt == 0L ? 0.016F : Math.min(0.05F, (now - lastFrameAt) / 1_000_000_000.0F);
        lastFrameAt = now;
        float target = requestedVisible ? 1.0F : 0.0F;
        // Closing (15) is quicker than opening (12.5), as for the debug HUD.
        float response = 1.0F - (float) Math.exp(-(requestedVisible ? 12.5F : 15.0F) * (float) EsmationsConfig.buttonSpeed() * dt);
        visibility += (target - visibility) * response;
        if (requestedVisible && visibility > 0.999F) {
            visibility = 1.0F;
        } else if (!requestedVisible && visibility < 0.001F) {
            visibility = 0.0F;
        }
    }

    /** True once closing has finished, and before any open, so a switcher opened with the animation off closes at once. */
    public static boolean isHidden() {
        return !requestedVisible && visibility <= 0.0F;
    }

    public static void reset() {
        visibility = 0.0F;
        lastFrameAt = 0L;
        openedAt = 0L;
        requestedVisible = false;
    }

    public static float alpha() {
        return Math.max(0.0F, Math.min(1.0F, visibility));
    }

    public static float containerOffsetY() {
        // Rises 6 px into place while opening; drops up to 14 px while closing.
        return (requestedVisible ? 6.0F : 14.0F) * (1.0F - easeOutCubic(alpha()));
    }

    public static float buttonEntryScale() {
        if (openedAt == 0L || !requestedVisible) return 1.0F;
        // An ease-out-back pop from 0.82 over 260 ms, overshooting slightly before settling at 1.
        float t = Math.min(1.0F, (System.nanoTime() - openedAt) / (260_000_000.0F / (float) EsmationsConfig.buttonSpeed()));
        float c = 1.70158F;
        float u = t - 1.0F;
        float back = 1.0F + (c + 1.0F) * u * u * u + c * u * u;
        return 0.82F + 0.18F * back;
    }

    private static float easeOutCubic(float t) {
        float inv = 1.0F - t;
        return 1.0F - inv * inv * inv;
    }
}
