package net.minecraft;

/** Stand-in for Minecraft's StatType: a named kind of statistic, such as "mined". */
public final class class_3448<T> {
    private final String name;

    public class_3448(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }
}
