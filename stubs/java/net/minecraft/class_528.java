package net.minecraft;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.client.main.Output;

/** Stand-in for Minecraft's WorldListWidget: the worlds under saves/, loaded as the game does, on a later frame. */
public class class_528 extends class_4280<class_528.class_7414> {
    private static final class_2960 field_45577 = new class_2960("world_list/join");
    private static final class_2960 field_45576 = new class_2960("world_list/join_highlighted");
    private final class_526 parent;
    private final String search;
    private List<class_34> levels;
    private boolean levelsPending = true;

    public class_528(class_526 parent, class_310 client, int width, int height, int y, int itemHeight, String search) {
        super(client, width, height, y, itemHeight);
        this.parent = parent;
        this.search = search;
    }

    private List<class_34> loadLevels() {
        Path saves = this.field_22740.field_1697.toPath().resolve("saves");
        if (!Files.isDirectory(saves)) {
            return List.of();
        }
        try (Stream<Path> folders = Files.list(saves)) {
            return folders.filter(Files::isDirectory).map(class_34::read)
                .sorted(Comparator.comparingLong(class_34::method_249).reversed().thenComparing(class_34::method_248)).toList();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads the folder again; the rows follow on the next frame. */
    public void load() {
        levelsPending = true;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        if (levelsPending) {
            levelsPending = false;
            levels = loadLevels();
            method_43454(search, levels);
        }
        super.method_48579(context, mouseX, mouseY, delta);
    }

    private void method_43454(String search, List<class_34> summaries) {
        method_25339();
        for (class_34 summary : summaries) {
            if (summary.method_27020().toLowerCase().contains(search.toLowerCase())) {
                method_25321(new class_4272(this, this, summary));
            }
        }
    }

    public void method_20157(class_7414 entry) {
        super.method_25313(entry);
        parent.worldSelected(entry instanceof class_4272 world ? world.field_19138 : null);
    }

    @Override
    public void method_25313(class_7414 entry) {
        method_20157(entry);
    }

    public Optional<class_4272> selectedWorld() {
        return method_25334() instanceof class_4272 world ? Optional.of(world) : Optional.empty();
    }

    public class_526 method_2752() {
        return parent;
    }

    @Override
    public int method_25322() {
        return 270;
    }

    /** The Edit World screen: the world's name, and a way back. */
    static final class EditWorldScreen extends class_437 {
        private final class_437 parent;

        EditWorldScreen(class_437 parent, class_34 level) {
            super(class_2561.method_43470("Edit World: " + level.method_27020()));
            this.parent = parent;
        }

        @Override
        protected void method_25426() {
            // Only a Back button here; Minecraft's Edit World screen also lets the world be
            // renamed, backed up and optimized.
            method_37063(new class_4185(this.field_22789 / 2 - 100, this.field_22790 / 4 + 144, 200, 20,
                class_2561.method_43471("gui.back"), button -> method_25419()));
        }

        @Override
        public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
            super.method_25394(context, mouseX, mouseY, delta);
            context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 15, 0xFFFFFF);
        }

        @Override
        public void method_25419() {
            this.field_22787.method_1507(parent);
        }
    }

    /** Stand-in for WorldListWidget.Entry. */
    public abstract static class class_7414 extends class_4280.class_4281<class_7414> {
    }

    /** Stand-in for WorldListWidget.WorldEntry: one world, with its icon, play arrow and actions. */
    public static final class class_4272 extends class_7414 {
        private static final class_2960 UNKNOWN_SERVER = new class_2960("textures/misc/unknown_server.png");
        final class_528 field_19135;
        private final class_310 client;
        private final class_526 screen;
        private final class_34 field_19138;
        private long time;

        class_4272(class_528 outer, class_528 levelList, class_34 level) {
            this.field_19135 = levelList;
            this.client = levelList.field_22740;
            this.screen = levelList.method_2752();
            this.field_19138 = level;
        }

        @Override
        public void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight,
                int mouseX, int mouseY, boolean hovered, float tickDelta) {
            // Every row draws the unknown-server texture here; Minecraft draws the world's own
            // icon when it has one.
            context.method_25290(UNKNOWN_SERVER, x, y, 0.0F, 0.0F, 32, 32, 32, 32);
            context.method_51433(client.field_1772, field_19138.method_27020(), x + 32 + 3, y + 1, 0xFFFFFF, false);
            context.method_51433(client.field_1772, field_19138.method_248(), x + 32 + 3, y + 9 + 3, 0xFF808080, false);
            if (client.field_1690.method_42446().method_41753() || hovered) {
                context.method_25294(x, y, x + 32, y + 32, 0xA0909090);
                boolean onIcon = mouseX - x < 32;
                if (field_19138.method_27021()) {
                    context.method_52706(new class_2960(onIcon ? "world_list/error_highlighted" : "world_list/error"), x, y, 32, 32);
                } else if (field_19138.method_255() || field_19138.method_54550()) {
                    context.method_52706(new class_2960(onIcon ? "world_list/warning_highlighted" : "world_list/warning"), x, y, 32, 32);
                    context.method_52706(onIcon ? field_45576 : field_45577, x, y, 32, 32);
                } else {
                    context.method_52706(onIcon ? field_45576 : field_45577, x, y, 32, 32);
                }
            }
        }

        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            if (field_19138.method_27021()) {
                return true;
            }
            field_19135.method_20157(this);
            if (mouseX - field_19135.method_25342() <= 32.0 || class_156.method_658() - time < 250L) {
                method_20164();
                return true;
            }
            time = class_156.method_658();
            return true;
        }

        public void method_20164() {
            if (field_19138.method_27021()) {
                return;
            }
            // Playing only shows the data-read screen and starts the server with the folder name;
            // Minecraft's entry may first ask for confirmation, for example on an older world.
            client.method_1507(new class_424(class_2561.method_43471("selectWorld.data_read")));
            client.startIntegratedServer(field_19138.method_248());
        }

        public void method_20171() {
            client.method_1507(new EditWorldScreen(screen, field_19138));
        }

        public void method_20173() {
            // Recreating opens a blank Create World screen here; Minecraft's copies the world's
            // settings into it.
            client.method_1507(new class_424(class_2561.method_43471("selectWorld.data_read")));
            class_525.method_31130(client, screen);
        }

        /** The Delete button asks first; Yes deletes, No returns to the list. */
        public void deleteIfConfirmed() {
            client.method_1507(new class_410(confirmed -> {
                if (confirmed) {
                    client.method_1507(new class_435(true));
                    method_33685();
                }
                client.method_1507(screen);
            }, class_2561.method_43470("Are you sure you want to delete this world?"), class_2561.method_43470(field_19138.method_27020())));
        }

        private void method_33685() {
            Path folder = client.field_1697.toPath().resolve("saves").resolve(field_19138.method_248());
            try (Stream<Path> files = Files.walk(folder)) {
                for (Path path : files.sorted(Comparator.reverseOrder()).toList()) {
                    Files.delete(path);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            Output.print("deleted world " + field_19138.method_248());
            field_19135.load();
        }

        public class_34 level() {
            return field_19138;
        }
    }
}
