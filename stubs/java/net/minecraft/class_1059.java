package net.minecraft;

/** Stand-in for Minecraft's SpriteAtlasTexture: the block atlas id. */
public final class class_1059 {
    public static final class_2960 field_5275 = new class_2960("textures/atlas/blocks.png");

    private class_1059() {
    }
}
