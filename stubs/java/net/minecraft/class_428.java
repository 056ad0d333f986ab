package net.minecraft;

/** Stand-in for Minecraft's OutOfMemoryScreen: a plain screen that the mod only tells apart by its type. */
public class class_428 extends class_437 {
    public class_428() {
        super(class_2561.method_43470("OutOfMemoryScreen"));
    }
}
