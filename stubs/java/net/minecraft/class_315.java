package net.minecraft;

/** Stand-in for Minecraft's GameOptions: the few options that the client and the mod read. */
public class class_315 {
    private final class_7172<Boolean> touchscreen = new class_7172<>(false);
    public String language = "en_us";
    public double fov = 70.0;
    public int difficulty = 2;

    public class_7172<Boolean> method_42446() {
        return touchscreen;
    }
}
