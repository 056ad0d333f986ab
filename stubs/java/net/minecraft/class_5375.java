package net.minecraft;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.client.main.Output;

/** Stand-in for Minecraft's PackScreen: available and selected packs; the folder is watched from the tick. */
public class class_5375 extends class_437 {
    private final class_437 parent;
    private final Path field_25474;
    private class_5369 organizer;
    private class_521 field_25472;
    private class_521 field_25473;
    private List<Path> lastListing;
    private long refreshTimeout;

    public class_5375(class_437 parent, Path file) {
        super(class_2561.method_43471("resourcePack.title"));
        this.parent = parent;
        this.field_25474 = file;
    }

    @Override
    protected void method_25426() {
        organizer = new class_5369(field_25474, this::method_29678);
        lastListing = listing();
        field_25472 = method_37063(new class_521(this.field_22787, this, 200, this.field_22790 - 96,
            class_2561.method_43471("pack.available.title")));
        field_25472.method_46421(this.field_22789 / 2 - 4 - 200);
        field_25473 = method_37063(new class_521(this.field_22787, this, 200, this.field_22790 - 96,
            class_2561.method_43471("pack.selected.title")));
        field_25473.method_46421(this.field_22789 / 2 + 4);
        method_37063(new class_4185(this.field_22789 / 2 + 4, this.field_22790 - 48, 150, 20,
            class_2561.method_43471("gui.done"), button -> method_25419()));
        method_29680();
    }

    private List<Path> listing() {
        if (!Files.isDirectory(field_25474)) {
            return List.of();
        }
        try (Stream<Path> files = Files.list(field_25474)) {
            return files.sorted().toList();
        } catch (IOException e) {
            return List.of();
        }
    }

    @Override
    public void method_25393() {
        // The folder is listed again on every tick and compared with the last listing; Minecraft's
        // screen uses a directory watcher instead.
        List<Path> now = listing();
        if (!now.equals(lastListing)) {
            lastListing = now;
            refreshTimeout = 20L;
        }
        if (refreshTimeout > 0L && --refreshTimeout == 0L) {
            method_29680();
        }
    }

    private void method_29680() {
        organizer.method_29981();
        method_29678();
        refreshTimeout = 0L;
    }

    private void method_29678() {
        String availableSelected = selectedId(field_25472);
        String selectedSelected = selectedId(field_25473);
        field_25472.setPacks(organizer.disabledPacks());
        field_25473.setPacks(organizer.enabledPacks());
        reselect(field_25472, availableSelected);
        reselect(field_25473, selectedSelected);
    }

    private static String selectedId(class_521 list) {
        return list.method_25334() == null ? null : list.method_25334().method_48279();
    }

    private static void reselect(class_521 list, String id) {
        for (class_521.class_4271 entry : list.method_25396()) {
            if (entry.method_48279().equals(id)) {
                list.method_25313(entry);
            }
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 8, 0xFFFFFF);
    }

    @Override
    public void method_25419() {
        // Closing only prints the enabled ids; Minecraft's screen applies the selected packs.
        Output.print("packs " + String.join(",", organizer.enabled));
        this.field_22787.method_1507(parent);
    }
}
