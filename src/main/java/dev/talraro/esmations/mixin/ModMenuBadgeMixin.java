package dev.talraro.esmations.mixin;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.talraro.esmations.animation.ClickableWidgetAnimationAccess;

import net.minecraft.class_156;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_364;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Draws ModMenu's update badge with the animated transform of its button.
@Pseudo
@Mixin(targets = "com.terraformersmc.modmenu.gui.widget.UpdateAvailableBadge", remap = false)
public abstract class ModMenuBadgeMixin {
    @Unique private static final class_2960 ESMATIONS_ICON = new class_2960("realms", "textures/gui/realms/trial_icon.png");
    @Unique private static final String ESMATIONS_BUTTON = "com.terraformersmc.modmenu.gui.widget.ModMenuButtonWidget";

    // The badge renderer only receives coordinates, so the owning button is found by its expected badge position.
    @Inject(method = "renderBadge", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private static void esmations$renderBadge(class_332 context, int x, int y, CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1755 == null) return;
        for (class_364 element : client.field_1755.method_25396()) {
            if (!(element instanceof class_339 button) || !button.getClass().getName().equals(ESMATIONS_BUTTON)) continue;
            // Badge position predicted from the button. Example: x 100, width 20, gives 104; y 50,
            // height 20, gives 56. Only an exact match is treated as this button's badge.
            int expectedX = button.method_46426() + button.method_25368() - 16;
            int expectedY = button.method_46427() + button.method_25364() / 2 - 4;
            if (expectedX != x || expectedY != y) continue;
            // A matching button without animation access leaves the default badge untouched.
            if (!(button instanceof ClickableWidgetAnimationAccess motion)) return;
            float scale = motion.esmations$getRenderedScale();
            float alpha = Math.max(0.0f, Math.min(1.0f, motion.esmations$getRenderedAlpha()));
            float offsetX = motion.esmations$getRenderedOffsetX();
            float offsetY = motion.esmations$getRenderedOffsetY();
            // Within these tolerances the button counts as untransformed, and the method returns
            // without cancelling.
            if (Math.abs(scale - 1.0f) < 0.0001f && Math.abs(offsetX) < 0.0001f
                && Math.abs(offsetY) < 0.0001f && alpha >= 0.999f) return;
            // The default badge is kept while the button is untransformed; otherwise it is redrawn here.
            ci.cancel();
            // Below this alpha the badge is suppressed entirely rather than drawn faintly.
            if (alpha < 4.0f / 255.0f) return;
            // The button draws its badge inside its own render, under the scale and offset that
            // ClickableWidgetMixin already pushed, so only the alpha is applied here.
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            // Global shader colour; it is reset to opaque white after drawing so later draws are
            // not faded.
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, alpha);
            // The offset alternates between 0 and 8 every 800 units of method_658(). Example:
            // 1700/800 = 2 gives 0, and 2500/800 = 3 gives 8.
            int animOffset = (int) (class_156.method_658() / 800L & 1L) == 1 ? 8 : 0;
            context.method_25290(ESMATIONS_ICON, x, y, 0.0f, animOffset, 8, 8, 8, 16);
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
            return;
        }
    }
}
