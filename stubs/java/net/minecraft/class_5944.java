package net.minecraft;

/** Stand-in for Minecraft's ShaderProgram: a named program. */
public record class_5944(String name) {
}
