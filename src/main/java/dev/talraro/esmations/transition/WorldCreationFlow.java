/*
 * Tracks the move from a class_526 screen to the create screen as a CREATE_WORLD hold. It either
 * takes over an existing SELECT_WORLD hold through WorldSelectionFlow or captures a new one. begin
 * sets preparing and records in ownsCreateHold whether this flow holds the frame. complete,
 * reached directly or through arrive, turns the hold into a transition when the current screen is
 * a class_525 and otherwise cancels it. A DELETE_WORLD hold is never touched, and cancel drops
 * only a CREATE_WORLD hold this flow owns.
 */
package dev.talraro.esmations.transition;

import dev.talraro.esmations.animation.ButtonAnimations;
import dev.talraro.esmations.animation.ResourcePackAnimations;
import dev.talraro.esmations.animation.SceneEntrance;
import dev.talraro.esmations.config.EsmationsConfig;

import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_525;
import net.minecraft.class_526;

/** Owns the Create World hold, from leaving the world selection to the new create screen. */
public final class WorldCreationFlow {

    /**
     * preparing is set even when scene transitions are off or a deletion hold exists, so
     * isPreparing reports the flow whether or not a frame is held.
     */
    private static boolean preparing;
    private static boolean ownsCreateHold;

    private WorldCreationFlow() {}

    public static void begin(class_310 client, class_437 from) {
        if (client == null) return;
        class_437 source = from;
        // With no from screen given, the current screen is used if it is a class_526.
        if (source == null && client.field_1755 instanceof class_526) {
            source = client.field_1755;
        }

        boolean selectionHold = SceneHold.is(SceneHold.Reason.SELECT_WORLD);
        boolean deletionHold = SceneHold.is(SceneHold.Reason.DELETE_WORLD);
        // Proceeds only from a class_526 screen or while a selection or deletion hold is active.
        if (!(source instanceof class_526) && !selectionHold && !deletionHold) return;

        // Drop any queued screen so it cannot activate before the create screen appears.
        ButtonAnimations.cancelPendingScreen();
        preparing = true;
        ownsCreateHold = false;
        if (!EsmationsConfig.sceneTransitions()) return;
        if (deletionHold) return;

        if (selectionHold) {
            WorldSelectionFlow.handoffToCreateWorld();
            // Read back from SceneHold, because the handoff might not have set CREATE_WORLD.
            ownsCreateHold = SceneHold.is(SceneHold.Reason.CREATE_WORLD);
            return;
        }
        ownsCreateHold = SceneHold.begin(client, SceneHold.Reason.CREATE_WORLD);
    }

    public static boolean isPreparing() {
        return preparing;
    }

    public static void complete(class_310 client) {
        if (!preparing) return;
        preparing = false;
        if (SceneHold.is(SceneHold.Reason.DELETE_WORLD)) {
            ownsCreateHold = false;
            return;
        }

        if (ownsCreateHold && client != null
                && client.field_1755 instanceof class_525 destination) {
            ownsCreateHold = false;
            boolean transition = SceneHold.complete(client, SceneHold.Reason.CREATE_WORLD);
            if (transition) {
                SceneEntrance.begin(destination, true);
                ResourcePackAnimations.onScreenChange(destination);
            }
            return;
        }

        // The current screen is not a class_525, so an owned hold is cancelled rather than left
        // active.
        if (ownsCreateHold && SceneHold.is(SceneHold.Reason.CREATE_WORLD)) {
            SceneHold.cancel(client);
        }
        ownsCreateHold = false;
    }

    public static void renderPreview(class_310 client) {
        if (preparing && SceneHold.isActive()) SceneHold.render(client);
    }

    // Intentionally does nothing.
    public static void observeScreen(class_310 client, class_437 next) {
    }

    public static boolean arrive(class_310 client) {
        complete(client);
        return CinematicTransition.isActive();
    }

    public static void cancel(class_310 client) {
        preparing = false;
        if (ownsCreateHold && SceneHold.is(SceneHold.Reason.CREATE_WORLD)) {
            SceneHold.cancel(client);
        }
        ownsCreateHold = false;
    }
}
