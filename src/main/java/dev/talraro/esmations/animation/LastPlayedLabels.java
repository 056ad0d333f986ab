/*
 * Keeps the last time each listed server was joined, in memory and in a text file under the game
 * directory's config folder, and turns elapsed time into localized labels. Each reader or writer
 * calls load first, which reads the file only once per session, so saved visits are merged in
 * before anything is overwritten. connected records a join and rewrites the whole file, server
 * looks one up, and ago is also used for the world badge. Each row is a URL-safe Base64 server id,
 * a tab, then milliseconds since the epoch.
 */
package dev.talraro.esmations.animation;

import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1074;
import net.minecraft.class_310;
import net.minecraft.class_642;

/**
 * Remembers when each listed server was last joined, in esmations-visits.txt beside the favorites,
 * and gives the label drawn above its row.
 */
public final class LastPlayedLabels {
    private static final Map<String, Long> visits = new HashMap<>();
    /**
     * Set before the read begins, so a failed or partial read is never retried.
     */
    private static boolean loaded;

    private LastPlayedLabels() {
    }

    public static void connected(class_642 info) {
        // Singleplayer joins have no server info.
        if (info == null) return;
        // Loading before the put makes the save that follows write the earlier visits too, not
        // only this one.
        load();
        visits.put(EntryFavorites.serverId(info), System.currentTimeMillis());
        save();
    }

    /** The label, or "" for a server never joined. */
    public static String server(class_642 info) {
        load();
        Long at = visits.get(EntryFavorites.serverId(info));
        return at == null ? "" : ago(at);
    }

    /** "Played 5 min ago" and the like, from the language file. */
    static String ago(long at) {
        // Clamped at 0 so a time in the future reads as just now. For example, 150 minutes is
        // under 1440, so it gives hours with 150 / 60 = 2, since integer division floors.
        long minutes = Math.max(0L, (System.currentTimeMillis() - at) / 60_000L);
        if (minutes < 1L) return class_1074.method_4662("esmations.visit.just_now");
        if (minutes < 60L) return class_1074.method_4662("esmations.visit.minutes", minutes);
        if (minutes < 24L * 60L) return class_1074.method_4662("esmations.visit.hours", minutes / 60L);
        return class_1074.method_4662("esmations.visit.days", minutes / (24L * 60L));
    }

    private static Path path() {
        return class_310.method_1551().field_1697.toPath()
                .resolve("config").resolve("esmations-visits.txt");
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
                    int tab = row.indexOf('\t');
                    // A row without a tab makes indexOf return -1, so substring throws and the row
                    // is skipped; Base64 keeps tabs or line breaks in an id from splitting rows.
                    String key = new String(Base64.getUrlDecoder().decode(row.substring(0, tab)), StandardCharsets.UTF_8);
                    visits.put(key, Long.parseLong(row.substring(tab + 1)));
                } catch (RuntimeException ignored) {
                    // Malformed rows are skipped.
                }
            }
        } catch (Exception ignored) {
            // Read errors leave the visits as loaded so far.
        }
    }

    private static synchronized void save() {
        try {
            Path target = path();
            Files.createDirectories(target.getParent());
            // The rows go to a sibling temp file that then replaces the target in one move where
            // the file system allows it.
            Path temp = target.resolveSibling(target.getFileName() + ".tmp");
            List<String> rows = new ArrayList<>();
            for (Map.Entry<String, Long> visit : visits.entrySet()) {
                rows.add(Base64.getUrlEncoder().withoutPadding().encodeToString(visit.getKey().getBytes(StandardCharsets.UTF_8))
                        + '\t' + visit.getValue());
            }
            // Sorting gives the file a fixed order regardless of the map's iteration order.
            Collections.sort(rows);
            Files.write(temp, rows, StandardCharsets.UTF_8);
            try {
                Files.move(temp, target,
                        StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (AtomicMoveNotSupportedException ignored) {
                Files.move(temp, target, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (Exception ignored) {
            // Write errors are ignored; the visit stays in memory.
        }
    }
}
