package net.minecraft;

/** Stand-in for Minecraft's ConnectScreen: a plain screen that the mod only tells apart by its type. */
public class class_412 extends class_437 {
    public class_412() {
        super(class_2561.method_43470("ConnectScreen"));
    }
}
