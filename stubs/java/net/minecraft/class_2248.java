package net.minecraft;

/** Stand-in for Minecraft's Block: a named block. */
public class class_2248 {
    private final String name;

    public class_2248(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
