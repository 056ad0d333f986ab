package net.minecraft;

import com.mojang.serialization.Lifecycle;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Stand-in for Minecraft's CreateWorldScreen: three tabs, Create New World and Cancel. */
public class class_525 extends class_437 {
    private static final String[] WORLD_TYPES = {"Superflat", "Single Biome", "Default"};
    private final class_437 field_42174;
    private final class_8088 field_42173 = new class_8088(this::method_37063, this::method_37066);
    private class_8089 field_42164;
    private final class_342 worldName;
    private int worldType;

    private class_525(class_310 client, class_437 parent) {
        super(class_2561.method_43471("selectWorld.create"));
        this.field_42174 = parent;
        this.worldName = new class_342(client.field_1772, 0, 0, 208, 20, class_2561.method_43471("selectWorld.enterName"));
        this.worldName.method_1852("New World");
    }

    public static void method_31130(class_310 client, class_437 parent) {
        client.method_1507(new class_525(client, parent));
    }

    @Override
    protected void method_25426() {
        List<class_8087> tabs = List.of(new Tab("createWorld.tab.game.title", this::gameTab),
            new Tab("createWorld.tab.world.title", this::worldTab), new Tab("createWorld.tab.more.title", this::moreTab));
        field_42164 = method_37063(new class_8089(this.field_22789, field_42173, tabs));
        // Create passes three values to method_41847 here, which ignores them and only starts the
        // integrated server under the typed name; Minecraft's screen first builds the new world
        // from the chosen settings.
        method_37063(new class_4185(this.field_22789 / 2 - 155, this.field_22790 - 28, 150, 20,
            class_2561.method_43471("selectWorld.create"), button -> method_41847(class_31.class_7729.NONE, new class_7780(), Lifecycle.stable())));
        method_37063(new class_4185(this.field_22789 / 2 + 5, this.field_22790 - 28, 150, 20,
            class_2561.method_43471("gui.cancel"), button -> method_30297()));
        field_42164.method_49613(0, false);
    }

    private void gameTab(List<class_339> widgets) {
        worldName.method_46421(this.field_22789 / 2 - 104);
        worldName.method_46419(50);
        widgets.add(worldName);
        // The game mode, game rules and data packs buttons do nothing in this stub, while
        // Minecraft's cycle the mode or open their own screens.
        widgets.add(new class_4185(this.field_22789 / 2 - 105, 90, 210, 20, class_2561.method_43470("Game Mode: Survival"), button -> {
        }));
    }

    private void worldTab(List<class_339> widgets) {
        widgets.add(new class_4185(this.field_22789 / 2 - 155, 50, 150, 20, worldTypeText(), button -> {
            worldType = (worldType + 1) % WORLD_TYPES.length;
            button.method_25355(worldTypeText());
        }));
        widgets.add(new class_4185(this.field_22789 / 2 + 5, 50, 150, 20, class_2561.method_43471("selectWorld.customizeType"), button -> {
            if (worldType == 0) {
                this.field_22787.method_1507(new class_413(this));
            } else if (worldType == 1) {
                this.field_22787.method_1507(new class_415(this));
            }
        }));
    }

    private void moreTab(List<class_339> widgets) {
        widgets.add(new class_4185(this.field_22789 / 2 - 105, 50, 210, 20, class_2561.method_43471("selectWorld.gameRules"), button -> {
        }));
        widgets.add(new class_4185(this.field_22789 / 2 - 105, 74, 210, 20, class_2561.method_43471("selectWorld.dataPacks"), button -> {
        }));
    }

    private class_2561 worldTypeText() {
        return class_2561.method_43470("World Type: " + WORLD_TYPES[worldType]);
    }

    private void method_41847(class_31.class_7729 specialProperty, class_7780 registries, Lifecycle lifecycle) {
        this.field_22787.startIntegratedServer(worldName.method_1882());
    }

    public void method_30297() {
        this.field_22787.method_1507(field_42174);
    }

    @Override
    public void method_25419() {
        method_30297();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
    }

    /** One tab, whose widgets are made when the screen is laid out. */
    private static final class Tab implements class_8087 {
        private final class_2561 title;
        private final List<class_339> widgets = new ArrayList<>();

        Tab(String key, Consumer<List<class_339>> builder) {
            this.title = class_2561.method_43471(key);
            builder.accept(widgets);
        }

        @Override
        public class_2561 method_48610() {
            return title;
        }

        @Override
        public void method_48612(Consumer<class_339> consumer) {
            widgets.forEach(consumer);
        }
    }
}
