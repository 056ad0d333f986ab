package net.minecraft;

/** Stand-in for Minecraft's DirectConnectScreen: a plain screen that the mod only tells apart by its type. */
public class class_420 extends class_437 {
    public class_420() {
        super(class_2561.method_43470("DirectConnectScreen"));
    }
}
