package net.minecraft;

/** Stand-in for Minecraft's ClientWorld: a world is there or not. */
public class class_638 {
}
