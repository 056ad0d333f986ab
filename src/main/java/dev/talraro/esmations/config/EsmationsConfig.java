/*
 * Holds one mutable Data instance of feature toggles and speed multipliers, stored as
 * pretty-printed JSON in esmations.json under the Fabric config directory. load reads that file,
 * upgrades older files according to their optionsVersion, clamps the numeric values and writes the
 * result back. save and reset also write the file, but the setters only change memory. Every
 * numeric setter and sanitize go through clamp, which keeps values within 0.5..2.0. MenuCamera
 * reads menuCamera and cameraIntensity from here.
 */
package dev.talraro.esmations.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;

public final class EsmationsConfig {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once when the class initializes, so the config directory must already be known to
     * the loader by then.
     */
    private static final Path PATH = FabricLoader.getInstance().getConfigDir().resolve("esmations.json");
    /**
     * Starts as defaults so every getter returns something sensible even if load is never called
     * or fails.
     */
    private static Data data = new Data();

    private EsmationsConfig() {
    }

    /**
     * Reads and upgrades the file, then rewrites it. A successful load therefore always leaves the
     * file in the current format with the current version stamp.
     */
    public static void load() {
        // With no file present, the defaults are written straight away so the next start finds a
        // complete file.
        if (!Files.exists(PATH)) {
            data = new Data();
            save();
            return;
        }
        try (Reader reader = Files.newBufferedReader(PATH)) {
            // The file is read twice in effect: as a raw tree, to see which keys were really
            // present, and through Gson into Data. Keys absent from the JSON keep the initial
            // values declared in Data. A root that is not a JSON object throws and ends in the
            // catch below.
            JsonObject old = JsonParser.parseReader(reader).getAsJsonObject();
            Data loaded = GSON.fromJson(old, Data.class);
            // Keeps data non-null even if Gson yields null.
            data = loaded == null ? new Data() : loaded;
            // A missing version counts as 0, so all three upgrade blocks below run for such a
            // file.
            int optionsVersion = old.has("optionsVersion") ? old.get("optionsVersion").getAsInt() : 0;
            // Only files with no version key at all take this branch. A file that explicitly says
            // version 0 skips it but still gets the later blocks.
            if (!old.has("optionsVersion")) {
                // A legacy false buttonAnimations is spread across the eight hover and pulse flags
                // that replaced it. A legacy true, or no key, leaves them as loaded.
                if (old.has("buttonAnimations") && !old.get("buttonAnimations").getAsBoolean()) {
                    data.buttonHover = false;
                    data.buttonPulse = false;
                    data.sliderHover = false;
                    data.sliderInteraction = false;
                    data.languageHover = false;
                    data.languagePulse = false;
                    data.packHover = false;
                    data.packPulse = false;
                }
                // Unversioned files always end with the menu camera off, whatever value they held
                // for it.
                data.menuCamera = false;
            }
            // Files below version 2 have these flags forced on, overriding the stored values. For
            // example, a version-1 file with worldHover false loads with worldHover true.
            if (optionsVersion < 2) {
                data.advancementWindowEntrance = true;
                data.advancementHover = true;
                data.advancementTooltipFade = true;
                data.worldHover = true;
                data.worldSelectionMotion = true;
                data.worldPlayAnimation = true;
                data.worldPlayPulse = true;
                data.packSelectionMotion = true;
                data.debugHudAnimation = true;
                data.gameModeSwitcherAnimation = true;
                data.gameModeSwitcherHover = true;
                data.inWorldOverlayFade = true;
                data.socialScreenAnimation = true;
                data.resourceReloadTransition = true;
            }
            // The same applies to flags from version 3: for a version-2 file, tooltipAnimations
            // false becomes true, while the version-2 flags above stay as stored.
            if (optionsVersion < 3) {
                data.tooltipAnimations = true;
                data.buttonOutline = true;
                data.sliderHandleOutline = true;
                data.textFieldFocusFade = true;
                data.textLinkUnderlineFade = true;
                data.createWorldTabAnimations = true;
                data.worldGenEntryAnimations = true;
                data.worldGenSelectionMotion = true;
                data.superflatDeleteAnimation = true;
                data.presetTextMorph = true;
                data.statsCategoryAnimations = true;
                data.statsHeaderAnimations = true;
                data.statsRowHover = true;
                data.statsSortMotion = true;
                data.statsTooltipAnimations = true;
            }
            // Stamps the current version so the next load runs none of the upgrade blocks and
            // keeps every stored flag.
            data.optionsVersion = 3;
            // Clamping comes before the write-back so out-of-range numbers in the file are
            // corrected on disk as well.
            sanitize();
            save();
        } catch (Exception exception) {
            LOGGER.error("Failed to load Esmations config from {}. Falling back to defaults.", PATH, exception);
            data = new Data();
        }
    }

