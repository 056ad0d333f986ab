package dev.talraro.esmations.mixin;

import dev.talraro.esmations.animation.WorldGenAnimatedListAccess;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Marks the world generation list widgets as {@link WorldGenAnimatedListAccess}.
 */
@Mixin(targets = {
    "net.minecraft.client.gui.screen.world.CustomizeFlatLevelScreen$SuperflatLayersListWidget",
    "net.minecraft.client.gui.screen.world.PresetsScreen$SuperflatPresetsListWidget",
    "net.minecraft.client.gui.screen.world.CustomizeBuffetLevelScreen$BuffetBiomesListWidget"
})
public abstract class WorldGenListWidgetMixin implements WorldGenAnimatedListAccess {
}
