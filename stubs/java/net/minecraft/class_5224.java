package net.minecraft;

/** Stand-in for Minecraft's CharacterVisitor. */
@FunctionalInterface
public interface class_5224 {
    boolean accept(int index, class_2583 style, int codePoint);
}
