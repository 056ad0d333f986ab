package net.minecraft;

/** Stand-in for Minecraft's NoticeScreen: a plain screen that the mod only tells apart by its type. */
public class class_403 extends class_437 {
    public class_403() {
        super(class_2561.method_43470("NoticeScreen"));
    }
}
