package net.minecraft;

/** Stand-in for Minecraft's World: only its type is named here. */
public class class_1937 {
}
