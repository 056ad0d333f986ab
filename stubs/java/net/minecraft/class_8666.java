package net.minecraft;

/** Stand-in for Minecraft's ButtonTextures: the sprite for each state. */
public record class_8666(class_2960 enabled, class_2960 disabled, class_2960 enabledFocused, class_2960 disabledFocused) {
    public class_8666(class_2960 enabled, class_2960 disabled, class_2960 enabledFocused) {
        this(enabled, disabled, enabledFocused, disabled);
    }

    public class_2960 method_52729(boolean enabled, boolean focused) {
        return enabled ? (focused ? enabledFocused : this.enabled) : (focused ? disabledFocused : disabled);
    }
}
