package net.minecraft;

/** Stand-in for Minecraft's GameMenuScreen: the pause menu of a world. */
public class class_433 extends class_437 {
    private static final class_2960 DRAFT_REPORT_ICON = new class_2960("icon/draft_report");
    private final boolean showMenu;
    private class_4185 exitButton;

    public class_433(boolean showMenu) {
        super(class_2561.method_43471(showMenu ? "menu.game" : "menu.paused"));
        this.showMenu = showMenu;
    }

    @Override
    protected void method_25426() {
        if (!showMenu) {
            return;
        }
        int left = this.field_22789 / 2 - 102;
        int y = this.field_22790 / 4 + 8;
        method_37063(new class_4185(left, y, 204, 20, class_2561.method_43471("menu.returnToGame"),
            button -> this.field_22787.method_1507(null)));
        method_37063(new class_4185(left, y + 24, 98, 20, class_2561.method_43471("gui.advancements"),
            button -> this.field_22787.method_1507(new class_457(this))));
        method_37063(new class_4185(left + 106, y + 24, 98, 20, class_2561.method_43471("gui.stats"),
            button -> this.field_22787.method_1507(new class_447(this))));
        method_37063(new class_4185(left, y + 72, 98, 20, class_2561.method_43471("menu.options"),
            button -> this.field_22787.method_1507(new class_429(this, this.field_22787.field_1690))));
        method_37063(new class_4185(left + 106, y + 72, 98, 20, class_2561.method_43471("menu.shareToLan"),
            button -> this.field_22787.method_1507(new class_436(this))));
        method_37063(new class_4185(left, y + 48, 204, 20, class_2561.method_43471("gui.socialInteractions"),
            button -> this.field_22787.method_1507(new class_5522(this))));
        exitButton = method_37063(new class_4185(left, y + 96, 204, 20,
            class_2561.method_43471(this.field_22787.method_1542() ? "menu.returnToMenu" : "menu.disconnect"), button -> {
                button.field_22763 = false;
                method_47632();
            }));
    }

    private void method_47632() {
        boolean singleplayer = this.field_22787.method_1542();
        this.field_22787.disconnect(singleplayer ? new class_424(class_2561.method_43471("menu.savingLevel")) : null);
        // Only these two screens follow here, while Minecraft also returns to the Realms screen
        // after leaving a Realms world.
        this.field_22787.method_1507(singleplayer ? new class_442() : new class_500(new class_442()));
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        if (showMenu) {
            context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 40, 0xFFFFFF);
            if (exitButton != null) {
                // Drawn whenever the exit button exists here, while Minecraft draws this icon only
                // while an unsent player report draft exists.
                context.method_52706(DRAFT_REPORT_ICON, exitButton.method_46426() + exitButton.method_25368() - 17,
                    exitButton.method_46427() + 3, 15, 15);
            }
        }
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        if (showMenu) {
            super.method_25420(context, mouseX, mouseY, delta);
        }
    }
}
