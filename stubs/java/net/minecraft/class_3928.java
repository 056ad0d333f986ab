package net.minecraft;

/** Stand-in for Minecraft's LevelLoadingScreen: the level's preparation progress. */
public class class_3928 extends class_437 {
    private final class_3953 field_17406;

    public class_3928(class_3953 progressProvider) {
        super(class_2561.method_43470("Loading world"));
        this.field_17406 = progressProvider;
    }

    @Override
    public boolean method_25422() {
        return false;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        // Only the percentage is drawn; the game's screen also draws the chunk-progress map.
        context.method_25300(this.field_22793, field_17406.method_17679() + "%", this.field_22789 / 2, this.field_22790 / 2 - 30, 0xFFFFFF);
    }
}
