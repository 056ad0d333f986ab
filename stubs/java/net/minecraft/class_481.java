package net.minecraft;

/** Stand-in for Minecraft's CreativeInventoryScreen: a plain screen that the mod only tells apart by its type. */
public class class_481 extends class_465 {
    public class_481() {
        super();
    }
}
