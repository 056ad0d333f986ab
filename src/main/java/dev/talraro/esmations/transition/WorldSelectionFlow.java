/*
 * Captures a SELECT_WORLD hold when shouldBegin sees a move from a class_442 screen to a class_526
 * screen, and remembers that screen as target. The hold becomes a transition when onListReady
 * reports that target while it is still the current screen. It also becomes one when observeScreen
 * sees some other screen that is not a class_424 or class_435. handoffToCreateWorld and cancel
 * clear target instead, and every decision also reads the shared state in SceneHold.
 */
package dev.talraro.esmations.transition;

import dev.talraro.esmations.animation.ResourcePackAnimations;
import dev.talraro.esmations.animation.SceneEntrance;
import dev.talraro.esmations.config.EsmationsConfig;

import net.minecraft.class_310;
import net.minecraft.class_424;
import net.minecraft.class_435;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_526;

/** Owns one Select World hold, from opening the screen until its world list is ready. */
public final class WorldSelectionFlow {

    /**
     * Non-null only after this flow started a hold; isPreparing also checks that the hold is still
     * SELECT_WORLD, so a handoff elsewhere makes it false.
     */
    private static class_526 target;

    /** Only a change from the title screen to the world selection starts a new hold. */
    public static boolean shouldBegin(class_310 client, class_437 current, class_437 next) {
        return EsmationsConfig.sceneTransitions()
                && client != null
                && current instanceof class_442
                && next instanceof class_526
                && current != next
                && !SceneHold.isActive();
    }

    public static boolean begin(class_310 client, class_526 next) {
        if (client == null || next == null
                || !SceneHold.begin(client, SceneHold.Reason.SELECT_WORLD)) return false;
        target = next;
        return true;
    }

    public static boolean isPreparing() {
        return target != null && SceneHold.is(SceneHold.Reason.SELECT_WORLD);
    }

    public static void observeScreen(class_310 client, class_437 next) {
        // The target itself and class_424 or class_435 screens keep the hold; any other new screen
        // ends it, and the transition lands on that screen instead of the target.
        if (!isPreparing() || client == null || next == null || next == target
                || next instanceof class_424 || next instanceof class_435) return;

        target = null;
        boolean transition = SceneHold.complete(client, SceneHold.Reason.SELECT_WORLD);
        if (transition) {
            SceneEntrance.begin(next, true);
            ResourcePackAnimations.onScreenChange(next);
        }
    }

    /** Passes an active Select World hold on to the Create World flow. */
    public static void handoffToCreateWorld() {
        // target is cleared first, so isPreparing stops reporting this flow even when no selection
        // hold is active.
        target = null;
        if (SceneHold.is(SceneHold.Reason.SELECT_WORLD)) {
            SceneHold.handoff(SceneHold.Reason.CREATE_WORLD);
        }
    }

    private WorldSelectionFlow() {}

    public static void onListReady(class_310 client, class_526 parent) {
        if (client == null || parent == null) return;
        // Runs before the target check, so the deletion transition is told about every ready list,
        // whether or not this flow holds a frame.
        CinematicTransition.onWorldDeletionListReady(client, parent);
        // If client.field_1755 is no longer parent, the hold is left for observeScreen or cancel
        // to end.
        if (target != parent || client.field_1755 != parent
                || !SceneHold.is(SceneHold.Reason.SELECT_WORLD)) return;

        target = null;
        boolean transition = SceneHold.complete(client, SceneHold.Reason.SELECT_WORLD);
        if (transition) {
            SceneEntrance.begin(parent, true);
            ResourcePackAnimations.onScreenChange(parent);
        }
    }

    public static void cancel(class_310 client) {
        target = null;
        if (SceneHold.is(SceneHold.Reason.SELECT_WORLD)) SceneHold.cancel(client);
    }
}
