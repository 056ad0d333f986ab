package net.minecraft;

/** Stand-in for Minecraft's HandledScreen: a plain screen that the mod only tells apart by its type. */
public class class_465 extends class_437 {
    public class_465() {
        super(class_2561.method_43470("HandledScreen"));
    }
}
