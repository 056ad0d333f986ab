package net.minecraft;

/** Stand-in for Minecraft's StructureBlockScreen: a plain screen that the mod only tells apart by its type. */
public class class_497 extends class_437 {
    public class_497() {
        super(class_2561.method_43470("StructureBlockScreen"));
    }
}
