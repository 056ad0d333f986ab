package net.minecraft;

/** Stand-in for Minecraft's ChatHudLine. */
public record class_303(int creationTick, class_2561 content) {
    /** Stand-in for ChatHudLine.Visible: one wrapped line as drawn. */
    public record class_7590(int addedTime, class_5481 content, boolean endOfEntry) {
    }
}