    /**
     * Writes the whole of data, so every field appears in the file, including those never changed.
     * Errors are logged and not rethrown, so callers cannot tell whether the write succeeded.
     */
    public static void save() {
        // Clamps first so the file never holds a multiplier outside 0.5..2.0 or a non-finite
        // value.
        sanitize();
        try {
            // Creates the config directory if it is missing, because newBufferedWriter would fail
            // on a missing parent.
            Files.createDirectories(PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(PATH)) {
                GSON.toJson(data, writer);
            }
        } catch (Exception exception) {
            LOGGER.error("Failed to save Esmations config to {}.", PATH, exception);
        }
    }

    /**
     * Replaces every field, optionsVersion included, with the defaults and persists them
     * immediately, unlike the setters.
     */
    public static void reset() {
        data = new Data();
        save();
    }

    public static boolean sceneTransitions() {
        return data.sceneTransitions;
    }

    /**
     * The setters only change memory; nothing reaches disk until save or reset runs.
     */
    public static void setSceneTransitions(boolean value) {
        data.sceneTransitions = value;
    }

    public static boolean sceneEntrance() {
        return data.sceneEntrance;
    }

    public static void setSceneEntrance(boolean value) {
        data.sceneEntrance = value;
    }

    /**
     * Not among the flags forced on by any upgrade block in load, so its stored value survives
     * every upgrade.
     */
    public static boolean pauseExit() {
        return data.pauseExit;
    }

    public static boolean pauseBackgroundFade() {
        return data.pauseBackgroundFade;
    }

    public static void setPauseBackgroundFade(boolean value) {
        data.pauseBackgroundFade = value;
    }

    public static boolean advancementWindowExit() {
        return data.advancementWindowExit;
    }

    public static void setAdvancementWindowExit(boolean value) {
        data.advancementWindowExit = value;
    }

    public static void setPauseExit(boolean value) {
        data.pauseExit = value;
    }

    public static boolean zoomSound() {
        return data.zoomSound;
    }

    public static void setZoomSound(boolean value) {
        data.zoomSound = value;
    }

    public static boolean buttonHover() {
        return data.buttonHover;
    }

    public static void setButtonHover(boolean value) {
        data.buttonHover = value;
    }

    public static boolean buttonPulse() {
        return data.buttonPulse;
    }

    public static void setButtonPulse(boolean value) {
        data.buttonPulse = value;
    }

    public static boolean sliderHover() {
        return data.sliderHover;
    }

    public static void setSliderHover(boolean value) {
        data.sliderHover = value;
    }

    public static boolean sliderInteraction() {
        return data.sliderInteraction;
    }

    public static void setSliderInteraction(boolean value) {
        data.sliderInteraction = value;
    }

    public static boolean sliderWheel() {
        return data.sliderWheel;
    }

    public static void setSliderWheel(boolean value) {
        data.sliderWheel = value;
    }

    public static boolean languageEntrance() {
        return data.languageEntrance;
    }

    public static void setLanguageEntrance(boolean value) {
        data.languageEntrance = value;
    }

    public static boolean languageHover() {
        return data.languageHover;
    }

    public static void setLanguageHover(boolean value) {
        data.languageHover = value;
    }

    public static boolean languageSelectionMotion() {
        return data.languageSelectionMotion;
    }

    public static void setLanguageSelectionMotion(boolean value) {
        data.languageSelectionMotion = value;
    }

    public static boolean languagePulse() {
        return data.languagePulse;
    }

    public static void setLanguagePulse(boolean value) {
        data.languagePulse = value;
    }

    public static boolean worldEntrance() {
        return data.worldEntrance;
    }

    public static void setWorldEntrance(boolean value) {
        data.worldEntrance = value;
    }

    public static boolean serverEntrance() {
        return data.serverEntrance;
    }

    public static void setServerEntrance(boolean value) {
        data.serverEntrance = value;
    }

    public static boolean packScrollFade() {
        return data.packScrollFade;
    }

    public static void setPackScrollFade(boolean value) {
        data.packScrollFade = value;
    }

    public static boolean statsItemFade() {
        return data.statsItemFade;
    }

