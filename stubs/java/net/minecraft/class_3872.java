package net.minecraft;

/** Stand-in for Minecraft's BookScreen: a plain screen that the mod only tells apart by its type. */
public class class_3872 extends class_437 {
    public class_3872() {
        super(class_2561.method_43470("BookScreen"));
    }
}
