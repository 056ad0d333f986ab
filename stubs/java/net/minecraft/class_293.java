package net.minecraft;

/** Stand-in for Minecraft's VertexFormat: a named format. */
public record class_293(String name) {
    /** Stand-in for VertexFormat.DrawMode. */
    public enum class_5596 {
        field_27382
    }
}
