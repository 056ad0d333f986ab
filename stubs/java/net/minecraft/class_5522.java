package net.minecraft;

/** Stand-in for Minecraft's SocialInteractionsScreen: a panel listing the players. */
public class class_5522 extends class_437 {
    private final class_437 parent;

    public class_5522(class_437 parent) {
        super(class_2561.method_43471("gui.socialInteractions.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // One fixed Player row with a Report button stands in for the game's player list, tabs and
        // search box.
        method_37063(new class_4185(this.field_22789 / 2 + 60, 68, 50, 20, class_2561.method_43470("Report"),
            button -> this.field_22787.method_1507(new class_7538(this))));
        method_37063(new class_4185(this.field_22789 / 2 - 100, this.field_22790 - 30, 200, 20,
            class_2561.method_43471("gui.done"), button -> method_25419()));
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25420(context, mouseX, mouseY, delta);
        context.method_52706(new class_2960("social_interactions/background"), this.field_22789 / 2 - 119, 64, 238, 120);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 44, 0xFFFFFF);
        context.method_25303(this.field_22793, "Player", this.field_22789 / 2 - 110, 72, 0xFFFFFF);
    }

    @Override
    public void method_25419() {
        this.field_22787.method_1507(parent);
    }
}
