package net.minecraft;

/** Stand-in for Minecraft's AbstractSignEditScreen: a plain screen that the mod only tells apart by its type. */
public class class_7743 extends class_437 {
    public class_7743() {
        super(class_2561.method_43470("AbstractSignEditScreen"));
    }
}
