/*
 * Animates each class_4269 row of class_4267. Hover and selection amounts eased every frame give
 * an interaction scale that is exposed through WorldEntryAnimationAccess. When the server entrance
 * applies, SceneEntrance supplies per-row progress and alpha. The head of render sets the alpha
 * and opens a translate-and-scale transform about the row's center, and the return hook undoes
 * exactly what the head recorded in its two flags. Selection is found by scanning the current
 * screen's children for a list whose method_25334 is this row.
 */
package dev.talraro.esmations.mixin;

import dev.talraro.esmations.animation.SceneEntrance;
import dev.talraro.esmations.animation.WorldEntryAnimationAccess;
import dev.talraro.esmations.config.EsmationsConfig;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4267;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_4267.class_4269.class)
public abstract class LanServerEntryMixin implements WorldEntryAnimationAccess {
    @Unique private boolean esmations$entrancePushed;
    @Unique private boolean esmations$alphaChanged;
    @Unique private float esmations$hover;
    @Unique private float esmations$selected;
    @Unique private long esmations$lastFrame;

    @Override
    public float esmations$getInteractionScale() {
        // A row that is hovered but not selected gets 1.032; one that is both hovered and selected
        // gets 1.032 + 0.012 = 1.044.
        return 1f + 0.032f * Math.max(esmations$hover, esmations$selected)
                + 0.012f * esmations$hover * esmations$selected;
    }

    @Inject(method = "render", at = @At("HEAD"))
    private void esmations$renderHead(class_332 context, int index, int y, int x,
                                      int entryWidth, int entryHeight, int mouseX, int mouseY,
                                      boolean hovered, float tickDelta, CallbackInfo ci) {
        esmations$entrancePushed = false;
        esmations$alphaChanged = false;
        long now = System.nanoTime();
        // Elapsed time is capped at 0.05 s, and the first frame assumes 0.016 s.
        float dt = esmations$lastFrame == 0L ? 0.016f : Math.min(0.05f, (now - esmations$lastFrame) / 1_000_000_000f);
        esmations$lastFrame = now;

        class_310 client = class_310.method_1551();
        float speed = (float) EsmationsConfig.buttonSpeed();
        float target = EsmationsConfig.worldHover() && hovered ? 1f : 0f;
        // Hover eases at 14 × speed, so at speed 1 and dt 0.016 about 1 − e^−0.224 ≈ 20% of the
        // gap closes per frame. Because there is no snapping, the value only approaches its
        // target, and the skip check below depends on its tolerance.
        esmations$hover += (target - esmations$hover) * (1f - (float) Math.exp(-14f * speed * dt));
        // The selection eases at 13 × buttonSpeed, as on the listed servers.
        float selectTarget = EsmationsConfig.worldHover() && esmations$isSelected(client) ? 1f : 0f;
        esmations$selected += (selectTarget - esmations$selected) * (1f - (float) Math.exp(-13f * speed * dt));

        // When the entrance does not apply, both progress and alpha are 1, leaving only the
        // interaction scale.
        float progress = EsmationsConfig.serverEntrance() && SceneEntrance.applies(client)
                ? SceneEntrance.progressFor(this) : 1f;
        float alpha = EsmationsConfig.serverEntrance() && SceneEntrance.applies(client)
                ? SceneEntrance.alphaFor(this) : 1f;
        // At progress 0 the scale is 0.955 × the interaction scale and the offset is 28. At
        // progress 1 only the interaction scale remains, and the offset never goes below 0.
        float scale = (0.955f + 0.045f * progress) * esmations$getInteractionScale();
        float offsetY = 28f * (1f - Math.min(1f, progress));
        // The flag makes the return hook restore full alpha only when it was actually changed.
        if (alpha < 0.999f) {
            context.method_51422(1f, 1f, 1f, alpha);
            esmations$alphaChanged = true;
        }
        // This returns after the alpha is set, so a faded row can still skip the transform.
        if (Math.abs(scale - 1f) < 0.0005f && Math.abs(offsetY) < 0.02f) return;

        float centerX = x + entryWidth * 0.5f;
        float centerY = y + entryHeight * 0.5f;
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        // The offset goes only into the first translate, so the row scales about its center and is
        // also shifted by offsetY.
        matrices.method_46416(centerX, centerY + offsetY, 0f);
        matrices.method_22905(scale, scale, 1f);
        matrices.method_46416(-centerX, -centerY, 0f);
        esmations$entrancePushed = true;
    }

    @Inject(method = "render", at = @At("RETURN"))
    private void esmations$renderReturn(class_332 context, int index, int y, int x,
                                        int entryWidth, int entryHeight, int mouseX, int mouseY,
                                        boolean hovered, float tickDelta, CallbackInfo ci) {
        if (esmations$entrancePushed) {
            context.method_51448().method_22909();
            esmations$entrancePushed = false;
        }
        if (esmations$alphaChanged) {
            context.method_51422(1f, 1f, 1f, 1f);
            esmations$alphaChanged = false;
        }
    }

    /** The row has no reference to its list, so the screen's server list is asked. */
    @Unique
    private boolean esmations$isSelected(class_310 client) {
        if (client == null || client.field_1755 == null) return false;
        for (class_364 element : client.field_1755.method_25396()) {
            // The cast to Object allows a reference comparison between the list's selected entry
            // and this mixin instance.
            if (element instanceof class_4267 list && list.method_25334() == (Object) this) return true;
        }
        return false;
    }
}
