package com.mojang.serialization;

/** Stand-in for DataFixerUpper's Lifecycle: a world's registries are stable or experimental. */
public final class Lifecycle {
    private static final Lifecycle STABLE = new Lifecycle();

    private Lifecycle() {
    }

    public static Lifecycle stable() {
        return STABLE;
    }
}
