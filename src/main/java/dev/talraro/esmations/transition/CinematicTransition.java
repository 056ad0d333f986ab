/*
 * Plays a timed full-screen scene transition between screens and holds a still frame across world
 * loading, all through static state shared by every caller. A begin method captures or receives a
 * snapshot texture and sets active. renderFinalFrame, called each frame, advances progress from
 * the first rendered frame and draws three phases: a zoom-out of the snapshot, a black gap, then a
 * settling redraw of the live frame. At the end it calls finish, which resets the state and frees
 * the texture. The world-loading hold keeps a snapshot on screen until beginGameplayReveal turns
 * it into a reveal that closes the screen at the midpoint. Separate flags track world deletion,
 * saving and multiplayer disconnect flows; each is completed through SceneHold and followed by
 * SceneEntrance on the resulting screen.
 */
package dev.talraro.esmations.transition;

import dev.talraro.esmations.animation.ResourcePackAnimations;
import dev.talraro.esmations.animation.SceneEntrance;
import dev.talraro.esmations.animation.ScreenPolicy;
import dev.talraro.esmations.camera.MenuCamera;
import dev.talraro.esmations.config.EsmationsConfig;
import dev.talraro.esmations.render.FinalFrameComposer;
import dev.talraro.esmations.sound.EsmationsSounds;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_3928;
import net.minecraft.class_408;
import net.minecraft.class_419;
import net.minecraft.class_423;
import net.minecraft.class_428;
import net.minecraft.class_434;
import net.minecraft.class_435;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_445;
import net.minecraft.class_525;
import net.minecraft.class_526;
import net.minecraft.class_5289;

public final class CinematicTransition {
    /**
     * Base length of a transition at scene speed 1; sceneDurationNanos divides it by the speed and
     * never goes below 330 ms.
     */
    private static final long DURATION_NANOS = 1_040_000_000L;
    /**
     * Progress fractions split the timeline: below OUT_END the snapshot zooms and darkens, up to
     * BLACK_END only black is drawn, and the rest settles the live frame. At 1.04 s these
     * boundaries fall at 520 ms and about 608 ms.
     */
    private static final float OUT_END = 0.50f;
    private static final float BLACK_END = 0.585f;
    /**
     * Progress at which the zoom sound fires, once per transition, about 213 ms into a 1.04 s run.
     */
    private static final float WHOOSH_POINT = 0.205f;
    /**
     * Set when the snapshot is registered with the client's method_1531 manager; in that case
     * releaseTexture frees the texture through it instead of closing snapshotTexture directly.
     */
    private static class_2960 snapshotId;
    private static class_1043 snapshotTexture;
    /**
     * Zero means not yet started: beginFrame stamps the first rendered frame's time here, so the
     * clock starts when drawing starts rather than when begin was called.
     */
    private static long startedAt;
    private static float progress;
    /**
     * True while renderFinalFrame is running a transition; worldLoadingHold is the separate
     * still-frame state, and every begin method clears the other one before setting its own.
     */
    private static boolean active;
    private static boolean worldLoadingHold;
    /**
     * Set when the transition ends by closing a loading screen into gameplay; gameplayReleased
     * records that the close has already been issued, so it happens once.
     */
    private static boolean gameplayReveal;
    private static boolean gameplayReleased;
    /**
     * True only for the duration of screen-change calls this class issues itself, so code reading
     * isInternalScreenChange can treat those changes differently.
     */
    private static boolean internalScreenChange;
    private static boolean whooshPlayed;
    /**
     * World deletion completes only after the deletion callback has run and, when the current
     * screen is a class_526, after that screen has reported its list ready.
     */
    private static boolean worldDeletionFlow;
    private static boolean worldDeletionCallbackDone;
    private static boolean worldDeletionListReady;
    private static boolean savingFlow;
    private static boolean multiplayerDisconnecting;
    /**
     * Size of the snapshot image, passed to FinalFrameComposer alongside the window size; zeroed
     * whenever the texture is released.
     */
    private static int sourceWidth;
    private static int sourceHeight;

