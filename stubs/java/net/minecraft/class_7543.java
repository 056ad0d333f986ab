package net.minecraft;

/** Stand-in for Minecraft's ChatSelectionScreen: a plain screen that the mod only tells apart by its type. */
public class class_7543 extends class_437 {
    public class_7543() {
        super(class_2561.method_43470("ChatSelectionScreen"));
    }
}
