package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's TabNavigationWidget: the row of tab buttons along the top of a screen. */
public class class_8089 extends class_9017 {
    private final List<class_8209> tabButtons = new ArrayList<>();
    private final class_8088 tabManager;

    public class_8089(int width, class_8088 tabManager, List<class_8087> tabs) {
        super(0, 0, width, 24, class_2561.method_43473());
        this.tabManager = tabManager;
        for (class_8087 tab : tabs) {
            tabButtons.add(new class_8209(tabManager, tab, 0, 24));
        }
        int buttonWidth = Math.min(400, width) / Math.max(1, tabs.size());
        int left = width / 2 - buttonWidth * tabs.size() / 2;
        for (int i = 0; i < tabButtons.size(); i++) {
            tabButtons.get(i).field_22758 = buttonWidth;
            tabButtons.get(i).method_46421(left + i * buttonWidth);
        }
    }

    /**
     * Tabs switch only by click or this call here; the game also switches on Ctrl+Tab and Ctrl
     * with a number key.
     */
    public void method_49613(int index, boolean clickSound) {
        tabManager.method_48615(tabButtons.get(index).method_49609(), clickSound);
    }

    @Override
    public List<class_8209> method_25396() {
        return tabButtons;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_8209 tab : tabButtons) {
            if (tab.method_25402(mouseX, mouseY, button)) {
                method_25395(tab);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_8209 button : tabButtons) {
            button.method_25394(context, mouseX, mouseY, delta);
        }
    }
}
