package com.terraformersmc.modmenu.gui.widget;

import com.mojang.blaze3d.systems.RenderSystem;
import net.minecraft.class_2960;
import net.minecraft.class_332;

/** Stand-in for Mod Menu's update badge, an 8×8 sprite. */
public final class UpdateAvailableBadge {
    private static final class_2960 SPRITE = new class_2960("icon/trial_available");

    private UpdateAvailableBadge() {
    }

    public static void renderBadge(class_332 context, int x, int y) {
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        context.method_52706(SPRITE, x, y, 8, 8);
    }
}
