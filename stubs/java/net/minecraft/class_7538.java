package net.minecraft;

/** Stand-in for Minecraft's ChatReportScreen: a plain screen that the mod only tells apart by its type. */
public class class_7538 extends class_437 {
    public class_7538() {
        super(class_2561.method_43470("ChatReportScreen"));
    }
}
