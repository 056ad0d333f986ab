package dev.talraro.esmations.animation;

import dev.talraro.esmations.config.EsmationsConfig;

import net.minecraft.class_350;
import net.minecraft.class_364;
import net.minecraft.class_426;

/**
 * Lets the language list's selection highlight glide to the newly selected row. The glide runs in
 * layout space (y plus the list's scroll), so scrolling moves the highlight with its row at once.
 */
public final class LanguageSelectionOutline {
    private static class_426 screen;
    private static long lastAt;
    private static float dt;
    private static float currentY;
    private static boolean initialized;
    private static boolean drawnLastFrame;
    private static boolean drawnThisFrame;
    private static double scroll;

    private LanguageSelectionOutline() {
    }

    public static void beginFrame(class_426 current) {
        // A new screen starts fresh, so its first highlight is snapped into place.
        if (current != screen) {
            screen = current;
            initialized = false;
            lastAt = 0L;
        }
        long now = System.nanoTime();
        // The first frame assumes 16 ms, and gaps are capped at 50 ms.
        dt = lastAt == 0L ? 0.016f : Math.min(0.05f, (now - lastAt) / 1_000_000_000.0f);
        lastAt = now;
        // A selected row that scrolled out of view is not drawn; when it returns it is snapped.
        drawnLastFrame = drawnThisFrame;
        drawnThisFrame = false;
        scroll = 0.0;
        for (class_364 element : current.method_25396()) {
            if (element instanceof class_350<?> list) {
                scroll = list.method_25341();
                break;
            }
        }
    }

    public static int animateY(int y) {
        float target = (float) (y + scroll);
        if (!initialized || !drawnLastFrame) {
            currentY = target;
            initialized = true;
        }
        drawnThisFrame = true;
        float speed = (float) Math.max(0.05, EsmationsConfig.buttonSpeed());
        // The same approach as WorldGenSelectionOutline: about 17.5% of the gap per 16 ms frame at
        // speed 1, snapped within 0.06.
        currentY += (target - currentY) * (1.0f - (float) Math.exp(-12.0f * speed * dt));
        if (Math.abs(currentY - target) < 0.06f) currentY = target;
        return Math.round(currentY - (float) scroll);
    }
}
