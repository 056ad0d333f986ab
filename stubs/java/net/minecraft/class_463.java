package net.minecraft;

/** Stand-in for Minecraft's AbstractCommandBlockScreen: a plain screen that the mod only tells apart by its type. */
public class class_463 extends class_437 {
    public class_463() {
        super(class_2561.method_43470("AbstractCommandBlockScreen"));
    }
}
