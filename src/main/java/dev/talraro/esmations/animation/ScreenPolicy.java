/*
 * Sorts screen instances into groups, such as world loading, loading infrastructure, gameplay
 * interfaces and report screens, that other animation code uses to decide which effects run. Every
 * predicate is built from instanceof checks, and the broader groups reuse the narrower ones:
 * isLoadingInfrastructure includes isWorldLoading, and isSceneEntranceExcluded and
 * isMenuCameraExcluded include isGameplayInterface. A null screen fails every check except
 * isSceneEntranceExcluded, which explicitly treats null as excluded.
 */
package dev.talraro.esmations.animation;

import net.minecraft.class_3742;
import net.minecraft.class_3872;
import net.minecraft.class_3928;
import net.minecraft.class_403;
import net.minecraft.class_408;
import net.minecraft.class_412;
import net.minecraft.class_418;
import net.minecraft.class_419;
import net.minecraft.class_420;
import net.minecraft.class_423;
import net.minecraft.class_424;
import net.minecraft.class_428;
import net.minecraft.class_434;
import net.minecraft.class_435;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_445;
import net.minecraft.class_463;
import net.minecraft.class_465;
import net.minecraft.class_473;
import net.minecraft.class_497;
import net.minecraft.class_525;
import net.minecraft.class_526;
import net.minecraft.class_5289;
import net.minecraft.class_5375;
import net.minecraft.class_7538;
import net.minecraft.class_7543;
import net.minecraft.class_7551;
import net.minecraft.class_7743;

public final class ScreenPolicy {
    private ScreenPolicy() {
    }

    public static boolean isPackScreen(class_437 screen) {
        return screen instanceof class_5375;
    }

    public static boolean isWorldLoading(class_437 screen) {
        return screen instanceof class_3928 || screen instanceof class_434;
    }

    public static boolean isLoadingInfrastructure(class_437 screen) {
        return isWorldLoading(screen)
                || screen instanceof class_435
                || screen instanceof class_424
                || screen instanceof class_412
                || screen instanceof class_419;
    }

    public static boolean shouldBypassButtonDelay(class_437 screen) {
        // Skips the button delay for exactly the loading-infrastructure set.
        return isLoadingInfrastructure(screen);
    }

    public static boolean isSceneExcluded(class_437 screen) {
        // Compared with isLoadingInfrastructure, this set also includes class_420, class_403 and
        // class_428.
        return isWorldLoading(screen)
                || screen instanceof class_435
                || screen instanceof class_412
                || screen instanceof class_420
                || screen instanceof class_403
                || screen instanceof class_424
                || screen instanceof class_419
                || screen instanceof class_428;
    }

    public static boolean isSceneEntranceExcluded(class_437 screen) {
        // Null is excluded, so SceneEntrance.eligible rejects it and begin clears state instead of
        // starting an entrance.
        return screen == null
                || screen instanceof class_445
                || screen instanceof class_424
                || screen instanceof class_435
                || screen instanceof class_412
                || screen instanceof class_420
                || screen instanceof class_419
                || isWorldLoading(screen)
                || isGameplayInterface(screen);
    }

    public static boolean isMenuCameraExcluded(class_437 screen) {
        // Excludes loading infrastructure, class_420 and gameplay interfaces.
        return isLoadingInfrastructure(screen)
                || screen instanceof class_420
                || isGameplayInterface(screen);
    }

    public static boolean isGameplayInterface(class_437 screen) {
        // SceneEntrance.begin clears its entrance state when one of these opens.
        return screen instanceof class_465 || screen instanceof class_408
                || screen instanceof class_423 || screen instanceof class_5289
                || screen instanceof class_418 || screen instanceof class_3872
                || screen instanceof class_473 || screen instanceof class_7743
                || screen instanceof class_463 || screen instanceof class_497
                || screen instanceof class_3742;
    }

    public static boolean isReportScreen(class_437 screen) {
        return screen instanceof class_7538
                || screen instanceof class_7543
                || screen instanceof class_7551;
    }

    public static boolean closesWorldDeletionFlow(class_437 screen) {
        return screen instanceof class_526
                || screen instanceof class_525
                || screen instanceof class_442;
    }
}
