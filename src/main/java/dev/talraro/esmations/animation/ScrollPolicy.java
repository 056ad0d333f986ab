/*
 * Smooth scrolling is enabled only when the config allows it and the current screen is not a
 * class_481. With no client instance, any screen counts as allowed.
 */
package dev.talraro.esmations.animation;

import dev.talraro.esmations.config.EsmationsConfig;

import net.minecraft.class_310;
import net.minecraft.class_481;

public final class ScrollPolicy {
    private ScrollPolicy() {
    }

    public static boolean allowedScreen() {
        class_310 client = class_310.method_1551();
        return client == null || !(client.field_1755 instanceof class_481);
    }

    public static boolean enabled() {
        if (!EsmationsConfig.smoothScrolling()) return false;
        return allowedScreen();
    }
}
