package net.minecraft;

/** Stand-in for Minecraft's AbuseReportReasonScreen: a plain screen that the mod only tells apart by its type. */
public class class_7551 extends class_437 {
    public class_7551() {
        super(class_2561.method_43470("AbuseReportReasonScreen"));
    }
}
