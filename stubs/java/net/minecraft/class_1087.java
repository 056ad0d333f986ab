package net.minecraft;

/** Stand-in for Minecraft's BakedModel: only its type is named here. */
public interface class_1087 {
}
