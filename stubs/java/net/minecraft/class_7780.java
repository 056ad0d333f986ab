package net.minecraft;

/** Stand-in for Minecraft's CombinedDynamicRegistries: nothing in it is read. */
public final class class_7780 {
}
