package net.minecraft;

/** Stand-in for Minecraft's DeathScreen: a plain screen that the mod only tells apart by its type. */
public class class_418 extends class_437 {
    public class_418() {
        super(class_2561.method_43470("DeathScreen"));
    }
}
