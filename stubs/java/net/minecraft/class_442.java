package net.minecraft;

import com.terraformersmc.modmenu.gui.widget.ModMenuButtonWidget;

/** Stand-in for Minecraft's TitleScreen, with Mod Menu's Mods button in the Realms row. */
public class class_442 extends class_437 {
    private final boolean field_18222;
    private long field_17772;
    private final class_8020 logoDrawer = new class_8020(false);
    /**
     * The splash is fixed here, while Minecraft picks one from its splash text list when the title
     * screen is made.
     */
    private final class_8519 splashText = new class_8519("Also try terraria!");

    public class_442() {
        this(false);
    }

    public class_442(boolean doBackgroundFade) {
        super(class_2561.method_43471("narrator.screen.title"));
        this.field_18222 = doBackgroundFade;
    }

    @Override
    public void method_49589() {
        if (this.field_18222) {
            this.field_17772 = class_156.method_658();
        }
    }

    @Override
    protected void method_25426() {
        int y = this.field_22790 / 4 + 48;
        method_37063(new class_4185(this.field_22789 / 2 - 100, y, 200, 20,
            class_2561.method_43471("menu.singleplayer"), button -> this.field_22787.openSingleplayer(this)));
        method_37063(new class_4185(this.field_22789 / 2 - 100, y + 24, 200, 20,
            class_2561.method_43471("menu.multiplayer"), button -> this.field_22787.openMultiplayer(this)));
        method_37063(new ModMenuButtonWidget(this.field_22789 / 2 - 100, y + 48, 200, 20, this));
        method_37063(new class_4185(this.field_22789 / 2 - 100, y + 72 + 12, 98, 20,
            class_2561.method_43471("menu.options"), button -> this.field_22787.openOptions(this)));
        method_37063(new class_4185(this.field_22789 / 2 + 2, y + 72 + 12, 98, 20,
            class_2561.method_43471("menu.quit"), button -> this.field_22787.method_1592()));
        class_2561 copyright = class_2561.method_43470("Copyright Mojang AB. Do not distribute!");
        int width = this.field_22793.method_27525(copyright);
        method_37063(new class_7077(this.field_22789 - width - 2, this.field_22790 - 10, width, 10, copyright,
            button -> this.field_22787.method_1507(new class_445()), this.field_22793));
    }

    @Override
    public boolean method_25422() {
        return false;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        float fade = this.field_18222 ? (class_156.method_658() - this.field_17772) / 1000.0F : 1.0F;
        float alpha = this.field_18222 ? Math.max(0.0F, Math.min(1.0F, fade - 1.0F)) : 1.0F;
        context.method_25290(new class_2960("textures/gui/title/background/panorama_0.png"), 0, 0, 0.0F, 0.0F,
            this.field_22789, this.field_22790, this.field_22789, this.field_22790);
        this.logoDrawer.method_48209(context, this.field_22789, alpha);
        int textAlpha = (int) Math.ceil(alpha * 255.0F) << 24;
        if ((textAlpha & 0xFC000000) != 0) {
            this.splashText.method_51453(context, this.field_22789, this.field_22793, textAlpha);
            // The text is fixed here, while Minecraft builds it from the running game version and
            // adds a demo, version type or modded note.
            context.method_25303(this.field_22793, "Minecraft 1.20.6", 2, this.field_22790 - 10, 0xFFFFFF | textAlpha);
            super.method_25394(context, mouseX, mouseY, delta);
        }
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }
}
