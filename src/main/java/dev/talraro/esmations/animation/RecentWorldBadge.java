package dev.talraro.esmations.animation;

import java.util.List;

import net.minecraft.class_34;

/**
 * The badge above the most recently played world's row. Only that one world gets it: the world
 * summaries already carry their play times, so nothing is stored.
 */
public final class RecentWorldBadge {
    private static String directory = "";
    private static long lastPlayed;

    private RecentWorldBadge() {
    }

    public static void update(List<class_34> levels) {
        directory = "";
        lastPlayed = 0L;
        for (class_34 level : levels) {
            if (level.method_249() > lastPlayed) {
                lastPlayed = level.method_249();
                directory = level.method_248();
            }
        }
    }

    /** The label, or "" for every world but the most recent one. */
    public static String label(String worldDirectory) {
        return !directory.isEmpty() && directory.equals(worldDirectory) ? LastPlayedLabels.ago(lastPlayed) : "";
    }
}
