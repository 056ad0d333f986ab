/*
 * Animates each row of the language list. Before a row draws, the code measures the frame time,
 * eases a hover value, and combines the scene entrance, hover growth and click pulse into one
 * scale, slide and alpha. It then pushes a pose and a shader tint around the row, and after the
 * row draws it resets the tint and pops the pose. A left click inside the bounds recorded at the
 * last render starts the pulse, and pressing a row hands the client to LanguageReloadFlow.capture
 * before the press is handled.
 */
package dev.talraro.esmations.mixin;

import dev.talraro.esmations.animation.SceneEntrance;
import dev.talraro.esmations.config.EsmationsConfig;
import dev.talraro.esmations.transition.LanguageReloadFlow;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "net.minecraft.client.gui.screen.option.LanguageOptionsScreen$LanguageSelectionListWidget$LanguageEntry")
public abstract class LanguageEntryMixin
{
    /**
     * Base pulse length of 0.3 s, which esmations$getPulseScale divides by buttonSpeed and floors
     * at 0.11 s.
     */
    @Unique private static final long ESMATIONS_PULSE_NANOS = 300_000_000L;

    /**
     * Eased hover value from 0 to 1; it persists across frames because each render moves it only
     * part of the way toward its target.
     */
    @Unique private float esmations$hoverAmount;
    @Unique private long esmations$lastRenderAt;
    /**
     * Start time of the running pulse; 0 means no pulse is running.
     */
    @Unique private long esmations$pulseAt;
    /**
     * Set only when the head injection pushes a pose, so the return injection pops exactly once
     * per push.
     */
    @Unique private boolean esmations$matrixPushed;
    /**
     * Row bounds from the latest render, reused by the click test because mouseClicked receives no
     * row geometry.
     */
    @Unique private int esmations$rowX;
    @Unique private int esmations$rowY;
    @Unique private int esmations$rowWidth;
    @Unique private int esmations$rowHeight;

    @Inject(method = "render", at = @At("HEAD"))
    private void esmations$renderHead(class_332 context, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta, CallbackInfo ci)
    {
        // Cleared first so that an early return below never makes the return injection pop a pose
        // that was not pushed.
        esmations$matrixPushed = false;
        esmations$rowX = x;
        esmations$rowY = y;
        esmations$rowWidth = entryWidth;
        esmations$rowHeight = entryHeight;

        if (!EsmationsConfig.languageEntrance() && !EsmationsConfig.languageHover() && !EsmationsConfig.languagePulse())
            return;

        long now = System.nanoTime();
        // The first frame assumes about 60 fps, and later gaps are capped at 0.05 s so a stall
        // cannot make the hover value jump.
        float frameSeconds = esmations$lastRenderAt == 0L
                ? 0.016F
                : Math.min(0.05F, (now - esmations$lastRenderAt) / 1_000_000_000F);
        esmations$lastRenderAt = now;

        // Frame-rate independent smoothing: at buttonSpeed 1 and 0.016 s, response = 1 - e^-0.224
        // ≈ 0.20, so hover closes about a fifth of the remaining gap per frame.
        float response = 1.0F - (float) Math.exp(-14.0F * (float) EsmationsConfig.buttonSpeed() * frameSeconds);
        esmations$hoverAmount += ((EsmationsConfig.languageHover() && hovered ? 1.0F : 0.0F) - esmations$hoverAmount) * response;

        class_310 client = class_310.method_1551();
        float appear = EsmationsConfig.languageEntrance() && SceneEntrance.applies(client)
                ? SceneEntrance.progressFor(this)
                : 1.0F;
        float alpha = EsmationsConfig.languageEntrance() && SceneEntrance.applies(client)
                ? SceneEntrance.alphaFor(this)
                : 1.0F;
        float pulse = EsmationsConfig.languagePulse() ? esmations$getPulseScale(now) : 1.0F;
        // Example: fully entered and fully hovered with no pulse gives 1.0 × 1.038 × 1.0 = 1.038,
        // while at appear 0 the row starts at 0.93 scale and 24 px lower.
        float scale = (0.93F + 0.07F * appear) * (1.0F + 0.038F * esmations$hoverAmount) * pulse;
        float slide = 24.0F * (1.0F - Math.min(1.0F, appear));
        // Skips the push entirely when scale, slide and alpha are effectively identity.
        if (Math.abs(scale - 1.0F) < 0.0005F && Math.abs(slide) < 0.02F && alpha > 0.999F) return;

        float centerX = x + entryWidth * 0.5F;
        float centerY = y + entryHeight * 0.5F;
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        // Scales around the row centre by moving to the centre plus slide, scaling, then moving
        // back.
        matrices.method_46416(centerX, centerY + slide, 0.0F);
        matrices.method_22905(scale, scale, 1.0F);
        matrices.method_46416(-centerX, -centerY, 0.0F);
        context.method_51422(1.0F, 1.0F, 1.0F, alpha);
        esmations$matrixPushed = true;
    }

