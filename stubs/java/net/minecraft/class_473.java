package net.minecraft;

/** Stand-in for Minecraft's BookEditScreen: a plain screen that the mod only tells apart by its type. */
public class class_473 extends class_437 {
    public class_473() {
        super(class_2561.method_43470("BookEditScreen"));
    }
}
