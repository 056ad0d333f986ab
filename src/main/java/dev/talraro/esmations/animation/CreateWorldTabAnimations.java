/*
 * Animates tab changes on one registered screen by stepping one tab at a time through exit, enter
 * and short hold phases. register binds the screen, its tab manager and the ordered tab list.
 * intercept captures a tab request and starts the sequence. tick, called each frame for the owner,
 * advances the phases and performs each single-step switch through switchTo. sample and
 * selectionAlpha turn the phase and elapsed time into offsets, scale and opacity for the current
 * tab's children and for the tab highlight.
 */
package dev.talraro.esmations.animation;

import dev.talraro.esmations.config.EsmationsConfig;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import net.minecraft.class_310;
import net.minecraft.class_525;
import net.minecraft.class_8087;
import net.minecraft.class_8088;

public final class CreateWorldTabAnimations {
    private static final long EXIT_NANOS = 155_000_000L;
    private static final long ENTER_NANOS = 235_000_000L;
    private static final long INTERMEDIATE_HOLD_NANOS = 62_000_000L;

    private static class_525 screen;
    private static class_8088 manager;
    private static List<class_8087> tabs = List.of();
    /**
     * Identity set of the current tab's child widgets; sample moves only these, and it is rebuilt
     * after each switch.
     */
    private static final Set<Object> ACTIVE_CHILDREN = Collections.newSetFromMap(new IdentityHashMap<>());

    private static Phase phase = Phase.IDLE;
    private static long phaseStartedAt;
    private static int currentIndex;
    private static int finalIndex;
    /**
     * -1, 0 or +1: the step taken per hop toward finalIndex.
     */
    private static int direction;
    private static boolean playSoundAtFinal;
    /**
     * True only while switchTo calls the manager, so intercept lets that switch pass instead of
     * capturing it again.
     */
    private static boolean internalSwitch;

    private CreateWorldTabAnimations() {
    }

    public static void register(class_525 owner, class_8088 tabManager, List<class_8087> orderedTabs) {
        if (!EsmationsConfig.createWorldTabAnimations()) {
            clear(owner);
            return;
        }

        screen = owner;
        manager = tabManager;
        tabs = List.copyOf(orderedTabs);

        class_8087 current = tabManager.method_48614();
        int index = tabs.indexOf(current);
        // A current tab missing from the list is treated as index 0.
        currentIndex = index < 0 ? 0 : index;
        finalIndex = currentIndex;
        direction = 0;
        phase = Phase.IDLE;
        phaseStartedAt = 0L;
        refreshActiveChildren();
    }

    public static boolean intercept(class_8088 tabManager, class_8087 requested, boolean playSound) {
        if (!EsmationsConfig.createWorldTabAnimations() || !isManaged(tabManager) || internalSwitch || requested == null) {
            return false;
        }

        int requestedIndex = tabs.indexOf(requested);
        int actualIndex = tabs.indexOf(tabManager.method_48614());
        // Unknown tabs and the tab already selected return false, so the manager switches
        // normally.
        if (requestedIndex < 0 || actualIndex < 0 || requestedIndex == actualIndex) {
            return false;
        }

        // While a sequence runs, further requests are swallowed but ignored, so the target never
        // changes mid-animation.
        if (phase != Phase.IDLE) {
            return true;
        }

        // From tab 0 to tab 2, direction is +1, so tick passes through tab 1 with a hold before
        // reaching tab 2.
        currentIndex = actualIndex;
        finalIndex = requestedIndex;
        direction = Integer.compare(finalIndex, currentIndex);
        playSoundAtFinal = playSound;
        phase = Phase.EXIT;
        phaseStartedAt = System.nanoTime();
        refreshActiveChildren();
        return true;
    }

    public static void tick(class_525 owner) {
        if (!EsmationsConfig.createWorldTabAnimations()) {
            // Turning the option off stops an animation for the owner screen without clearing its
            // registration.
            if (owner == screen) {
                phase = Phase.IDLE;
                phaseStartedAt = 0L;
            }
            return;
        }

        if (owner != screen || manager == null || phase == Phase.IDLE) {
            return;
        }

        long now = System.nanoTime();
        long elapsed = now - phaseStartedAt;
        switch (phase) {
            case EXIT -> {
                if (elapsed < scaledDuration(EXIT_NANOS)) {
                    return;
                }
                // The actual tab switch happens at the end of EXIT; only the last hop plays the
                // sound, so intermediate tabs stay silent.
                int nextIndex = currentIndex + direction;
                boolean isFinal = nextIndex == finalIndex;
                switchTo(nextIndex, isFinal && playSoundAtFinal);
                currentIndex = nextIndex;
                phase = Phase.ENTER;
                phaseStartedAt = System.nanoTime();
            }
            case ENTER -> {
                if (elapsed < scaledDuration(ENTER_NANOS)) {
                    return;
                }
                // Reaching finalIndex ends the sequence; otherwise a short hold runs before the
                // next EXIT.
                if (currentIndex == finalIndex) {
                    phase = Phase.IDLE;
                    phaseStartedAt = 0L;
                    refreshActiveChildren();
                } else {
                    phase = Phase.INTERMEDIATE_HOLD;
                    phaseStartedAt = System.nanoTime();
                }
            }
            case INTERMEDIATE_HOLD -> {
                if (elapsed < scaledDuration(INTERMEDIATE_HOLD_NANOS)) {
                    return;
                }
                phase = Phase.EXIT;
                phaseStartedAt = System.nanoTime();
            }
            default -> {
            }
        }
    }

