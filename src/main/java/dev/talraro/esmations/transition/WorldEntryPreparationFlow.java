package dev.talraro.esmations.transition;

import dev.talraro.esmations.animation.ButtonAnimations;
import dev.talraro.esmations.animation.ResourcePackAnimations;
import dev.talraro.esmations.animation.SceneEntrance;
import dev.talraro.esmations.config.EsmationsConfig;

import net.minecraft.class_310;
import net.minecraft.class_437;

/**
 * Holds the current screen while world entry is prepared, and turns it into a transition once a
 * different screen has appeared.
 */
public final class WorldEntryPreparationFlow {

    private static class_437 source;
    private static boolean preparing;

    private WorldEntryPreparationFlow() {}

    public static void begin(class_310 client) {
        // An active hold of any reason blocks this flow, which never takes one over.
        if (client == null || client.field_1755 == null || !EsmationsConfig.sceneTransitions()
                || SceneHold.isActive()) return;
        // Kept to tell later whether the screen actually changed.
        source = client.field_1755;
        // Drop any queued screen so only the actual destination ends the hold.
        ButtonAnimations.cancelPendingScreen();
        // preparing stays false if capture failed, so complete then does nothing.
        preparing = SceneHold.begin(client, SceneHold.Reason.WORLD_ENTRY_PREPARATION);
    }

    public static void complete(class_310 client) {
        if (!preparing) return;
        preparing = false;
        class_437 destination = client == null ? null : client.field_1755;
        class_437 oldSource = source;
        source = null;
        // If the hold was handed to another reason, that reason's owner finishes it.
        if (!SceneHold.is(SceneHold.Reason.WORLD_ENTRY_PREPARATION)) return;
        if (client == null || destination == null || destination == oldSource) {
            // No new screen appeared, so there is nothing to transition to.
            SceneHold.cancel(client);
            return;
        }
        boolean transition = SceneHold.complete(client, SceneHold.Reason.WORLD_ENTRY_PREPARATION);
        if (transition) {
            SceneEntrance.begin(destination, true);
            ResourcePackAnimations.onScreenChange(destination);
        }
    }

    public static boolean isPreparing() {
        return preparing && SceneHold.is(SceneHold.Reason.WORLD_ENTRY_PREPARATION);
    }

    public static void cancel(class_310 client) {
        preparing = false;
        source = null;
        if (SceneHold.is(SceneHold.Reason.WORLD_ENTRY_PREPARATION)) SceneHold.cancel(client);
    }
}
