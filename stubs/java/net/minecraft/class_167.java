/*
 * Compares two fixed counts instead of tracking criteria.
 */
package net.minecraft;

/** Stand-in for Minecraft's AdvancementProgress: criteria met out of all. */
public class class_167 {
    private final int done;
    private final int total;

    public class_167(int done, int total) {
        this.done = done;
        this.total = total;
    }

    public boolean method_740() {
        return done >= total;
    }

    public class_2561 method_728() {
        return total > 1 && done < total ? class_2561.method_43470(done + "/" + total) : null;
    }
}