    private CinematicTransition() {
    }

    public static boolean isActive() {
        return active;
    }

    public static boolean isWorldLoadingHoldActive() {
        // The hold only counts while a texture exists, so a failed capture in
        // beginWorldLoadingHold leaves it reported inactive.
        return worldLoadingHold && snapshotTexture != null;
    }

    public static boolean shouldBeginWorldLoadingHold(class_310 client, class_437 current, class_437 next) {
        // Refuses when transitions are off, a hold of either kind is already running, or the
        // screen is not actually changing.
        if (!EsmationsConfig.sceneTransitions()
                || client == null
                || worldLoadingHold
                || SceneHold.isActive()
                || next == null
                || current == next) {
            return false;
        }
        // Any switch to a class_434 starts the hold; a class_435 starts it only when coming from a
        // class_3928.
        if (next instanceof class_434) {
            return true;
        }
        if (current instanceof class_3928 && next instanceof class_435) {
            return true;
        }
        return false;
    }

    public static void beginWorldLoadingHold(class_310 client) {
        if (client == null || worldLoadingHold || !EsmationsConfig.sceneTransitions()) {
            return;
        }

        // The image is tracked outside the try, so the catch can close it if anything fails before
        // the texture takes ownership.
        class_1011 image = null;
        try {
            image = class_318.method_1663(client.method_1522());
            // The size is kept in locals because finish or releaseTexture below zeroes sourceWidth
            // and sourceHeight.
            int heldWidth = image.method_4307();
            int heldHeight = image.method_4323();
            // An active transition is ended outright, which may close a pending gameplay-reveal
            // screen; otherwise only the old texture is freed.
            if (active) {
                finish(client);
            } else {
                releaseTexture(client);
            }

            sourceWidth = heldWidth;
            sourceHeight = heldHeight;
            snapshotTexture = new class_1043(image);
            // The image now belongs to the texture, so clearing the local stops the catch block
            // from closing it a second time.
            image = null;
            snapshotTexture.method_4527(true, false);
            snapshotTexture.method_4524();
            snapshotId = client.method_1531().method_4617("esmations_world_loading_hold", snapshotTexture);
            worldLoadingHold = true;
            progress = 0.0f;
            startedAt = 0L;
            gameplayReveal = false;
            gameplayReleased = false;
            whooshPlayed = false;
        } catch (RuntimeException exception) {
            if (image != null) {
                image.close();
            }
            releaseTexture(client);
            worldLoadingHold = false;
        }
    }

