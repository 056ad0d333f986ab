/*
 * Fades and slides the debug HUD toggled by F3. onF3Pressed and onF3Released detect a plain tap:
 * if a shortcut was used while F3 was held, or a screen is open, no toggle happens. update, called
 * each frame, eases visibility toward the requested state. alpha, leftOffset and rightOffset map
 * that visibility to opacity and a sideways slide. beginOwnedRender and endOwnedRender bracket a
 * render pass with a flag that other code can check.
 */
package dev.talraro.esmations.animation;

import dev.talraro.esmations.config.EsmationsConfig;

import net.minecraft.class_310;
import net.minecraft.class_340;
import net.minecraft.class_437;

public final class DebugHudAnimation {
    /**
     * shouldRenderExit stops once visibility falls below this 4/255 threshold.
     */
    private static final float MIN_SAFE_TEXT_ALPHA = 4.0F / 255.0F;

    private static float visibility;
    private static long lastFrameAt;
    private static boolean ownedRenderPass;
    private static boolean requestedVisible;
    private static boolean f3Pressed;
    private static boolean shortcutUsed;

    private DebugHudAnimation() {
    }

    public static void onF3Pressed() {
        if (f3Pressed) {
            return;
        }
        f3Pressed = true;
        shortcutUsed = false;
    }

    public static void markShortcutUsed() {
        if (f3Pressed) {
            shortcutUsed = true;
        }
    }

    public static void onF3Released(class_310 client) {
        if (!f3Pressed) {
            return;
        }
        f3Pressed = false;
        boolean toggle = !shortcutUsed && client != null && client.field_1755 == null;
        shortcutUsed = false;
        if (!toggle) {
            return;
        }

        class_340 debugHud = client.field_1705.method_53531();
        // The target is the opposite of the HUD's state, read before method_53539 changes it.
        requestedVisible = !debugHud.method_53536();
        debugHud.method_53539();

        // When turning on, the two class_437 checks each trigger one extra HUD call.
        if (requestedVisible && class_437.method_25442()) {
            debugHud.method_53541();
        }
        if (requestedVisible && class_437.method_25443()) {
            debugHud.method_53540();
        }
    }

    public static void update() {
        if (!EsmationsConfig.debugHudAnimation()) {
            visibility = requestedVisible ? 1.0F : 0.0F;
            lastFrameAt = System.nanoTime();
            return;
        }

        long now = System.nanoTime();
        // The first frame assumes 16 ms, and later gaps are capped at 50 ms so a stall cannot make
        // the animation jump.
        float dt = lastFrameAt == 0L ? 0.016F : Math.min(0.05F, (now - lastFrameAt) / 1_000_000_000.0F);
        lastFrameAt = now;

        float target = requestedVisible ? 1.0F : 0.0F;
        float speed = (float) EsmationsConfig.buttonSpeed();
        // Frame-rate-independent smoothing: at speed 1 with dt 0.016, showing closes 1-e^-0.2,
        // about 18% of the gap, and hiding at rate 15 closes about 21%.
        float response = 1.0F - (float) Math.exp(-(requestedVisible ? 12.5F : 15.0F) * speed * dt);
        visibility += (target - visibility) * response;
        // Snaps to the end value so visibility settles exactly at 0 or 1.
        if (requestedVisible && visibility > 0.999F) {
            visibility = 1.0F;
        } else if (!requestedVisible && visibility < 0.001F) {
            visibility = 0.0F;
        }
    }

    public static boolean requestedVisible() {
        return requestedVisible;
    }

    public static boolean shouldRenderExit() {
        return EsmationsConfig.debugHudAnimation() && visibility >= MIN_SAFE_TEXT_ALPHA;
    }

    public static float alpha() {
        return clamp01(visibility);
    }

    public static float leftOffset() {
        // At visibility 0.5, easeOutCubic gives 0.875, so the left side sits 6.5 out.
        return -52.0F * (1.0F - easeOutCubic(clamp01(visibility)));
    }

    public static float rightOffset() {
        return 52.0F * (1.0F - easeOutCubic(clamp01(visibility)));
    }

    public static void beginOwnedRender() {
        ownedRenderPass = true;
    }

    public static void endOwnedRender() {
        ownedRenderPass = false;
    }

    public static boolean isOwnedRenderPass() {
        return ownedRenderPass;
    }

    public static void reset() {
        visibility = 0.0F;
        lastFrameAt = 0L;
        ownedRenderPass = false;
        requestedVisible = false;
        f3Pressed = false;
        shortcutUsed = false;
    }

    private static float easeOutCubic(float t) {
        float inv = 1.0F - t;
        return 1.0F - inv * inv * inv;
    }

    private static float clamp01(float value) {
        return Math.max(0.0F, Math.min(1.0F, value));
    }
}
