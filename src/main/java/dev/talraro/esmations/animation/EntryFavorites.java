package dev.talraro.esmations.animation;

import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.class_310;
import net.minecraft.class_642;

public final class EntryFavorites {
    private static final Set<String> keys = new HashSet<>();
    private static boolean loaded;

    private EntryFavorites() {
    }

    public static String serverId(class_642 info) {
        return info.field_3761.trim().toLowerCase(Locale.ROOT) + '\u0000' + info.field_3752;
    }

    public static boolean world(String directory) {
        load();
        return keys.contains("W" + directory);
    }

    public static boolean server(class_642 info) {
        load();
        return keys.contains("S" + serverId(info));
    }

    public static void toggleWorld(String directory) {
        toggle("W" + directory);
    }

    public static void toggleServer(class_642 info) {
        toggle("S" + serverId(info));
    }

    private static Path path() {
        return class_310.method_1551().field_1697.toPath()
                .resolve("config").resolve("esmations-favorites.txt");
    }

    private static synchronized void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        try {
            Path file = path();
            if (!Files.isRegularFile(file)) {
                return;
            }
            for (String row : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                try {
                    String key = new String(Base64.getUrlDecoder().decode(row), StandardCharsets.UTF_8);
                    if (key.length() > 1 && (key.charAt(0) == 'W' || key.charAt(0) == 'S')) {
                        keys.add(key);
                    }
                } catch (IllegalArgumentException ignored) {
                    // Malformed rows are skipped.
                }
            }
        } catch (Exception ignored) {
            // Read errors leave the favorites as loaded so far.
        }
    }

    private static synchronized void toggle(String key) {
        load();
        if (!keys.add(key)) {
            keys.remove(key);
        }

        try {
            Path target = path();
            Files.createDirectories(target.getParent());
            Path temp = target.resolveSibling(target.getFileName() + ".tmp");
            List<String> rows = new ArrayList<>();
            for (String value : keys) {
                rows.add(Base64.getUrlEncoder().withoutPadding().encodeToString(value.getBytes(StandardCharsets.UTF_8)));
            }
            Collections.sort(rows);
            Files.write(temp, rows, StandardCharsets.UTF_8);
            try {
                Files.move(temp, target,
                        StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (AtomicMoveNotSupportedException ignored) {
                Files.move(temp, target, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (Exception ignored) {
            // Write errors are ignored; the in-memory state stays toggled.
        }
    }
}
