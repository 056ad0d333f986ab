package net.minecraft;

/** Stand-in for Minecraft's LevelProperties: only its SpecialProperty. */
public final class class_31 {
    private class_31() {
    }

    /** Stand-in for LevelProperties.SpecialProperty. */
    public enum class_7729 {
        NONE, FLAT, DEBUG
    }
}
