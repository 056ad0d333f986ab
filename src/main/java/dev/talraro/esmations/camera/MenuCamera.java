/*
 * Keeps a smoothed two-axis offset that update eases each frame toward a target taken from the
 * field_1729 readings and scaled by cameraIntensity, or back to zero whenever isEnabled is false.
 * All state is static and shared. Only update changes it, so offsetX and offsetY return whatever
 * the last update left.
 */
package dev.talraro.esmations.camera;

import dev.talraro.esmations.animation.ScreenPolicy;
import dev.talraro.esmations.config.EsmationsConfig;
import dev.talraro.esmations.transition.CinematicTransition;

import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_445;

public final class MenuCamera {
    private static float offsetX, offsetY;
    private static long lastFrameAt;

    private MenuCamera() {
    }

    public static void update(class_310 client) {
        long now = System.nanoTime();
        // The first call assumes 0.016 s. Later gaps are capped at 0.05 s so a stall cannot make
        // the offset jump in one step.
        float dt = lastFrameAt == 0L ? 0.016F
                : Math.min(0.05F, (now - lastFrameAt) / 1_000_000_000F);
        lastFrameAt = now;
        if (!isEnabled(client)) {
            // Easing that does not depend on frame rate: at a dt of 0.016 the offset covers about
            // 19% of the way to zero, which is faster than the 7.5 rate used when enabled.
            float response = 1F - (float) Math.exp(-13F * dt);
            offsetX += (0F - offsetX) * response;
            offsetY += (0F - offsetY) * response;
            return;
        }

        double width = Math.max(1, client.method_22683().method_4480());
        double height = Math.max(1, client.method_22683().method_4507());
        // Maps the ratio into -1..1, so a reading at half of width gives 0. The clamp below
        // handles readings that fall outside that range.
        float nx = (float) (client.field_1729.method_1603() / width * 2D - 1D);
        float ny = (float) (client.field_1729.method_1604() / height * 2D - 1D);
        nx = Math.max(-1F, Math.min(1F, nx));
        ny = Math.max(-1F, Math.min(1F, ny));
        // Negated so the offset moves opposite to the reading. For example, nx 1 with field_1480
        // 1000 and intensity 1 gives -3.2.
        float targetX = -nx * client.method_1522().field_1480 * .0032F * (float) EsmationsConfig.cameraIntensity();
        float targetY = -ny * client.method_1522().field_1477 * .0024F * (float) EsmationsConfig.cameraIntensity();
        float response = 1F - (float) Math.exp(-7.5F * dt);
        offsetX += (targetX - offsetX) * response;
        offsetY += (targetY - offsetY) * response;
    }

    public static float offsetX() {
        return offsetX;
    }

    public static float offsetY() {
        return offsetY;
    }

    public static float scale(class_310 client) {
        return isEnabled(client) ? 1F + .012F * (float) EsmationsConfig.cameraIntensity() : 1F;
    }

    public static boolean isEnabled(class_310 client) {
        if (!EsmationsConfig.menuCamera()
                || CinematicTransition.isWorldDeletionFlow()
                || CinematicTransition.isSavingFlow()
                || client == null
                || client.field_1755 == null
                || client.method_18506() != null) {
            return false;
        }
        class_437 screen = client.field_1755;
        return !CinematicTransition.isGameplayInterface(screen)
                && !(screen instanceof class_445)
                && !ScreenPolicy.isMenuCameraExcluded(screen);
    }
}
