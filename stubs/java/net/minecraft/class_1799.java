package net.minecraft;

/** Stand-in for Minecraft's ItemStack: an item by name. */
public class class_1799 {
    private final String name;

    public class_1799(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
