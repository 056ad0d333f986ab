package net.minecraft;

/** Stand-in for Minecraft's OpenToLanScreen. */
public class class_436 extends class_437 {
    private final class_437 parent;

    public class_436(class_437 parent) {
        super(class_2561.method_43471("lanServer.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // This stub only closes the screen, while Minecraft opens the integrated server to LAN
        // with the chosen game mode and cheat setting.
        method_37063(new class_4185(this.field_22789 / 2 - 155, this.field_22790 - 28, 150, 20,
            class_2561.method_43471("lanServer.start"), button -> this.field_22787.method_1507(null)));
        method_37063(new class_4185(this.field_22789 / 2 + 5, this.field_22790 - 28, 150, 20,
            class_2561.method_43471("gui.cancel"), button -> method_25419()));
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 50, 0xFFFFFF);
    }

    @Override
    public void method_25419() {
        this.field_22787.method_1507(parent);
    }
}
