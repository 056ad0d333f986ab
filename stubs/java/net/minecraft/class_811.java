package net.minecraft;

/** Stand-in for Minecraft's ModelTransformationMode: only the GUI one. */
public enum class_811 {
    field_4317
}
