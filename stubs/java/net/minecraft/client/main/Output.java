package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Part of the stand-in client: the one place that prints what the client does, one line an event. */
public final class Output {
    /** Set by the script's {@code show} for one frame: draw calls are printed while it is on. */
    public static boolean showing;

    private static final Map<String, String> NAMES = new HashMap<>();

    private Output() {
    }

    /** A class's readable name: the game's name for a stand-in class, else its own simple name. */
    public static String name(Class<?> type) {
        synchronized (NAMES) {
            if (NAMES.isEmpty()) {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(
                        Output.class.getClassLoader().getResourceAsStream("net/minecraft/client/main/names.tsv"), StandardCharsets.UTF_8))) {
                    in.lines().map(line -> line.split("\t")).forEach(row -> NAMES.put(row[0], row[1]));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        String simple = type.getName().substring(type.getName().lastIndexOf('.') + 1);
        return NAMES.getOrDefault(simple, type.getSimpleName());
    }

    public static synchronized void print(String line) {
        System.out.println(line);
        System.out.flush();
    }

    public static void draw(String format, Object... args) {
        if (showing) {
            print(String.format(Locale.ROOT, format, args) + com.mojang.blaze3d.systems.RenderSystem.describeState());
        }
    }

    public static void state(String format, Object... args) {
        if (showing) {
            print(String.format(Locale.ROOT, format, args));
        }
    }
}