    @Inject(method = "render", at = @At("RETURN"))
    private void esmations$renderReturn(class_332 context, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta, CallbackInfo ci)
    {
        if (!esmations$matrixPushed) return;
        // Restores a full white tint before popping so later widgets are not faded.
        context.method_51422(1.0F, 1.0F, 1.0F, 1.0F);
        context.method_51448().method_22909();
        esmations$matrixPushed = false;
    }

    /**
     * require = 0 lets loading continue even if onPressed is not found in the target.
     */
    @Inject(method = "onPressed", at = @At("HEAD"), require = 0)
    private void esmations$beforeLanguageSwitch(CallbackInfo ci)
    {
        LanguageReloadFlow.capture(class_310.method_1551());
    }

    @Inject(method = "mouseClicked", at = @At("HEAD"))
    private void esmations$mouseClicked(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir)
    {
        // Only left clicks (button 0) that fall inside the last rendered row restart the pulse.
        if (button == 0 && EsmationsConfig.languagePulse() && mouseX >= esmations$rowX && mouseX < esmations$rowX + esmations$rowWidth
                && mouseY >= esmations$rowY && mouseY < esmations$rowY + esmations$rowHeight)
            esmations$pulseAt = System.nanoTime();
    }

    @Unique
    private float esmations$getPulseScale(long now)
    {
        if (esmations$pulseAt == 0L) return 1.0F;
        // t runs from 0 to 1 over max(0.11 s, 0.3 s / buttonSpeed); at speed 1 that is 0.3 s, and
        // at speed 4 the 0.075 s result is raised to 0.11 s.
        float t = (now - esmations$pulseAt) / (float) Math.max(110_000_000L, (long) (ESMATIONS_PULSE_NANOS / EsmationsConfig.buttonSpeed()));
        if (t >= 1.0F)
        {
            esmations$pulseAt = 0L;
            return 1.0F;
        }
        // Three eased legs join end to end: shrink to 0.945 by t = 0.28, swell to 1.04 by 0.62,
        // then settle back to 1.0 at 1.
        if (t < 0.28F)
        {
            float p = esmations$easeOutCubic(t / 0.28F);
            return 1.0F - 0.055F * p;
        }
        if (t < 0.62F)
        {
            float p = esmations$easeOutCubic((t - 0.28F) / 0.34F);
            return 0.945F + 0.095F * p;
        }
        float p = esmations$easeOutCubic((t - 0.62F) / 0.38F);
        return 1.04F - 0.04F * p;
    }

    @Unique
    private static float esmations$easeOutCubic(float value)
    {
        // Clamps the input so an out-of-range t cannot push the curve beyond 0 to 1.
        float t = Math.max(0.0F, Math.min(1.0F, value));
        float inv = 1.0F - t;
        return 1.0F - inv * inv * inv;
    }
}
