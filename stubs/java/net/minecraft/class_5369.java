/*
 * Packs are plain id strings built from a fixed built-in list and the folder's entries, not
 * profiles from Minecraft's resource pack manager, so the display name, description, icon and
 * compatibility below are all worked out from the id instead of read from the pack.
 */
package net.minecraft;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

/**
 * Stand-in for Minecraft's ResourcePackOrganizer: the built-in packs and one pack per folder or zip file under
 * resourcepacks/, split into the enabled (selected) and the disabled (available) ones.
 */
public class class_5369 {
    private final Path folder;
    private final Runnable updateCallback;
    final List<String> enabled = new ArrayList<>(List.of("vanilla"));
    final List<String> disabled = new ArrayList<>();

    public class_5369(Path folder, Runnable updateCallback) {
        this.folder = folder;
        this.updateCallback = updateCallback;
        method_29981();
    }

    /** Looks at the folder again: new packs become available, packs whose file is gone are dropped. */
    public void method_29981() {
        List<String> all = new ArrayList<>(List.of("vanilla", "programmer_art", "high_contrast"));
        if (Files.isDirectory(folder)) {
            try (Stream<Path> files = Files.list(folder)) {
                files.filter(path -> Files.isDirectory(path) || path.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".zip"))
                    .map(path -> "file/" + path.getFileName()).sorted().forEach(all::add);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        enabled.retainAll(all);
        disabled.clear();
        for (String id : all) {
            if (!enabled.contains(id)) {
                disabled.add(id);
            }
        }
    }

    public List<class_5371> enabledPacks() {
        return enabled.stream().map(id -> (class_5371) new Pack(id)).toList();
    }

    public List<class_5371> disabledPacks() {
        return disabled.stream().map(id -> (class_5371) new Pack(id)).toList();
    }

    /** Stand-in for ResourcePackOrganizer.Pack. */
    public interface class_5371 {
        String id();

        String method_29650();

        String method_29651();

        boolean compatible();

        class_2960 method_30286();

        boolean method_29654();

        boolean method_29655();

        boolean method_29661();

        boolean method_29662();

        boolean method_29663();

        boolean method_29664();

        void method_29656();

        void method_29657();

        void method_29658();

        void method_29659();
    }

    private final class Pack implements class_5371 {
        private final String id;

        Pack(String id) {
            this.id = id;
        }

        private List<String> list() {
            return enabled.contains(id) ? enabled : disabled;
        }

        @Override
        public String id() {
            return id;
        }

        @Override
        public String method_29650() {
            return id.startsWith("file/") ? id.substring(5) : id.equals("vanilla") ? "Default" : id;
        }

        @Override
        public String method_29651() {
            return id.startsWith("file/") ? "A resource pack" : "Built-in pack";
        }

        @Override
        public boolean compatible() {
            // Compatible unless the id contains old, in place of Minecraft's check of the pack
            // format.
            return !id.toLowerCase(Locale.ROOT).contains("old");
        }

        @Override
        public class_2960 method_30286() {
            return new class_2960("minecraft", "pack/" + id.replace('/', '_').toLowerCase(Locale.ROOT) + "/icon");
        }

        @Override
        public boolean method_29654() {
            return id.equals("vanilla");
        }

        @Override
        public boolean method_29655() {
            return id.equals("vanilla");
        }

        @Override
        public boolean method_29661() {
            return disabled.contains(id);
        }

        @Override
        public boolean method_29662() {
            return enabled.contains(id) && !method_29655();
        }

        @Override
        public boolean method_29663() {
            List<String> list = list();
            int index = list.indexOf(id);
            return index > 0 && !new Pack(list.get(index - 1)).method_29654();
        }

        @Override
        public boolean method_29664() {
            List<String> list = list();
            int index = list.indexOf(id);
            return index >= 0 && index < list.size() - 1 && !new Pack(list.get(index + 1)).method_29654();
        }

        @Override
        public void method_29656() {
            disabled.remove(id);
            enabled.add(0, id);
            updateCallback.run();
        }

        @Override
        public void method_29657() {
            enabled.remove(id);
            disabled.add(id);
            updateCallback.run();
        }

        @Override
        public void method_29658() {
            move(-1);
        }

        @Override
        public void method_29659() {
            move(1);
        }

        private void move(int step) {
            List<String> list = list();
            int index = list.indexOf(id);
            list.remove(index);
            list.add(index + step, id);
            updateCallback.run();
        }
    }
}
