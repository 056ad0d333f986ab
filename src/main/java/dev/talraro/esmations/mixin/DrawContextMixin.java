/*
 * Swaps the vertex consumer provider that the draw context's item draw passes to the item renderer
 * for whatever StatsItemFade.wrap returns. The wrapper alone decides whether anything changes, so
 * this class keeps no state and needs no call order of its own.
 */
package dev.talraro.esmations.mixin;

import dev.talraro.esmations.animation.StatsItemFade;

import net.minecraft.class_332;
import net.minecraft.class_4597;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

/**
 * Items drawn while a stats row fades (StatsItemFade.begin .. end) go through its translucent
 * vertex consumers; everywhere else the consumers pass unchanged.
 */
@Mixin(class_332.class)
public abstract class DrawContextMixin {
    /**
     * index 4 is the fifth argument of renderItem, the vertex consumer provider, as the target
     * descriptor lists it.
     */
    @ModifyArg(
        method = "drawItem(Lnet/minecraft/entity/LivingEntity;Lnet/minecraft/world/World;Lnet/minecraft/item/ItemStack;IIII)V",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/client/render/item/ItemRenderer;renderItem(Lnet/minecraft/item/ItemStack;Lnet/minecraft/client/render/model/json/ModelTransformationMode;ZLnet/minecraft/client/util/math/MatrixStack;Lnet/minecraft/client/render/VertexConsumerProvider;IILnet/minecraft/client/render/model/BakedModel;)V"),
        index = 4
    )
    private class_4597 esmations$fadeStatsItem(class_4597 vertexConsumers) {
        return StatsItemFade.wrap(vertexConsumers);
    }
}
