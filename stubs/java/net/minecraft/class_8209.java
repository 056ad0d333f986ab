package net.minecraft;

/** Stand-in for Minecraft's TabButtonWidget: a tab's button in the navigation bar. */
public class class_8209 extends class_339 {
    private static final class_8666 field_45391 = new class_8666(new class_2960("widget/tab_selected"),
        new class_2960("widget/tab"), new class_2960("widget/tab_selected_highlighted"), new class_2960("widget/tab_highlighted"));
    private final class_8088 tabManager;
    private final class_8087 tab;

    public class_8209(class_8088 tabManager, class_8087 tab, int width, int height) {
        super(0, 0, width, height, tab.method_48610());
        this.tabManager = tabManager;
        this.tab = tab;
    }

    public class_8087 method_49609() {
        return tab;
    }

    public boolean method_48578() {
        return tabManager.method_48614() == tab;
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        tabManager.method_48615(tab, true);
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_52706(field_45391.method_52729(method_48578(), method_25367()), method_46426(), method_46427(),
            this.field_22758, this.field_22759);
        class_327 textRenderer = class_310.method_1551().field_1772;
        int color = this.field_22763 ? -1 : -6250336;
        // The game insets its tab label one pixel and lowers it three on tabs not current; here it
        // takes a plain two-pixel margin.
        method_49604(context, textRenderer, 2, color);
        if (method_48578()) {
            int width = Math.min(textRenderer.method_27525(method_25369()), this.field_22758 - 4);
            int left = method_46426() + (this.field_22758 - width) / 2;
            context.method_25294(left, method_55443() - 4, left + width, method_55443() - 3, color);
        }
    }
}
