package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's CustomizeFlatLevelScreen: the superflat layers, top to bottom. */
public class class_413 extends class_437 {
    protected final class_525 field_2419;
    final List<String[]> layers = new ArrayList<>(List.of(new String[] {"grass_block", "1"}, new String[] {"dirt", "2"},
        new String[] {"bedrock", "1"}));
    private class_4192 field_2424;
    private class_4185 field_2421;

    public class_413(class_525 parent) {
        super(class_2561.method_43471("createWorld.customize.flat.title"));
        this.field_2419 = parent;
    }

    @Override
    protected void method_25426() {
        field_2424 = method_37063(new class_4192());
        field_2421 = method_37063(new class_4185(this.field_22789 / 2 - 155, this.field_22790 - 52, 150, 20,
            class_2561.method_43471("createWorld.customize.flat.removeLayer"), this::method_20093));
        method_37063(new class_4185(this.field_22789 / 2 + 5, this.field_22790 - 52, 150, 20,
            class_2561.method_43471("createWorld.customize.presets"), button -> this.field_22787.method_1507(new class_430(this))));
        // Done only returns to the parent here, the same as Cancel; the game's Done first hands
        // the edited layers back to the world screen.
        method_37063(new class_4185(this.field_22789 / 2 - 155, this.field_22790 - 28, 150, 20,
            class_2561.method_43471("gui.done"), button -> method_25419()));
        method_37063(new class_4185(this.field_22789 / 2 + 5, this.field_22790 - 28, 150, 20,
            class_2561.method_43471("gui.cancel"), button -> method_25419()));
        method_2145();
    }

    private void method_20093(class_4185 button) {
        class_4192.class_4193 selected = field_2424.method_25334();
        if (selected != null) {
            int index = field_2424.method_25396().indexOf(selected);
            layers.remove(index);
            field_2424.updateLayers();
            if (!field_2424.method_25396().isEmpty()) {
                field_2424.method_25313(field_2424.method_25396().get(Math.min(index, field_2424.method_25396().size() - 1)));
            }
            method_2145();
        }
    }

    /** Sets the preset's layers, as the presets screen does. */
    void setLayers(List<String[]> preset) {
        layers.clear();
        layers.addAll(preset);
    }

    private void method_2145() {
        field_2421.field_22763 = field_2424.method_25334() != null;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 8, 0xFFFFFF);
        int left = this.field_22789 / 2 - 92 - 16;
        // The headers and the Top and Bottom labels are fixed English strings here, where the game
        // takes them from translation keys.
        context.method_25303(this.field_22793, "Layer Material", left, 32, 0xFFFFFF);
        context.method_25303(this.field_22793, "Height", left + 2 + 213 - this.field_22793.method_1727("Height"), 32, 0xFFFFFF);
    }

    @Override
    public void method_25419() {
        this.field_22787.method_1507(field_2419);
    }

    /** Stand-in for CustomizeFlatLevelScreen.SuperflatLayersListWidget. */
    class class_4192 extends class_4280<class_4192.class_4193> {
        class_4192() {
            super(class_413.this.field_22787, class_413.this.field_22789, class_413.this.field_22790 - 103, 43, 24);
            updateLayers();
        }

        void updateLayers() {
            method_25339();
            for (int i = 0; i < layers.size(); i++) {
                method_25321(new class_4193());
            }
        }

        @Override
        public void method_25313(class_4193 entry) {
            super.method_25313(entry);
            method_2145();
        }

        /** Stand-in for SuperflatLayersListWidget.SuperflatLayerEntry. */
        class class_4193 extends class_4280.class_4281<class_4193> {
            @Override
            public void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight,
                    int mouseX, int mouseY, boolean hovered, float tickDelta) {
                String[] layer = layers.get(index);
                method_19375(context, x, y, new class_1799(layer[0]));
                context.method_51433(class_413.this.field_22793, layer[0], x + 18 + 5, y + 3, 0xFFFFFF, false);
                String label = index == 0 ? "Top - " + layer[1] : index == layers.size() - 1 ? "Bottom - " + layer[1] : layer[1];
                context.method_51433(class_413.this.field_22793, label, x + 2 + 213 - class_413.this.field_22793.method_1727(label),
                    y + 3, 0xFFFFFF, false);
            }

            @Override
            public boolean method_25402(double mouseX, double mouseY, int button) {
                class_4192.this.method_25313(this);
                return true;
            }

            private void method_19375(class_332 context, int x, int y, class_1799 stack) {
                context.method_52706(new class_2960("container/slot"), x + 1, y + 1, 18, 18);
                context.method_51445(stack, x + 2, y + 2);
            }
        }
    }
}
