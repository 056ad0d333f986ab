package net.minecraft;

import net.minecraft.client.main.Output;

/** Stand-in for Minecraft's SelectWorldScreen: the world list and its buttons. */
public class class_526 extends class_437 {
    protected final class_437 field_3187;
    private class_528 levelList;
    private class_4185 selectButton;
    private class_4185 editButton;
    private class_4185 deleteButton;
    private class_4185 recreateButton;

    public class_526(class_437 parent) {
        super(class_2561.method_43471("selectWorld.title"));
        this.field_3187 = parent;
    }

    @Override
    protected void method_25426() {
        // Minecraft's screen filters this list through a search box; here the search is always
        // empty, so every world gets a row.
        levelList = method_37063(new class_528(this, this.field_22787, this.field_22789, this.field_22790 - 112, 48, 36, ""));
        selectButton = method_37063(new class_4185(this.field_22789 / 2 - 154, this.field_22790 - 52, 150, 20,
            class_2561.method_43471("selectWorld.select"), button -> levelList.selectedWorld().ifPresent(class_528.class_4272::method_20164)));
        method_37063(new class_4185(this.field_22789 / 2 + 4, this.field_22790 - 52, 150, 20,
            class_2561.method_43471("selectWorld.create"), button -> class_525.method_31130(this.field_22787, this)));
        editButton = method_37063(new class_4185(this.field_22789 / 2 - 154, this.field_22790 - 28, 72, 20,
            class_2561.method_43471("selectWorld.edit"), button -> levelList.selectedWorld().ifPresent(class_528.class_4272::method_20171)));
        deleteButton = method_37063(new class_4185(this.field_22789 / 2 - 76, this.field_22790 - 28, 72, 20,
            class_2561.method_43471("selectWorld.delete"), button -> levelList.selectedWorld().ifPresent(class_528.class_4272::deleteIfConfirmed)));
        recreateButton = method_37063(new class_4185(this.field_22789 / 2 + 4, this.field_22790 - 28, 72, 20,
            class_2561.method_43471("selectWorld.recreate"), button -> levelList.selectedWorld().ifPresent(class_528.class_4272::method_20173)));
        method_37063(new class_4185(this.field_22789 / 2 + 82, this.field_22790 - 28, 72, 20,
            class_2561.method_43471("gui.cancel"), button -> method_25419()));
        worldSelected(null);
    }

    public void worldSelected(class_34 level) {
        boolean selected = level != null;
        selectButton.field_22763 = selected && !level.method_27021();
        editButton.field_22763 = selected && !level.method_27021();
        deleteButton.field_22763 = selected;
        recreateButton.field_22763 = selected && !level.method_27021();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 8, 0xFFFFFF);
    }

    @Override
    public void method_25419() {
        this.field_22787.method_1507(field_3187);
    }

    @Override
    public void method_25432() {
        Output.state("removed SelectWorldScreen");
    }
}