    public static void renderWorldLoadingHold(class_310 client) {
        if (!isWorldLoadingHoldActive() || client == null) {
            return;
        }

        // Draws the held snapshot at scale 1, with no camera offset and no darkening, each frame
        // until the hold is cancelled or turned into a reveal.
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
                false
        );
    }

    /**
     * Keeps the hold for every non-null next screen except the four listed types; a null next
     * drops it.
     */
    public static boolean shouldKeepWorldLoadingHoldFor(class_310 client, class_437 next) {
        if (next == null) {
            return false;
        }
        return !(next instanceof class_442)
                && !(next instanceof class_526)
                && !(next instanceof class_419)
                && !(next instanceof class_428);
    }

    /**
     * While a gameplay reveal is still zooming out, a loading-infrastructure screen must not be
     * closed to no screen by anyone else, because renderFinalFrame closes it itself at OUT_END.
     */
    public static boolean shouldBlockLoadingScreenClose(class_437 current, class_437 next) {
        return active
                && gameplayReveal
                && !gameplayReleased
                && next == null
                && ScreenPolicy.isLoadingInfrastructure(current);
    }

    public static void cancelWorldLoadingHold(class_310 client) {
        if (!worldLoadingHold) {
            return;
        }
        worldLoadingHold = false;
        releaseTexture(client);
    }

    /**
     * Maps the settle phase to 0..1, and returns 0 before BLACK_END or with no transition.
     * Example: progress 0.7925 gives (0.7925 - 0.585) / 0.415 = 0.5.
     */
    public static float incomingPhase() {
        if (!active || progress < BLACK_END) {
            return 0.0f;
        }
        return clamp01((progress - BLACK_END) / (1.0f - BLACK_END));
    }

    public static boolean isInternalScreenChange() {
        return internalScreenChange;
    }

    public static boolean shouldBlockCursorMotion() {
        // Cursor motion is blocked during any scene hold. In a gameplay reveal it is also blocked
        // from the moment the loading screen has been closed until the transition finishes.
        return SceneHold.isActive() || (active && gameplayReveal && gameplayReleased);
    }

    /**
     * Resets both completion conditions, so leftovers from an earlier deletion cannot complete
     * this one early.
     */
    public static void beginWorldDeletionFlow(class_310 client) {
        worldDeletionFlow = true;
        worldDeletionCallbackDone = false;
        worldDeletionListReady = false;
        SceneHold.begin(client, SceneHold.Reason.DELETE_WORLD);
    }

    public static boolean isWorldDeletionFlow() {
        return worldDeletionFlow;
    }

    public static void endWorldDeletionFlow() {
        worldDeletionFlow = false;
        worldDeletionCallbackDone = false;
        worldDeletionListReady = false;
    }

    public static void onWorldDeletionCallbackComplete(class_310 client) {
        if (!worldDeletionFlow) {
            return;
        }
        worldDeletionCallbackDone = true;
        tryCompleteWorldDeletion(client);
    }

    /**
     * Only the screen currently shown counts; a list becoming ready on a screen that was already
     * replaced is ignored.
     */
    public static void onWorldDeletionListReady(class_310 client, class_526 screen) {
        if (!worldDeletionFlow || client == null || screen == null || client.field_1755 != screen) {
            return;
        }
        worldDeletionListReady = true;
        tryCompleteWorldDeletion(client);
    }

    /**
     * After the callback, completes the deletion hold when the game moves to a final screen that
     * is neither a class_526 nor loading infrastructure. The entrance is played on that incoming
     * screen rather than the current one.
     */
    public static void onWorldDeletionTerminalScreen(class_310 client, class_437 next) {
        if (!worldDeletionFlow
                || !worldDeletionCallbackDone
                || client == null
                || next == null
                || !SceneHold.is(SceneHold.Reason.DELETE_WORLD)
                || next instanceof class_526
                || ScreenPolicy.isLoadingInfrastructure(next)) {
            return;
        }
        // complete reports whether a visible transition should follow; the flow ends either way.
        boolean transition = SceneHold.complete(client, SceneHold.Reason.DELETE_WORLD);
        endWorldDeletionFlow();
        if (transition) {
            SceneEntrance.begin(next, true);
            ResourcePackAnimations.onScreenChange(next);
        }
    }

    private static void tryCompleteWorldDeletion(class_310 client) {
        if (!worldDeletionFlow || !worldDeletionCallbackDone || client == null) {
            return;
        }
        // If the deletion hold is gone for another reason there is nothing to complete, so the
        // flow is just dropped.
        if (!SceneHold.is(SceneHold.Reason.DELETE_WORLD)) {
            endWorldDeletionFlow();
            return;
        }

        class_437 current = client.field_1755;
        // Because && binds tighter than ||, ready means one of three cases: a class_525 or
        // class_442, a class_526 whose list is ready, or any other non-null screen that is not
        // loading infrastructure.
        boolean ready = current instanceof class_525
                || current instanceof class_442
                || current instanceof class_526 && worldDeletionListReady
                || current != null && !(current instanceof class_526)
                && !ScreenPolicy.isLoadingInfrastructure(current);
        if (!ready) {
            return;
        }

        boolean transition = SceneHold.complete(client, SceneHold.Reason.DELETE_WORLD);
        endWorldDeletionFlow();
        if (transition && current != null) {
            SceneEntrance.begin(current, true);
            ResourcePackAnimations.onScreenChange(current);
        }
    }

    /**
     * Drops a deletion flow whose hold has already ended once the client settles where the flow no
     * longer applies: field_1687 is set, no screen is open, or one of the three listed screens is
     * shown.
     */
    public static void sanitizeWorldDeletionFlow(class_310 client) {
        if (!worldDeletionFlow || client == null) {
            return;
        }
        if (SceneHold.is(SceneHold.Reason.DELETE_WORLD)) {
            return;
        }
        class_437 current = client.field_1755;
        if (client.field_1687 != null
                || current == null
                || current instanceof class_526
                || current instanceof class_525
                || current instanceof class_442) {
            endWorldDeletionFlow();
        }
    }

    public static boolean isSavingFlow() {
        return savingFlow;
    }

    public static boolean isMultiplayerDisconnecting() {
        return multiplayerDisconnecting;
    }

    /**
     * The flag is set before the hold, so it stays true even when SceneHold.begin refuses; in that
     * case any running transition or loading hold is torn down instead.
     */
    public static void beginMultiplayerDisconnect(class_310 client) {
        multiplayerDisconnecting = true;
        savingFlow = false;
        if (!SceneHold.begin(client, SceneHold.Reason.MULTIPLAYER_DISCONNECT)) {
            abort(client);
        }
    }

    public static boolean endMultiplayerDisconnect(class_310 client) {
        // Cleared first, so the flag resets even when there is no disconnect hold to complete;
        // true is returned only when complete asks for a transition, which then plays on the
        // current screen.
        multiplayerDisconnecting = false;
        if (client == null || !SceneHold.is(SceneHold.Reason.MULTIPLAYER_DISCONNECT)) {
            return false;
        }
        boolean transition = SceneHold.complete(client, SceneHold.Reason.MULTIPLAYER_DISCONNECT);
        if (transition && client.field_1755 != null) {
            SceneEntrance.begin(client.field_1755, true);
            ResourcePackAnimations.onScreenChange(client.field_1755);
        }
        return transition;
    }

    public static void beginSavingFlow(class_310 client) {
        savingFlow = true;
        SceneHold.begin(client, SceneHold.Reason.SAVING);
    }

    public static boolean completeSavingFlow(class_310 client) {
        // Only a flow started by beginSavingFlow is completed; the flag is dropped before the hold
        // check, so a missing hold still ends the flow.
        if (!savingFlow) {
            return false;
        }
        savingFlow = false;
        if (client == null || !SceneHold.is(SceneHold.Reason.SAVING)) {
            return false;
        }
        boolean transition = SceneHold.complete(client, SceneHold.Reason.SAVING);
        if (transition && client.field_1755 != null) {
            SceneEntrance.begin(client.field_1755, true);
            ResourcePackAnimations.onScreenChange(client.field_1755);
        }
        return transition;
    }

    public static void beginSavingExit(class_310 client) {
        completeSavingFlow(client);
    }

    public static boolean isSavingEntry(class_310 client, class_437 current, class_437 next) {
        return false;
    }

    public static boolean isSavingExit(class_437 current, class_437 next) {
        return false;
    }

    public static void tickSavingFlow(class_310 client) {
    }

    public static boolean handleWorldDeletionScreen(class_437 screen) {
        // Completion of the deletion hold is driven by onWorldDeletionCallbackComplete.
        return false;
    }

    /**
     * Allows a transition only between two different screen classes that are both outside gameplay
     * interfaces and class_445. It also requires no hold, no saving flow, no overlay navigation
     * pair, and client.method_18506() to be null.
     */
    public static boolean canAnimate(class_310 client, class_437 current, class_437 next) {
        if (!EsmationsConfig.sceneTransitions()
                || active
                || SceneHold.isActive()
                || savingFlow
                || client == null
                || client.method_18506() != null
                || current == null
                || next == null
                || current == next
                || current.getClass() == next.getClass()
                || isGameplayInterface(current)
                || isGameplayInterface(next)
                || current instanceof class_445
                || next instanceof class_445
                || SceneEntrance.isOverlayNavigationPair(client, current, next)) {
            return false;
        }
        // During world deletion the scene-exclusion check is replaced by the narrower
        // loading-infrastructure check, so screens normally excluded can still animate.
        if (worldDeletionFlow) {
            return !ScreenPolicy.isLoadingInfrastructure(current)
                    && !ScreenPolicy.isLoadingInfrastructure(next);
        }
        return !ScreenPolicy.isSceneExcluded(current)
                && !ScreenPolicy.isSceneExcluded(next);
    }

    /**
     * A reveal only applies when a world-loading screen is closing to no screen (next is null)
     * while client.field_1687 is set.
     */
    public static boolean canRevealGameplay(class_310 client, class_437 current, class_437 next) {
        if (!EsmationsConfig.sceneTransitions()
                || active
                || SceneHold.isActive()
                || worldDeletionFlow
                || client == null
                || client.field_1687 == null
                || client.method_18506() != null
                || current == null
                || next != null) {
            return false;
        }
        return ScreenPolicy.isWorldLoading(current);
    }

    public static void captureBeforeScreenChange(class_310 client, class_437 current, class_437 next) {
        if (!canAnimate(client, current, next)) {
            return;
        }
        begin(client, false);
    }

    /**
     * Takes over the given id and texture after the previous snapshot is released; from here
     * releaseTexture frees them like any captured snapshot.
     */
    public static void beginWithSnapshot(class_310 client, class_2960 id, class_1043 texture, int width, int height) {
        if (client == null || id == null || texture == null) {
            return;
        }
        if (active) {
            finish(client);
        }

        // A loading hold is dropped without a reveal, and its texture is freed by releaseTexture
        // just below.
        worldLoadingHold = false;
        releaseTexture(client);
        snapshotId = id;
        snapshotTexture = texture;
        sourceWidth = width;
        sourceHeight = height;
        progress = 0.0f;
        startedAt = 0L;
        gameplayReveal = false;
        gameplayReleased = false;
        whooshPlayed = false;
        active = true;
    }

    /**
     * The image becomes owned here. On a null client it is closed at once; otherwise the new
     * texture takes it and is registered under its own name.
     */
    public static void beginWithImage(class_310 client, class_1011 image) {
        if (client == null || image == null) {
            if (image != null) {
                image.close();
            }
            return;
        }
        if (active) {
            finish(client);
        }

        worldLoadingHold = false;
        releaseTexture(client);
        sourceWidth = image.method_4307();
        sourceHeight = image.method_4323();
        snapshotTexture = new class_1043(image);
        snapshotTexture.method_4527(true, false);
        snapshotTexture.method_4524();
        snapshotId = client.method_1531().method_4617("esmations_language_reload", snapshotTexture);
        progress = 0.0f;
        startedAt = 0L;
        gameplayReveal = false;
        gameplayReleased = false;
        whooshPlayed = false;
        active = true;
    }

    public static void beginGameplayReveal(class_310 client) {
        if (active) {
            return;
        }
        // With a loading hold in place, the held snapshot is reused as the outgoing frame, so no
        // new capture is taken and the texture stays registered.
        if (worldLoadingHold && snapshotTexture != null) {
            worldLoadingHold = false;
            progress = 0.0f;
            startedAt = 0L;
            gameplayReveal = true;
            gameplayReleased = false;
            whooshPlayed = false;
            active = true;
            return;
        }
        begin(client, true);
    }

    public static void renderFinalFrame(class_310 client) {
        // Turning transitions off mid-run ends everything on the next frame rather than leaving a
        // half-drawn scene.
        if (!EsmationsConfig.sceneTransitions()) {
            abort(client);
            return;
        }
        if (!active || snapshotTexture == null) {
            return;
        }

        // Advances progress from the clock before any phase test, so every check below sees this
        // frame's value.
        beginFrame(client);

        int width = client.method_1522().field_1480;
        int height = client.method_1522().field_1477;

        // Reveal hand-off: on the first frame at or past OUT_END the loading screen is closed
        // exactly once, flagged as internal, and that frame is drawn black.
        if (gameplayReveal && !gameplayReleased && progress >= OUT_END) {
            gameplayReleased = true;
            internalScreenChange = true;
            try {
                client.method_1507(null);
            } finally {
                internalScreenChange = false;
            }
            FinalFrameComposer.drawBlack(width, height);
            return;
        }

        // On the last frame with the menu camera on, the live frame is redrawn at the camera's own
        // scale and offsets with no darkness; then all state is reset.
        if (progress >= 1.0f) {
            if (MenuCamera.isEnabled(client)) {
                FinalFrameComposer.redrawCurrentFrame(
                        client,
                        MenuCamera.scale(client),
                        MenuCamera.offsetX(),
                        MenuCamera.offsetY(),
                        0.0f
                );
            }
            finish(client);
            return;
        }

        // whooshPlayed keeps the sound to a single play per transition, and sceneSpeed is passed
        // along with it.
        if (!whooshPlayed && progress >= WHOOSH_POINT) {
            whooshPlayed = true;
            if (EsmationsConfig.zoomSound()) {
                EsmationsSounds.playSceneZoom(client.method_1483(), (float) EsmationsConfig.sceneSpeed());
            }
        }

        final float cameraX = MenuCamera.offsetX();
        final float cameraY = MenuCamera.offsetY();

        // Out phase on the snapshot: calm adds up to 4.5% zoom by t = 0.58, burst adds up to 53%
        // from t = 0.43, and darkness rises from t = 0.30. The camera offset is boosted up to 2.9
        // times. Example: progress 0.25 gives t = 0.5, calm about 0.948 and burst near 0, so scale
        // is about 1.043.
        if (progress < OUT_END) {
            float t = clamp01(progress / OUT_END);
            float calm = smooth(clamp01(t / 0.58f));
            float burst = quintIn(clamp01((t - 0.43f) / 0.57f));
            float scale = 1.0f + calm * 0.045f + burst * 0.53f;
            float darkness = quintIn(clamp01((t - 0.30f) / 0.70f));
            float cameraBoost = 1.0f + burst * 1.90f;

            FinalFrameComposer.drawTexture(
                    snapshotTexture.method_4624(),
                    width,
                    height,
                    sourceWidth,
                    sourceHeight,
                    scale,
                    cameraX * cameraBoost,
                    cameraY * cameraBoost,
                    darkness,
                    false
            );
            return;
        }

        // Black gap between the zoomed-out snapshot and the live frame.
        if (progress < BLACK_END) {
            FinalFrameComposer.drawBlack(width, height);
            return;
        }

        // Settle phase on the live frame: scale starts 0.46 above the base and eases back,
        // darkness falls from 1 to 0 by t = 0.82, and the camera boost drops from 2.25 to 1. The
        // base is the menu camera's scale and offsets, or 1 and 0 with the camera off.
        float t = clamp01((progress - BLACK_END) / (1.0f - BLACK_END));
        float settle = quintOut(t);
        boolean cameraEnabled = MenuCamera.isEnabled(client);
        float baseScale = cameraEnabled ? MenuCamera.scale(client) : 1.0f;
        float baseCameraX = cameraEnabled ? cameraX : 0.0f;
        float baseCameraY = cameraEnabled ? cameraY : 0.0f;
        float scale = baseScale + 0.46f * (1.0f - settle);
        float darkness = 1.0f - quintOut(clamp01(t / 0.82f));
        float cameraBoost = 1.0f + (1.0f - settle) * 1.25f;
        // When a scene entrance is also running, it shrinks the frame by up to 1.5% and shifts it
        // 26 units on Y. It also keeps darkness at least as high as its own fade.
        if (SceneEntrance.applies(client)) {
            float entranceProgress = SceneEntrance.frameProgress();
            float entranceAlpha = SceneEntrance.frameAlpha();
            scale *= 0.985f + 0.015f * entranceProgress;
            baseCameraY += 26.0f * (1.0f - entranceProgress);
            darkness = Math.max(darkness, 1.0f - entranceAlpha);
        }
        FinalFrameComposer.redrawCurrentFrame(
                client,
                scale,
                baseCameraX * cameraBoost,
                baseCameraY * cameraBoost,
                darkness
        );
    }

    /**
     * Ends whichever state is running: a live transition through finish, otherwise a loading hold.
     */
    public static void abort(class_310 client) {
        if (active) {
            finish(client);
            return;
        }
        cancelWorldLoadingHold(client);
    }

    /**
     * Captures a fresh snapshot after dropping any loading hold and previous texture, and leaves
     * the clock to start on the next render.
     */
    private static void begin(class_310 client, boolean revealGameplay) {
        worldLoadingHold = false;
        releaseTexture(client);
        class_1011 image = class_318.method_1663(client.method_1522());
        sourceWidth = image.method_4307();
        sourceHeight = image.method_4323();
        snapshotTexture = new class_1043(image);
        snapshotTexture.method_4527(true, false);
        snapshotTexture.method_4524();
        snapshotId = client.method_1531().method_4617("esmations_scene", snapshotTexture);
        progress = 0.0f;
        startedAt = 0L;
        gameplayReveal = revealGameplay;
        gameplayReleased = false;
        whooshPlayed = false;
        active = true;
    }

    private static void beginFrame(class_310 client) {
        long now = System.nanoTime();
        if (startedAt == 0L) {
            startedAt = now;
        }
        long duration = sceneDurationNanos();
        // progress is clamped to 0..1. Example: at speed 2 the duration is 520 ms, so 260 ms after
        // the first frame progress is 0.5.
        progress = Math.min(1.0f, Math.max(0.0f, (float) (now - startedAt) / duration));
    }

    private static long sceneDurationNanos() {
        // Faster speeds shorten the run, with a 330 ms floor: speed 2 gives 520 ms, while speed 4
        // would give 260 ms and is raised to 330 ms.
        return Math.max(330_000_000L, (long) (DURATION_NANOS / EsmationsConfig.sceneSpeed()));
    }

    public static boolean shouldBypassButtonDelay(class_437 screen) {
        return ScreenPolicy.shouldBypassButtonDelay(screen);
    }

    public static boolean isTransientGameplayOverlay(class_437 screen) {
        return screen instanceof class_408
                || screen instanceof class_423
                || screen instanceof class_5289;
    }

    public static boolean isGameplayInterface(class_437 screen) {
        return ScreenPolicy.isGameplayInterface(screen);
    }

    private static float clamp01(float value) {
        return Math.max(0.0f, Math.min(1.0f, value));
    }

    private static float smooth(float value) {
        float t = clamp01(value);
        return t * t * (3.0f - 2.0f * t);
    }

    private static float quintIn(float value) {
        float t = clamp01(value);
        return t * t * t * t * t;
    }

    private static float quintOut(float value) {
        float t = 1.0f - clamp01(value);
        return 1.0f - t * t * t * t * t;
    }

    /**
     * If a reveal ends before its close was issued and client.field_1687 is set, the screen is
     * still closed to none here.
     */
    private static void finish(class_310 client) {
        if (gameplayReveal && !gameplayReleased && client.field_1687 != null) {
            internalScreenChange = true;
            try {
                client.method_1507(null);
            } finally {
                internalScreenChange = false;
            }
        }
        active = false;
        worldLoadingHold = false;
        gameplayReveal = false;
        gameplayReleased = false;
        whooshPlayed = false;
        progress = 0.0f;
        startedAt = 0L;
        releaseTexture(client);
    }

    /**
     * A registered texture is freed through the client's method_1531 manager by id, and an
     * unregistered one is closed directly. Either way the fields end up null and the size zero.
     */
    private static void releaseTexture(class_310 client) {
        if (snapshotId != null) {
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
