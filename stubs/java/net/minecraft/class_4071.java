package net.minecraft;

/** Stand-in for Minecraft's Overlay. */
public abstract class class_4071 implements class_4068 {
    public boolean method_18640() {
        return true;
    }
}