    public static void setStatsItemFade(boolean value) {
        data.statsItemFade = value;
    }

    public static boolean packEntrance() {
        return data.packEntrance;
    }

    public static void setPackEntrance(boolean value) {
        data.packEntrance = value;
    }

    public static boolean packHover() {
        return data.packHover;
    }

    public static void setPackHover(boolean value) {
        data.packHover = value;
    }

    public static boolean packPulse() {
        return data.packPulse;
    }

    public static void setPackPulse(boolean value) {
        data.packPulse = value;
    }

    public static boolean packMovement() {
        return data.packMovement;
    }

    public static boolean packFolderChanges() {
        return data.packFolderChanges;
    }

    public static void setPackFolderChanges(boolean value) {
        data.packFolderChanges = value;
    }

    public static void setPackMovement(boolean value) {
        data.packMovement = value;
    }

    public static boolean advancementWindowEntrance() {
        return data.advancementWindowEntrance;
    }

    public static void setAdvancementWindowEntrance(boolean value) {
        data.advancementWindowEntrance = value;
    }

    public static boolean advancementHover() {
        return data.advancementHover;
    }

    public static void setAdvancementHover(boolean value) {
        data.advancementHover = value;
    }

    public static boolean advancementTooltipFade() {
        return data.advancementTooltipFade;
    }

    public static void setAdvancementTooltipFade(boolean value) {
        data.advancementTooltipFade = value;
    }

    public static boolean worldHover() {
        return data.worldHover;
    }

    public static void setWorldHover(boolean value) {
        data.worldHover = value;
    }

    public static boolean worldSelectionMotion() {
        return data.worldSelectionMotion;
    }

    public static void setWorldSelectionMotion(boolean value) {
        data.worldSelectionMotion = value;
    }

    public static boolean worldPlayAnimation() {
        return data.worldPlayAnimation;
    }

    public static void setWorldPlayAnimation(boolean value) {
        data.worldPlayAnimation = value;
    }

    public static boolean worldPlayPulse() {
        return data.worldPlayPulse;
    }

    public static void setWorldPlayPulse(boolean value) {
        data.worldPlayPulse = value;
    }

    public static boolean packSelectionMotion() {
        return data.packSelectionMotion;
    }

    public static void setPackSelectionMotion(boolean value) {
        data.packSelectionMotion = value;
    }

    public static boolean debugHudAnimation() {
        return data.debugHudAnimation;
    }

    public static void setDebugHudAnimation(boolean value) {
        data.debugHudAnimation = value;
    }

    public static boolean gameModeSwitcherAnimation() {
        return data.gameModeSwitcherAnimation;
    }

    public static void setGameModeSwitcherAnimation(boolean value) {
        data.gameModeSwitcherAnimation = value;
    }

    public static boolean gameModeSwitcherHover() {
        return data.gameModeSwitcherHover;
    }

    public static void setGameModeSwitcherHover(boolean value) {
        data.gameModeSwitcherHover = value;
    }

    public static boolean inWorldOverlayFade() {
        return data.inWorldOverlayFade;
    }

    public static void setInWorldOverlayFade(boolean value) {
        data.inWorldOverlayFade = value;
    }

    public static boolean socialScreenAnimation() {
        return data.socialScreenAnimation;
    }

    public static void setSocialScreenAnimation(boolean value) {
        data.socialScreenAnimation = value;
    }

    public static boolean resourceReloadTransition() {
        return data.resourceReloadTransition;
    }

    public static void setResourceReloadTransition(boolean value) {
        data.resourceReloadTransition = value;
    }

    public static boolean tooltipAnimations() {
        return data.tooltipAnimations;
    }

    public static void setTooltipAnimations(boolean value) {
        data.tooltipAnimations = value;
    }

    public static boolean buttonOutline() {
        return data.buttonOutline;
    }

    public static void setButtonOutline(boolean value) {
        data.buttonOutline = value;
    }

    public static boolean sliderHandleOutline() {
        return data.sliderHandleOutline;
    }

    public static void setSliderHandleOutline(boolean value) {
        data.sliderHandleOutline = value;
    }

    public static boolean textFieldFocusFade() {
        return data.textFieldFocusFade;
    }

    public static void setTextFieldFocusFade(boolean value) {
        data.textFieldFocusFade = value;
    }

    public static boolean textLinkUnderlineFade() {
        return data.textLinkUnderlineFade;
    }

    public static void setTextLinkUnderlineFade(boolean value) {
        data.textLinkUnderlineFade = value;
    }

