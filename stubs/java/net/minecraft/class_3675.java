package net.minecraft;

/** Stand-in for Minecraft's InputUtil: which keys the script holds down. */
public final class class_3675 {
    private class_3675() {
    }

    public static boolean method_15987(long handle, int key) {
        return class_310.method_1551().method_22683().pressedKeys().contains(key);
    }
}
