package net.minecraft;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/**
 * Stand-in for Minecraft's LevelSummary: a world folder under saves/, with an optional summary.txt
 * ({@code name=}, {@code locked=}, {@code conversion=}, {@code backup=}, {@code downgrade=}, {@code lastPlayed=}).
 */
public class class_34 {
    private final String folder;
    private final Properties summary;

    public class_34(Path directory) {
        this.folder = directory.getFileName().toString();
        this.summary = new Properties();
        Path file = directory.resolve("summary.txt");
        // Reads summary.txt, where the game builds the summary from the world's level data; a
        // failed read becomes an IllegalStateException.
        if (Files.isRegularFile(file)) {
            try (var reader = Files.newBufferedReader(file)) {
                summary.load(reader);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static class_34 read(Path directory) {
        return Files.isSymbolicLink(directory) ? new class_8578(directory) : new class_34(directory);
    }

    public String method_248() {
        return folder;
    }

    public String method_27020() {
        return summary.getProperty("name", folder);
    }

    public long method_249() {
        return Long.parseLong(summary.getProperty("lastPlayed", "0"));
    }

    public boolean method_27021() {
        return Boolean.parseBoolean(summary.getProperty("locked"));
    }

    public boolean method_255() {
        return Boolean.parseBoolean(summary.getProperty("conversion"));
    }

    public boolean method_54549() {
        return Boolean.parseBoolean(summary.getProperty("backup"));
    }

    public boolean method_54550() {
        return Boolean.parseBoolean(summary.getProperty("downgrade"));
    }

    /** Stand-in for LevelSummary.SymlinkLevelSummary: a world folder that is a link. */
    public static class class_8578 extends class_34 {
        public class_8578(Path directory) {
            super(directory);
        }
    }
}
