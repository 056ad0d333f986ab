/*
 * Carries a still image across a resource reload so a SceneHold can cover it. capture takes the
 * image beforehand, and overlayChanged is fed the reload overlay as it appears and disappears.
 * When the overlay appears, the image is handed to SceneHold.beginWithImage. Once the overlay goes
 * away after being seen, the hold is completed and a scene entrance plays on the current screen.
 * tryStart discards a capture that has waited too long, and clear drops everything, cancelling a
 * reload hold.
 */
package dev.talraro.esmations.transition;

import dev.talraro.esmations.animation.ResourcePackAnimations;
import dev.talraro.esmations.animation.SceneEntrance;
import dev.talraro.esmations.config.EsmationsConfig;

import net.minecraft.class_1011;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_4071;

public final class LanguageReloadFlow {
    private static class_1011 image;
    private static boolean reloadOverlaySeen;
    private static boolean reloadHoldActive;
    private static long capturedAt;

    private LanguageReloadFlow() {
    }

    public static void capture(class_310 client) {
        // A pending image is never overwritten, and no capture is taken while any transition or
        // hold is already running.
        if (image != null
                || reloadHoldActive
                || client == null
                || client.field_1755 == null
                || !EsmationsConfig.sceneTransitions()
                || !EsmationsConfig.resourceReloadTransition()
                || client.method_18506() != null
                || CinematicTransition.isActive()
                || SceneHold.isActive()) {
            return;
        }
        image = class_318.method_1663(client.method_1522());
        capturedAt = System.nanoTime();
        reloadOverlaySeen = false;
    }

    public static boolean overlayChanged(class_4071 next) {
        if (!EsmationsConfig.resourceReloadTransition()) {
            clear();
            return false;
        }
        if (image == null && !reloadHoldActive) {
            return false;
        }

        class_310 client = class_310.method_1551();
        if (next != null) {
            reloadOverlaySeen = true;
            // The field is cleared before the hand-off, so this class no longer closes the image;
            // reloadHoldActive records whether SceneHold accepted it.
            if (!reloadHoldActive && image != null && client != null) {
                class_1011 snapshot = image;
                image = null;
                reloadHoldActive = SceneHold.beginWithImage(client, snapshot, SceneHold.Reason.RESOURCE_RELOAD);
            }
            // Returns true while the overlay is up and either a hold or a not-yet-transferred
            // image is pending.
            return reloadHoldActive || image != null;
        }

        // Overlay gone after being seen: any leftover image is closed and the hold completed, and
        // true is returned even if no hold was running.
        if (reloadOverlaySeen) {
            reloadOverlaySeen = false;
            capturedAt = 0L;
            if (image != null) {
                image.close();
                image = null;
            }
            if (client != null && SceneHold.is(SceneHold.Reason.RESOURCE_RELOAD)) {
                boolean transition = SceneHold.complete(client, SceneHold.Reason.RESOURCE_RELOAD);
                reloadHoldActive = false;
                if (transition && client.field_1755 != null) {
                    SceneEntrance.begin(client.field_1755, true);
                    ResourcePackAnimations.onScreenChange(client.field_1755);
                }
            } else {
                reloadHoldActive = false;
            }
            return true;
        }

        // Overlay gone but never seen, so nothing finishes here.
        return reloadHoldActive;
    }

    public static boolean isReloadTransitionActive() {
        return reloadHoldActive || SceneHold.is(SceneHold.Reason.RESOURCE_RELOAD);
    }

    public static void tryStart(class_310 client) {
        if (!EsmationsConfig.resourceReloadTransition()) {
            clear();
            return;
        }
        if (image == null) {
            return;
        }
        // A capture whose reload has not begun within 25 seconds is discarded.
        if (System.nanoTime() - capturedAt > 25_000_000_000L) {
            clear();
        }
    }

    public static void clear() {
        if (image != null) {
            image.close();
            image = null;
        }
        reloadOverlaySeen = false;
        reloadHoldActive = false;
        capturedAt = 0L;
        class_310 client = class_310.method_1551();
        if (SceneHold.is(SceneHold.Reason.RESOURCE_RELOAD)) {
            SceneHold.cancel(client);
        }
    }
}
