package net.minecraft;

/** Stand-in for Minecraft's WorldGenerationProgressTracker: the level's preparation, 0 to 100. */
public class class_3953 {
    private int percentage;

    public int method_17679() {
        return percentage;
    }

    public void advance(int step) {
        percentage = Math.min(100, percentage + step);
    }
}
