package net.minecraft;

/** Stand-in for Minecraft's LivingEntity: only its type is named here. */
public class class_1309 {
}
