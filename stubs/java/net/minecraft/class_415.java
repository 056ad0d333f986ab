package net.minecraft;

/** Stand-in for Minecraft's CustomizeBuffetLevelScreen: the single biome, picked from a fixed list. */
public class class_415 extends class_437 {
    private static final String[] BIOMES = {"Badlands", "Bamboo Jungle", "Beach", "Birch Forest", "Cherry Grove", "Dark Forest",
        "Desert", "Forest", "Jungle", "Plains"};
    private final class_437 parent;

    public class_415(class_437 parent) {
        super(class_2561.method_43471("createWorld.customize.buffet.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        method_37063(new class_4190());
        // Done only closes the screen, the same as Cancel; the game's Done applies the selected
        // biome before returning to the parent.
        method_37063(new class_4185(this.field_22789 / 2 - 155, this.field_22790 - 28, 150, 20,
            class_2561.method_43471("gui.done"), button -> method_25419()));
        method_37063(new class_4185(this.field_22789 / 2 + 5, this.field_22790 - 28, 150, 20,
            class_2561.method_43471("gui.cancel"), button -> method_25419()));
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

    /** Stand-in for CustomizeBuffetLevelScreen.BuffetBiomesListWidget. */
    class class_4190 extends class_4280<class_4190.class_4191> {
        class_4190() {
            super(class_415.this.field_22787, class_415.this.field_22789, class_415.this.field_22790 - 77, 40, 16);
            for (String biome : BIOMES) {
                method_25321(new class_4191(biome));
            }
            // The last biome of the fixed list is always selected first; the game selects the
            // world's current biome instead.
            method_25313(method_25396().get(BIOMES.length - 1));
        }

        /** Stand-in for BuffetBiomesListWidget.BuffetBiomeItem. */
        class class_4191 extends class_4280.class_4281<class_4191> {
            private final String biome;

            class_4191(String biome) {
                this.biome = biome;
            }

            @Override
            public void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight,
                    int mouseX, int mouseY, boolean hovered, float tickDelta) {
                context.method_51433(class_415.this.field_22793, biome, x + 5, y + 2, 0xFFFFFF, false);
            }

            @Override
            public boolean method_25402(double mouseX, double mouseY, int button) {
                if (button != 0) {
                    return false;
                }
                class_4190.this.method_25313(this);
                return true;
            }
        }
    }
}
