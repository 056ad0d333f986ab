/*
 * Layers are only names; each call builds a new one.
 */
package net.minecraft;

/** Stand-in for Minecraft's RenderLayer: a named layer. */
public final class class_1921 {
    private final String name;

    private class_1921(String name) {
        this.name = name;
    }

    public static class_1921 of(String name) {
        return new class_1921(name);
    }

    public static class_1921 method_23580(class_2960 texture) {
        return new class_1921("entity_translucent[" + texture + "]");
    }

    public static class_1921 method_23583() {
        return new class_1921("translucent");
    }

    @Override
    public String toString() {
        return name;
    }
}
