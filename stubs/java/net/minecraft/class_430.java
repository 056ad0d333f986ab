package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's PresetsScreen: superflat presets; picking one writes its string into the field. */
public class class_430 extends class_437 {
    /**
     * Five fixed presets here, while Minecraft reads its presets from the flat level generator
     * preset registry, which holds more than these.
     */
    private static final String[][] PRESETS = {{"Classic Flat", "minecraft:bedrock,2*minecraft:dirt,minecraft:grass_block;minecraft:plains"},
        {"Tunnelers' Dream", "minecraft:bedrock,230*minecraft:stone,5*minecraft:dirt,minecraft:grass_block;minecraft:windswept_hills"},
        {"Water World", "minecraft:bedrock,5*minecraft:stone,5*minecraft:dirt,5*minecraft:sand,90*minecraft:water;minecraft:deep_ocean"},
        {"Snowy Kingdom", "minecraft:bedrock,59*minecraft:stone,3*minecraft:dirt,minecraft:grass_block,minecraft:snow;minecraft:snowy_plains"},
        {"Desert", "minecraft:bedrock,3*minecraft:stone,52*minecraft:sandstone,8*minecraft:sand;minecraft:desert"}};
    final class_413 parent;
    class_342 field_2523;
    private class_4196 field_2521;

    public class_430(class_413 parent) {
        super(class_2561.method_43471("createWorld.customize.presets.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        field_2523 = new class_342(this.field_22793, 50, 40, this.field_22789 - 100, 20, class_2561.method_43471("createWorld.customize.presets.share"));
        field_2523.method_1880(1230);
        field_2523.method_1852(layersString(parent.layers));
        method_37063(field_2523);
        field_2521 = method_37063(new class_4196());
        // Always active here, while Minecraft enables Select only when an entry is chosen or the
        // field holds more than one character.
        method_37063(new class_4185(this.field_22789 / 2 - 155, this.field_22790 - 28, 150, 20,
            class_2561.method_43471("createWorld.customize.presets.select"), button -> {
                parent.setLayers(layers(field_2523.method_1882()));
                this.field_22787.method_1507(parent);
            }));
        method_37063(new class_4185(this.field_22789 / 2 + 5, this.field_22790 - 28, 150, 20,
            class_2561.method_43471("gui.cancel"), button -> method_25419()));
    }

    private static String layersString(List<String[]> layers) {
        List<String> parts = new ArrayList<>();
        for (int i = layers.size() - 1; i >= 0; i--) {
            String[] layer = layers.get(i);
            parts.add(("1".equals(layer[1]) ? "" : layer[1] + "*") + "minecraft:" + layer[0]);
        }
        // The biome is always plains here, while Minecraft writes the biome of the configuration
        // being edited.
        return String.join(",", parts) + ";minecraft:plains";
    }

    private static List<String[]> layers(String preset) {
        List<String[]> layers = new ArrayList<>();
        for (String part : preset.split(";")[0].split(",")) {
            String[] counted = part.split("\\*");
            String block = counted[counted.length - 1].replace("minecraft:", "");
            layers.add(0, new String[] {block, counted.length > 1 ? counted[0] : "1"});
        }
        return layers;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 8, 0xFFFFFF);
    }

    @Override
    public void method_25419() {
        this.field_22787.method_1507(parent);
    }

    /** Stand-in for PresetsScreen.SuperflatPresetsListWidget. */
    class class_4196 extends class_4280<class_4196.class_432> {
        class_4196() {
            super(class_430.this.field_22787, class_430.this.field_22789, class_430.this.field_22790 - 117, 80, 24);
            for (String[] preset : PRESETS) {
                method_25321(new class_432(preset[0], preset[1]));
            }
        }

        /** Stand-in for SuperflatPresetsListWidget.SuperflatPresetEntry. */
        class class_432 extends class_4280.class_4281<class_432> {
            private final String name;
            private final String preset;

            class_432(String name, String preset) {
                this.name = name;
                this.preset = preset;
            }

            @Override
            public void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight,
                    int mouseX, int mouseY, boolean hovered, float tickDelta) {
                context.method_52706(new class_2960("container/slot"), x + 1, y + 1, 18, 18);
                // The top layer's block serves as the icon here, while each Minecraft preset
                // carries its own display item.
                context.method_51445(new class_1799(preset.split(",")[preset.split(";")[0].split(",").length - 1].replaceAll(".*:", "")),
                    x + 2, y + 2);
                context.method_51433(class_430.this.field_22793, name, x + 18 + 5, y + 6, 0xFFFFFF, false);
            }

            @Override
            public boolean method_25402(double mouseX, double mouseY, int button) {
                class_4196.this.method_25313(this);
                field_2523.method_1852(preset);
                return true;
            }
        }
    }
}
