package net.minecraft;

/** Stand-in for Minecraft's CreditsScreen: a plain screen that the mod only tells apart by its type. */
public class class_445 extends class_437 {
    public class_445() {
        super(class_2561.method_43470("CreditsScreen"));
    }
}
