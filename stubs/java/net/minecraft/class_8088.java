package net.minecraft;

import java.util.function.Consumer;

/** Stand-in for Minecraft's TabManager: switches which tab's widgets are on the screen. */
public class class_8088 {
    private final Consumer<class_339> tabLoadConsumer;
    private final Consumer<class_339> tabUnloadConsumer;
    private class_8087 currentTab;

    public class_8088(Consumer<class_339> tabLoadConsumer, Consumer<class_339> tabUnloadConsumer) {
        this.tabLoadConsumer = tabLoadConsumer;
        this.tabUnloadConsumer = tabUnloadConsumer;
    }

    public class_8087 method_48614() {
        return currentTab;
    }

    public void method_48615(class_8087 tab, boolean clickSound) {
        if (tab != currentTab) {
            if (currentTab != null) {
                currentTab.method_48612(tabUnloadConsumer);
            }
            // Tab widgets are not laid out to a tab area here; the game repositions them on each
            // switch.
            this.currentTab = tab;
            tab.method_48612(tabLoadConsumer);
            if (clickSound) {
                class_310.method_1551().method_1483().method_4873(class_1109.method_4757(class_3414.method_47908(
                    new class_2960("minecraft", "ui.button.click")), 1.0F, 0.25F));
            }
        }
    }
}
