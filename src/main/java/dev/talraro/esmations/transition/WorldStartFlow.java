package dev.talraro.esmations.transition;

import dev.talraro.esmations.animation.ButtonAnimations;
import dev.talraro.esmations.animation.ResourcePackAnimations;
import dev.talraro.esmations.animation.SceneEntrance;
import dev.talraro.esmations.config.EsmationsConfig;

import net.minecraft.class_310;
import net.minecraft.class_424;
import net.minecraft.class_435;
import net.minecraft.class_437;

/** Holds the visible screen when a world is started, until its first destination screen. */
public final class WorldStartFlow {

    private static class_437 source;
    private static boolean preparing;

    private WorldStartFlow() {}

    public static void begin(class_310 client, class_437 visibleSource) {
        if (client == null || visibleSource == null || !EsmationsConfig.sceneTransitions()) return;
        // Only an existing world-start hold may be taken over again.
        if (SceneHold.isActive() && !SceneHold.is(SceneHold.Reason.WORLD_START)) return;

        // A queued screen could otherwise be taken for the destination.
        ButtonAnimations.cancelPendingScreen();
        source = visibleSource;
        // Calling begin again during a world-start hold keeps the first frame and only replaces
        // the source.
        preparing = SceneHold.begin(client, SceneHold.Reason.WORLD_START);
    }

    public static boolean isPreparing() {
        return preparing && SceneHold.is(SceneHold.Reason.WORLD_START);
    }

    /** Drops the hold if starting an existing world left the source screen showing. */
    public static void afterExistingStartCall(class_310 client) {
        if (!isPreparing() || client == null) return;
        // The screen did not change, so no destination will arrive to end the hold.
        if (client.field_1755 == source) cancel(client);
    }

    /** Drops the hold once the create-world start call has returned. */
    public static void afterCreateWorldStartCall(class_310 client) {
        // Any hold still preparing is dropped, whatever screen is showing.
        if (isPreparing()) {
            cancel(client);
        }
    }

    public static boolean observeDestination(class_310 client, class_437 next) {
        if (!isPreparing() || client == null) return false;
        if (next == null || next instanceof class_424 || next instanceof class_435) {
            // Intermediate screens keep the hold.
            return false;
        }
        // Coming back to the source means the start did not move on, so the hold is dropped rather
        // than turned into a transition to the same screen.
        if (next == source) {
            cancel(client);
            return false;
        }

        // Flow state is cleared first, so a failed completion still leaves nothing preparing.
        preparing = false;
        source = null;
        boolean transition = SceneHold.complete(client, SceneHold.Reason.WORLD_START);
        if (transition) {
            SceneEntrance.begin(next, true);
            ResourcePackAnimations.onScreenChange(next);
        }
        return transition;
    }

    public static void cancel(class_310 client) {
        preparing = false;
        source = null;
        if (SceneHold.is(SceneHold.Reason.WORLD_START)) SceneHold.cancel(client);
    }
}