    public static boolean createWorldTabAnimations() {
        return data.createWorldTabAnimations;
    }

    public static void setCreateWorldTabAnimations(boolean value) {
        data.createWorldTabAnimations = value;
    }

    public static boolean worldGenEntryAnimations() {
        return data.worldGenEntryAnimations;
    }

    public static void setWorldGenEntryAnimations(boolean value) {
        data.worldGenEntryAnimations = value;
    }

    public static boolean worldGenSelectionMotion() {
        return data.worldGenSelectionMotion;
    }

    public static void setWorldGenSelectionMotion(boolean value) {
        data.worldGenSelectionMotion = value;
    }

    public static boolean superflatDeleteAnimation() {
        return data.superflatDeleteAnimation;
    }

    public static void setSuperflatDeleteAnimation(boolean value) {
        data.superflatDeleteAnimation = value;
    }

    public static boolean presetTextMorph() {
        return data.presetTextMorph;
    }

    public static void setPresetTextMorph(boolean value) {
        data.presetTextMorph = value;
    }

    public static boolean statsCategoryAnimations() {
        return data.statsCategoryAnimations;
    }

    public static void setStatsCategoryAnimations(boolean value) {
        data.statsCategoryAnimations = value;
    }

    public static boolean statsHeaderAnimations() {
        return data.statsHeaderAnimations;
    }

    public static void setStatsHeaderAnimations(boolean value) {
        data.statsHeaderAnimations = value;
    }

    public static boolean statsRowHover() {
        return data.statsRowHover;
    }

    public static void setStatsRowHover(boolean value) {
        data.statsRowHover = value;
    }

    public static boolean statsSortMotion() {
        return data.statsSortMotion;
    }

    public static void setStatsSortMotion(boolean value) {
        data.statsSortMotion = value;
    }

    public static boolean statsTooltipAnimations() {
        return data.statsTooltipAnimations;
    }

    public static void setStatsTooltipAnimations(boolean value) {
        data.statsTooltipAnimations = value;
    }

    public static boolean smoothScrolling() {
        return data.smoothScrolling;
    }

    public static void setSmoothScrolling(boolean value) {
        data.smoothScrolling = value;
    }

    public static boolean logoMotion() {
        return data.logoMotion;
    }

    public static void setLogoMotion(boolean value) {
        data.logoMotion = value;
    }

    /**
     * MenuCamera.isEnabled checks this flag first; with it false, MenuCamera eases its offset back
     * to zero and scale returns 1.
     */
    public static boolean menuCamera() {
        return data.menuCamera;
    }

    /**
     * Only flag whose default in Data is false, and load also turns it off for unversioned files.
     */
    public static void setMenuCamera(boolean value) {
        data.menuCamera = value;
    }

    public static boolean configEntrance() {
        return data.configEntrance;
    }

    public static void setConfigEntrance(boolean value) {
        data.configEntrance = value;
    }

    public static boolean uiClickSound() {
        return data.uiClickSound;
    }

    public static void setUiClickSound(boolean value) {
        data.uiClickSound = value;
    }

    /**
     * Derived, with no field or setter of its own. It is true when either buttonHover or
     * buttonPulse is on, so it is false only in a state like the one load creates from a legacy
     * false buttonAnimations.
     */
    public static boolean buttonAnimations() {
        return data.buttonHover || data.buttonPulse;
    }

    public static double sceneSpeed() {
        return data.sceneSpeed;
    }

    /**
     * Clamped on write. For example, 3.0 is stored as 2.0, 0.1 as 0.5, and NaN as 1.0.
     */
    public static void setSceneSpeed(double value) {
        data.sceneSpeed = clamp(value, .5, 2D);
    }

    public static double entranceSpeed() {
        return data.entranceSpeed;
    }

    public static void setEntranceSpeed(double value) {
        data.entranceSpeed = clamp(value, .5, 2D);
    }

    public static double buttonSpeed() {
        return data.buttonSpeed;
    }

    public static void setButtonSpeed(double value) {
        data.buttonSpeed = clamp(value, .5, 2D);
    }

    public static double listSpeed() {
        return data.listSpeed;
    }

    public static void setListSpeed(double value) {
        data.listSpeed = clamp(value, .5, 2D);
    }

    public static double scrollSpeed() {
        return data.scrollSpeed;
    }

    public static void setScrollSpeed(double value) {
        data.scrollSpeed = clamp(value, .5, 2D);
    }

