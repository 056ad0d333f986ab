package com.terraformersmc.modmenu.gui.widget;

import com.terraformersmc.modmenu.ModMenu;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/** Stand-in for Mod Menu's "Mods" button: opens the mod's config screen, with the current screen as parent. */
public class ModMenuButtonWidget extends class_4185 {
    public ModMenuButtonWidget(int x, int y, int width, int height, class_437 parent) {
        // Opens the mod's config screen or nothing; Mod Menu's button opens its list of mods
        // instead.
        super(x, y, width, height, class_2561.method_43470("Mods"), button -> {
            class_437 screen = ModMenu.configScreen(parent);
            if (screen != null) {
                class_310.method_1551().method_1507(screen);
            }
        });
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_48579(context, mouseX, mouseY, delta);
        if (ModMenu.updateAvailable()) {
            UpdateAvailableBadge.renderBadge(context, this.field_22758 + this.method_46426() - 16,
                this.field_22759 / 2 + this.method_46427() - 4);
        }
    }
}
