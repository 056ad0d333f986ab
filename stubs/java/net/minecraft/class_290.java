/*
 * Formats are names without attributes.
 */
package net.minecraft;

/** Stand-in for Minecraft's VertexFormats. */
public final class class_290 {
    public static final class_293 field_1576 = new class_293("POSITION_COLOR");
    public static final class_293 field_1585 = new class_293("POSITION_TEXTURE");
    public static final class_293 field_20887 = new class_293("POSITION_COLOR_TEXTURE");

    private class_290() {
    }
}