    /**
     * MenuCamera multiplies both target offsets and its zoom by this value, so the clamped range
     * 0.5..2.0 yields scales from 1.006 to 1.024.
     */
    public static double cameraIntensity() {
        return data.cameraIntensity;
    }

    public static void setCameraIntensity(double value) {
        data.cameraIntensity = clamp(value, .5, 2D);
    }

    /**
     * Repeats the setter clamps because Gson fills the doubles straight from the file without
     * going through the setters.
     */
    private static void sanitize() {
        data.sceneSpeed = clamp(data.sceneSpeed, .5, 2D);
        data.entranceSpeed = clamp(data.entranceSpeed, .5, 2D);
        data.buttonSpeed = clamp(data.buttonSpeed, .5, 2D);
        data.listSpeed = clamp(data.listSpeed, .5, 2D);
        data.scrollSpeed = clamp(data.scrollSpeed, .5, 2D);
        data.cameraIntensity = clamp(data.cameraIntensity, .5, 2D);
    }

    /**
     * A non-finite input returns 1, the default multiplier, rather than a bound. Positive infinity
     * gives 1.0, not 2.0. Finite values are pinned to min..max.
     */
    private static double clamp(double value, double min, double max) {
        if (!Double.isFinite(value)) {
            return 1D;
        }
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Field names double as the JSON keys that Gson reads and writes, so renaming a field orphans
     * the stored value for it. The initial values here are the defaults both for a new file and
     * for keys absent from an existing one.
     */
    private static final class Data {
        /**
         * Matches the version load stamps, so a freshly written default file is treated as current
         * on the next load.
         */
        private int optionsVersion = 3;
        private boolean sceneTransitions = true;
        private boolean sceneEntrance = true;
        private boolean pauseExit = true;
        private boolean pauseBackgroundFade = true;
        private boolean advancementWindowExit = true;
        private boolean zoomSound = true;
        private boolean buttonHover = true;
        private boolean buttonPulse = true;
        private boolean sliderHover = true;
        private boolean sliderInteraction = true;
        private boolean sliderWheel = true;
        private boolean languageEntrance = true;
        private boolean languageHover = true;
        private boolean languagePulse = true;
        private boolean languageSelectionMotion = true;
        private boolean worldEntrance = true;
        private boolean serverEntrance = true;
        private boolean packScrollFade = true;
        private boolean statsItemFade = true;
        private boolean packEntrance = true;
        private boolean packHover = true;
        private boolean packPulse = true;
        private boolean packMovement = true;
        private boolean packFolderChanges = true;
        private boolean advancementWindowEntrance = true;
        private boolean advancementHover = true;
        private boolean advancementTooltipFade = true;
        private boolean worldHover = true;
        private boolean worldSelectionMotion = true;
        private boolean worldPlayAnimation = true;
        private boolean worldPlayPulse = true;
        private boolean packSelectionMotion = true;
        private boolean debugHudAnimation = true;
        private boolean gameModeSwitcherAnimation = true;
        private boolean gameModeSwitcherHover = true;
        private boolean inWorldOverlayFade = true;
        private boolean socialScreenAnimation = true;
        private boolean resourceReloadTransition = true;
        private boolean tooltipAnimations = true;
        private boolean buttonOutline = true;
        private boolean sliderHandleOutline = true;
        private boolean textFieldFocusFade = true;
        private boolean textLinkUnderlineFade = true;
        private boolean createWorldTabAnimations = true;
        private boolean worldGenEntryAnimations = true;
        private boolean worldGenSelectionMotion = true;
        private boolean superflatDeleteAnimation = true;
        private boolean presetTextMorph = true;
        private boolean statsCategoryAnimations = true;
        private boolean statsHeaderAnimations = true;
        private boolean statsRowHover = true;
        private boolean statsSortMotion = true;
        private boolean statsTooltipAnimations = true;
        private boolean smoothScrolling = true;
        private boolean logoMotion = true;
        private boolean menuCamera = false;
        private boolean configEntrance = true;
        private boolean uiClickSound = true;
        /**
         * The multipliers default to 1, inside the 0.5..2.0 range that clamp enforces.
         */
        private double sceneSpeed = 1;
        private double entranceSpeed = 1;
        private double buttonSpeed = 1;
        private double listSpeed = 1;
        private double scrollSpeed = 1;
        /**
         * Scales the MenuCamera offset targets and zoom. At the default 1, scale is 1.012.
         */
        private double cameraIntensity = 1;
    }
}
