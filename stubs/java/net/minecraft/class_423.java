package net.minecraft;

/** Stand-in for Minecraft's SleepingChatScreen: a plain screen that the mod only tells apart by its type. */
public class class_423 extends class_408 {
    public class_423() {
        super();
    }
}
