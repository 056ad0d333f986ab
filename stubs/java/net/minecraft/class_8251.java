package net.minecraft;

/** Stand-in for Mojang's VertexSorter: only the by-Z sorter. */
public final class class_8251 {
    public static final class_8251 field_43361 = new class_8251();
}
