package net.minecraft;

/** Stand-in for Minecraft's DisconnectedScreen: a plain screen that the mod only tells apart by its type. */
public class class_419 extends class_437 {
    public class_419() {
        super(class_2561.method_43470("DisconnectedScreen"));
    }
}
