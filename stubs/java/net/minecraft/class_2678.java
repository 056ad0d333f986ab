package net.minecraft;

/** Stand-in for Minecraft's GameJoinS2CPacket: nothing in it is read. */
public class class_2678 {
}
