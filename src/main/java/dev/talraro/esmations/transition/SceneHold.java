/*
 * Keeps one captured screen image, registered as a texture, in static state shared by the
 * World*Flow classes, so it can be drawn while screens change and later passed to
 * CinematicTransition. begin or beginWithImage captures and registers the image and records a
 * Reason. While a hold is active, further begin calls only pass it to the new reason through
 * handoff. complete hands the texture, id and size to CinematicTransition.beginWithSnapshot and
 * clears the state without releasing anything, while cancel releases the texture. Only a caller
 * whose Reason matches the current one can complete the hold.
 */
package dev.talraro.esmations.transition;

import dev.talraro.esmations.animation.SceneEntrance;
import dev.talraro.esmations.config.EsmationsConfig;
import dev.talraro.esmations.render.FinalFrameComposer;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_318;

/**
 * Holds a captured screen frame for one screen-to-screen transaction until its owner completes
 * it into a cinematic transition or cancels it.  Reason handoffs keep the captured frame.
 */
public final class SceneHold {

    /**
     * Names the flow that owns the hold; complete succeeds only for the matching value, and
     * handoff rewrites it.
     */
    public enum Reason {
        SELECT_WORLD,
        CREATE_WORLD,
        DELETE_WORLD,
        WORLD_START,
        WORLD_ENTRY_PREPARATION,
        SAVING,
        RESOURCE_RELOAD,
        MULTIPLAYER_DISCONNECT
    }

    /**
     * Set only after a successful capture; isActive also requires snapshotTexture, so a set flag
     * with no texture counts as inactive.
     */
    private static boolean active;
    private static Reason reason;
    private static class_2960 snapshotId;
    private static class_1043 snapshotTexture;
    /**
     * Pixel size of the captured image, passed on to drawing and to the transition; reset to 0
     * whenever the texture is released or handed over.
     */
    private static int sourceWidth;
    private static int sourceHeight;

    private SceneHold() {}

    public static boolean isActive() {
        return active && snapshotTexture != null;
    }

    public static boolean is(Reason expected) {
        return isActive() && reason == expected;
    }

    public static Reason reason() {
        return reason;
    }

    public static boolean begin(class_310 client, Reason requested) {
        if (client == null || requested == null || !EsmationsConfig.sceneTransitions()) return false;
        // A second begin while holding keeps the existing frame instead of capturing a new one. It
        // still returns true even when handoff refuses the new reason, for example when a
        // DELETE_WORLD hold stays put.
        if (isActive()) {
            handoff(requested);
            return true;
        }

        class_1011 image = null;
        try {
            image = class_318.method_1663(client.method_1522());
            sourceWidth = image.method_4307();
            sourceHeight = image.method_4323();
            snapshotTexture = new class_1043(image);
            // The texture owns the image from here on.
            image = null;
            snapshotTexture.method_4527(true, false);
            snapshotTexture.method_4524();
            snapshotId = client.method_1531().method_4617(
                "esmations_scene_hold",
                snapshotTexture);
            reason = requested;
            active = true;
            // Any running transition is stopped and the entrance state cleared only after the hold
            // is fully set, so a failed capture leaves them untouched.
            CinematicTransition.abort(client);
            SceneEntrance.clear();
            return true;
        } catch (RuntimeException failedToCapture) {
            // image is non-null here only if the failure came before the texture took it over;
            // after that, release closes it through the texture.
            if (image != null) image.close();
            release(client);
            active = false;
            reason = null;
            return false;
        }
    }

    /** Takes ownership of the given image; it is closed when it is not adopted as a new hold. */
    public static boolean beginWithImage(
            class_310 client,
            class_1011 image,
            Reason requested
    ) {
        if (client == null || image == null || requested == null
                || !EsmationsConfig.sceneTransitions()) {
            if (image != null) image.close();
            return false;
        }
        // No new frame is needed while a hold exists, so the passed image is closed before the
        // handoff.
        if (isActive()) {
            image.close();
            handoff(requested);
            return true;
        }
        try {
            sourceWidth = image.method_4307();
            sourceHeight = image.method_4323();
            snapshotTexture = new class_1043(image);
            snapshotTexture.method_4527(true, false);
            snapshotTexture.method_4524();
            snapshotId = client.method_1531().method_4617(
                "esmations_scene_hold",
                snapshotTexture);
            reason = requested;
            active = true;
            CinematicTransition.abort(client);
            SceneEntrance.clear();
            return true;
        } catch (RuntimeException exception) {
            release(client);
            active = false;
            reason = null;
            return false;
        }
    }

    /**
     * Moves an active hold to a new owner.  A world-deletion hold is never taken over by another
     * reason, and a Select World hold becomes a Create World hold.
     */
    public static void handoff(Reason requested) {
        if (!isActive() || requested == null) return;
        // Example: a DELETE_WORLD hold stays DELETE_WORLD when CREATE_WORLD is requested, while a
        // SAVING hold asked for RESOURCE_RELOAD becomes RESOURCE_RELOAD.
        if (reason == Reason.DELETE_WORLD && requested != Reason.DELETE_WORLD) return;
        if (reason == Reason.SELECT_WORLD && requested == Reason.CREATE_WORLD) {
            reason = Reason.CREATE_WORLD;
            return;
        }
        if (reason == requested) return;
        reason = requested;
    }

    public static boolean complete(class_310 client, Reason owner) {
        if (!isActive() || client == null || owner == null || reason != owner) return false;

        class_2960 id = snapshotId;
        class_1043 texture = snapshotTexture;
        int width = sourceWidth;
        int height = sourceHeight;

        // State is cleared before beginWithSnapshot, so the hold is already inactive during that
        // call; the texture is not destroyed, because it moves to the transition.
        snapshotId = null;
        snapshotTexture = null;
        sourceWidth = 0;
        sourceHeight = 0;
        active = false;
        reason = null;

        // The cinematic transition takes over the captured texture.
        CinematicTransition.beginWithSnapshot(client, id, texture, width, height);
        // Reports whether a transition actually started; when none did, the hold is gone all the
        // same.
        return CinematicTransition.isActive();
    }

    public static void render(class_310 client) {
        if (!isActive() || client == null) return;
        // Draws the captured frame over the area sized by field_1480 and field_1477 of
        // client.method_1522(), using the recorded source size for the image.
        FinalFrameComposer.drawTexture(
            snapshotTexture.method_4624(),
            client.method_1522().field_1480,
            client.method_1522().field_1477,
            sourceWidth,
            sourceHeight,
            1.0f,
            0.0f,
            0.0f,
            0.0f,
            false);
    }

    public static void cancel(class_310 client) {
        // Nothing is held, so there is nothing to release and only the reason is cleared.
        if (!active && snapshotTexture == null && snapshotId == null) {
            reason = null;
            return;
        }
        active = false;
        reason = null;
        release(client);
    }

    private static void release(class_310 client) {
        // Without a client the registered id cannot be destroyed, so the texture is closed
        // directly instead.
        if (snapshotId != null && client != null) {
            // Destroying the registered texture also closes it.
            client.method_1531().method_4615(snapshotId);
        } else if (snapshotTexture != null) {
            snapshotTexture.close();
        }
        snapshotId = null;
        snapshotTexture = null;
        sourceWidth = 0;
        sourceHeight = 0;
    }
}
