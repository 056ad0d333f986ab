package net.minecraft;

/** Stand-in for Minecraft's AdvancementsScreen: the window with the selected tab's tree. */
public class class_457 extends class_437 {
    private final class_437 parent;
    private final class_454 selectedTab;

    public class_457(class_437 parent) {
        super(class_2561.method_43471("gui.advancements"));
        this.parent = parent;
        this.selectedTab = new class_454(class_310.method_1551(), "Minecraft");
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Only key code 76 (GLFW's L) closes this stub; Minecraft checks the advancements key
        // binding, so a rebound key works there.
        if (keyCode == 76) {
            method_25419();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        int left = (this.field_22789 - 252) / 2;
        int top = (this.field_22790 - 140) / 2;
        super.method_25394(context, mouseX, mouseY, delta);
        method_2337(context, mouseX, mouseY, left, top);
        context.method_25290(new class_2960("textures/gui/advancements/window.png"), left, top, 0.0F, 0.0F, 252, 140, 256, 256);
        context.method_51433(this.field_22793, selectedTab.getTitle().getString(), left + 8, top + 6, 0x404040, false);
        context.method_51448().method_22903();
        context.method_51448().method_46416((float) (left + 9), (float) (top + 18), 400.0F);
        selectedTab.method_2314(context, mouseX - left - 9, mouseY - top - 18, left, top);
        context.method_51448().method_22909();
    }

    private void method_2337(class_332 context, int mouseX, int mouseY, int x, int y) {
        selectedTab.method_2310(context, x + 9, y + 18);
    }

    @Override
    public void method_25419() {
        this.field_22787.method_1507(parent);
    }
}