    public static Sample sample(Object widget) {
        if (!EsmationsConfig.createWorldTabAnimations() || phase == Phase.IDLE || widget == null || !ACTIVE_CHILDREN.contains(widget)) {
            return Sample.IDENTITY;
        }

        // Slide distance is 14.5% of the window width from method_4486, clamped to 110..190; a
        // width of 1000 gives 145.
        float distance = Math.min(190.0F, Math.max(110.0F, class_310.method_1551().method_22683().method_4486() * 0.145F));
        if (phase == Phase.EXIT) {
            float p = clamp01((System.nanoTime() - phaseStartedAt) / (float) scaledDuration(EXIT_NANOS));
            float eased = easeInCubic(p);
            // EXIT slides against the direction of travel, sinks 9, shrinks to 96.5% and fades
            // out, with alpha reaching 0 at 92% of the phase.
            return new Sample(-direction * distance * eased, 9.0F * eased, 1.0F - 0.035F * eased, 1.0F - easeInCubic(clamp01(p / 0.92F)));
        }

        if (phase == Phase.ENTER) {
            float p = clamp01((System.nanoTime() - phaseStartedAt) / (float) scaledDuration(ENTER_NANOS));
            float eased = easeOutCubic(p);
            // ENTER starts the full distance away on the side of travel, 24 lower and at 94.5%
            // scale, then eases to rest; alpha is full by 86% of the phase.
            return new Sample(direction * distance * (1.0F - eased), 24.0F * (1.0F - eased), 0.945F + 0.055F * eased, easeOutCubic(clamp01(p / 0.86F)));
        }

        return Sample.IDENTITY;
    }

    public static float alphaFor(Object widget) {
        return sample(widget).alpha();
    }

    public static boolean isManaged(class_8088 tabManager) {
        if (!EsmationsConfig.createWorldTabAnimations()) {
            return false;
        }

        class_310 client = class_310.method_1551();
        // Only the registered manager counts, and only while its screen is the one in
        // client.field_1755.
        return manager == tabManager && screen != null && client != null && client.field_1755 == screen;
    }

    public static boolean isManagedScreen() {
        if (!EsmationsConfig.createWorldTabAnimations()) {
            return false;
        }

        class_310 client = class_310.method_1551();
        return screen != null && manager != null && client != null && client.field_1755 == screen;
    }

    public static float selectionAlpha(class_8087 tab) {
        if (!isManagedScreen() || tab == null) {
            return 1.0F;
        }

        int index = tabs.indexOf(tab);
        // Tabs outside the registered list get no highlight.
        if (index < 0) {
            return 0.0F;
        }
        // Outside EXIT and ENTER only the current tab is lit; during the hold that is the
        // intermediate tab just entered.
        if (phase == Phase.IDLE || phase == Phase.INTERMEDIATE_HOLD) {
            return index == currentIndex ? 1.0F : 0.0F;
        }

        long now = System.nanoTime();
        if (phase == Phase.EXIT) {
            if (index != currentIndex) {
                return 0.0F;
            }
            float p = clamp01((now - phaseStartedAt) / (float) scaledDuration(EXIT_NANOS));
            return 1.0F - smoothStep(p);
        }

        if (phase == Phase.ENTER) {
            if (index != currentIndex) {
                return 0.0F;
            }
            float p = clamp01((now - phaseStartedAt) / (float) scaledDuration(ENTER_NANOS));
            return smoothStep(p);
        }

        return index == currentIndex ? 1.0F : 0.0F;
    }

    /**
     * Only the registering screen can clear, so a call from another screen leaves the registration
     * intact.
     */
    public static void clear(class_525 owner) {
        if (owner != screen) {
            return;
        }
        screen = null;
        manager = null;
        tabs = List.of();
        ACTIVE_CHILDREN.clear();
        phase = Phase.IDLE;
        phaseStartedAt = 0L;
    }

    private static void switchTo(int index, boolean playSound) {
        if (manager == null || index < 0 || index >= tabs.size()) {
            return;
        }
        internalSwitch = true;
        try {
            manager.method_48615(tabs.get(index), playSound);
        } finally {
            internalSwitch = false;
        }
        refreshActiveChildren();
    }

    private static void refreshActiveChildren() {
        ACTIVE_CHILDREN.clear();
        if (manager == null) {
            return;
        }

        class_8087 current = manager.method_48614();
        if (current == null) {
            return;
        }
        // method_48612 visits each child of the current tab, and each is collected by identity.
        current.method_48612(child -> ACTIVE_CHILDREN.add(child));
    }

    /**
     * Durations divide by entranceSpeed, floored at 0.05, with a 45 ms minimum: EXIT's 155 ms
     * becomes 77.5 ms at speed 2 and 45 ms at speed 5 rather than 31 ms.
     */
    private static long scaledDuration(long base) {
        return Math.max(45_000_000L, (long) (base / Math.max(0.05D, EsmationsConfig.entranceSpeed())));
    }

    private static float clamp01(float value) {
        return Math.max(0.0F, Math.min(1.0F, value));
    }

    private static float easeInCubic(float value) {
        float t = clamp01(value);
        return t * t * t;
    }

    private static float easeOutCubic(float value) {
        float t = 1.0F - clamp01(value);
        return 1.0F - t * t * t;
    }

    private static float smoothStep(float value) {
        float t = clamp01(value);
        return t * t * (3.0F - 2.0F * t);
    }

    /**
     * X and Y offsets, a scale factor and an alpha; IDENTITY leaves a widget unchanged.
     */
    public record Sample(float x, float y, float scale, float alpha) {
        public static final Sample IDENTITY = new Sample(0.0F, 0.0F, 1.0F, 1.0F);
    }

    /**
     * IDLE is at rest; INTERMEDIATE_HOLD pauses between hops when the target is more than one tab
     * away.
     */
    private enum Phase {
        IDLE,
        EXIT,
        ENTER,
        INTERMEDIATE_HOLD
    }
}
