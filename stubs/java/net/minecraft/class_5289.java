package net.minecraft;

/** Stand-in for Minecraft's GameModeSelectionScreen (F3+F4): four modes; F4 cycles, releasing F3 applies. */
public class class_5289 extends class_437 {
    private static final String[] MODES = {"Creative", "Survival", "Adventure", "Spectator"};
    private static final class_2960 SLOT_TEXTURE = new class_2960("gamemode_switcher/slot");
    /**
     * Both start at fixed modes here, where Minecraft's screen takes them from the player's
     * current game mode.
     */
    private int current = 1;
    private int selected = 0;
    private final class_5291[] buttons = new class_5291[MODES.length];

    public class_5289() {
        super(class_2561.method_43471("debug.gamemodes.press_f4"));
    }

    @Override
    protected void method_25426() {
        int left = this.field_22789 / 2 - MODES.length * 31 / 2;
        for (int i = 0; i < MODES.length; i++) {
            buttons[i] = method_37063(new class_5291(i, left + i * 31, this.field_22790 / 2 - 31));
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (method_28069()) {
            return;
        }
        context.method_51448().method_22903();
        context.method_25290(new class_2960("textures/gui/container/gamemode_switcher.png"), this.field_22789 / 2 - 62,
            this.field_22790 / 2 - 31 - 27, 0.0F, 0.0F, 125, 75, 128, 128);
        context.method_51448().method_22909();
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_25300(this.field_22793, MODES[selected], this.field_22789 / 2, this.field_22790 / 2 - 31 - 20, -1);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, this.field_22790 / 2 + 5, 0xFFFFFF);
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    private void method_28068() {
        if (selected != current) {
            current = selected;
            // Applying only prints a line here; Minecraft's screen sends a gamemode command to the
            // server.
            net.minecraft.client.main.Output.print("gamemode " + MODES[current].toLowerCase(java.util.Locale.ROOT));
        }
    }

    private boolean method_28069() {
        if (!class_3675.method_15987(this.field_22787.method_22683().method_4490(), 292)) {
            method_28068();
            this.field_22787.method_1507(null);
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 293) {
            selected = (selected + 1) % MODES.length;
            for (class_5291 button : buttons) {
                button.field_24587 = button.index == selected;
            }
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /** Stand-in for GameModeSelectionScreen.ButtonWidget: one mode's slot. */
    public class class_5291 extends class_339 {
        final int index;
        private boolean field_24587;

        class_5291(int index, int x, int y) {
            super(x, y, 26, 26, class_2561.method_43470(MODES[index]));
            this.index = index;
            this.field_24587 = index == selected;
        }

        @Override
        protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
            context.method_52706(SLOT_TEXTURE, method_46426(), method_46427(), 26, 26);
            context.method_51445(new class_1799(MODES[index].toLowerCase(java.util.Locale.ROOT) + "_icon"), method_46426() + 5, method_46427() + 5);
            if (field_24587) {
                context.method_52706(new class_2960("gamemode_switcher/selection"), method_46426(), method_46427(), 26, 26);
            }
        }

        @Override
        public void method_16014(double mouseX, double mouseY) {
        }
    }
}
