/*
 * Factories give a class_5250 holding a key or literal text, with args.
 */
package net.minecraft;

/** Stand-in for Minecraft's Text. */
public interface class_2561 extends class_5348 {
    static class_5250 method_43473() {
        return new class_5250(null, "", new Object[0]);
    }

    static class_5250 method_43470(String literal) {
        return new class_5250(null, literal, new Object[0]);
    }

    static class_5250 method_43471(String key) {
        return new class_5250(key, null, new Object[0]);
    }

    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(key, null, args);
    }

    class_2583 method_10866();

    default class_5481 method_30937() {
        return class_5481.of(getString());
    }
}
