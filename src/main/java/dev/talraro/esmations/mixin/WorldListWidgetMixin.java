/*
 * Gives the world list widget its two selection textures and a lazily created WorldReorderMotion.
 * After each showSummaries call fills the list, it passes the levels to RecentWorldBadge, signals
 * the reorder motion, and calls WorldSelectionFlow.
 */
package dev.talraro.esmations.mixin;

import dev.talraro.esmations.animation.RecentWorldBadge;
import dev.talraro.esmations.animation.WorldReorderListAccess;
import dev.talraro.esmations.animation.WorldReorderMotion;
import dev.talraro.esmations.animation.WorldSelectionTextureAccess;
import dev.talraro.esmations.transition.WorldSelectionFlow;

import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_34;
import net.minecraft.class_528;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_528.class)
public abstract class WorldListWidgetMixin implements WorldReorderListAccess, WorldSelectionTextureAccess {
    @Shadow @Final private static class_2960 field_45577;

    @Shadow @Final private static class_2960 field_45576;

    @Unique private WorldReorderMotion esmations$worldReorder;

    @Override
    public class_2960 esmations$getWorldSelectionTexture(boolean highlighted) {
        // True picks field_45576, false picks field_45577.
        return highlighted ? field_45576 : field_45577;
    }

    @Override
    public WorldReorderMotion esmations$getWorldReorder() {
        // Created on first request and kept for the widget's lifetime, so every caller shares one
        // instance.
        if (this.esmations$worldReorder == null) {
            this.esmations$worldReorder = new WorldReorderMotion((class_528)(Object)this);
        }
        return this.esmations$worldReorder;
    }

    /**
     * TAIL runs after the vanilla body, so these calls follow the list refresh.
     */
    @Inject(method = "showSummaries", at = @At("TAIL"))
    private void esmations$worldListReady(String search, List<class_34> levels, CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        class_528 self = (class_528)(Object)this;
        RecentWorldBadge.update(levels);
        this.esmations$getWorldReorder().listRefreshed();
        WorldSelectionFlow.onListReady(client, self.method_2752());
    }
}
