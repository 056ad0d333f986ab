/*
 * Animates the title logo. At the head of each draw it builds one transform from the scene
 * entrance (slide up and grow), an occasional drop-and-spring swing and a slow idle drift, pushes
 * it as a pose around the logo's centre, and pops it when the draw returns. Per-instance
 * timestamps time the swing as a 60 s idle wait and then a 3.25 s keyframed run. The wait restarts
 * whenever drawing pauses, the logo is not yet settled, or motion is off, and the entrance alpha
 * is folded into the logo's alpha parameter separately.
 */
package dev.talraro.esmations.mixin;

import dev.talraro.esmations.animation.SceneEntrance;
import dev.talraro.esmations.config.EsmationsConfig;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_442;
import net.minecraft.class_4587;
import net.minecraft.class_7833;
import net.minecraft.class_8020;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_8020.class)
public abstract class LogoDrawerMixin
{
    /**
     * Idle time before each swing, 60 s.
     */
    @Unique private static final long ESMATIONS_WAIT_NANOS = 60_000_000_000L;
    /**
     * Length of one swing, 3.25 s.
     */
    @Unique private static final long ESMATIONS_DURATION_NANOS = 3_250_000_000L;
    /**
     * A gap longer than 0.75 s between draws counts as a new viewing and restarts the idle wait.
     */
    @Unique private static final long ESMATIONS_SESSION_GAP_NANOS = 750_000_000L;

    @Unique private long esmations$nextAnimationAt;
    @Unique private long esmations$animationStartedAt;
    @Unique private long esmations$lastDrawAt;
    /**
     * Side the swing leans toward; its sign is chosen again each time a swing starts.
     */
    @Unique private float esmations$direction = 1.0F;
    @Unique private boolean esmations$matrixPushed;

    // Scales the incoming logo alpha by the scene entrance fade.
    @ModifyVariable(method = "draw(Lnet/minecraft/client/gui/DrawContext;IFI)V", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private float esmations$entranceAlpha(float alpha)
    {
        class_310 client = class_310.method_1551();
        if (!SceneEntrance.applies(client)) return alpha;
        return alpha * SceneEntrance.frameAlpha();
    }

    @Inject(method = "draw(Lnet/minecraft/client/gui/DrawContext;IFI)V", at = @At("HEAD"))
    private void esmations$drawHead(class_332 context, int screenWidth, float alpha, int y, CallbackInfo ci)
    {
        esmations$matrixPushed = false;
        class_310 client = class_310.method_1551();
        long now = System.nanoTime();
        // With no client, or with any current screen other than a class_442, the timers are reset
        // and the logo is drawn untransformed.
        if (client == null || !(client.field_1755 instanceof class_442))
        {
            esmations$reset(now);
            return;
        }

        // Entrance 0 puts the logo 34 px lower at 0.88 scale, and entrance 1 leaves it in place at
        // full size.
        float entrance = SceneEntrance.applies(client) ? SceneEntrance.logoProgress() : 1.0F;
        float x = 0.0F;
        float translateY = 34.0F * (1.0F - Math.min(1.0F, entrance));
        float rotation = 0.0F;
        float scaleX = 0.88F + 0.12F * entrance;
        float scaleY = 0.88F + 0.12F * entrance;

        if (!EsmationsConfig.logoMotion())
        {
            esmations$reset(now);
        }
        else
        {
            // A lastDrawAt of 0 means there was no earlier draw or a reset happened.
            if (esmations$lastDrawAt == 0L || now - esmations$lastDrawAt > ESMATIONS_SESSION_GAP_NANOS)
            {
                esmations$nextAnimationAt = now + ESMATIONS_WAIT_NANOS;
                esmations$animationStartedAt = 0L;
            }
            esmations$lastDrawAt = now;

            // The swing only runs once the entrance has settled and the logo is fully opaque;
            // until then the idle wait keeps restarting.
            if (entrance < 0.999F || alpha < 0.98F)
            {
                esmations$animationStartedAt = 0L;
                esmations$nextAnimationAt = now + ESMATIONS_WAIT_NANOS;
            }
            else
            {

            // Starts a swing once the wait has passed and no swing is running.
            if (esmations$animationStartedAt == 0L && now >= esmations$nextAnimationAt)
            {
                esmations$animationStartedAt = now;
                // Within 10% of the width from the centre the previous side is flipped; otherwise
                // direction is -1 with the pointer right of centre and 1 with it left. Example:
                // with width 1000, pointer x 540 is 40 from the centre at 500, which is under 100,
                // so it flips.
                double center = client.method_22683().method_4480() * 0.5;
                double mouse = client.field_1729.method_1603();
                if (Math.abs(mouse - center) < client.method_22683().method_4480() * 0.10)
                    esmations$direction = -esmations$direction; // pointer near the centre → flip last side
                else
                    esmations$direction = mouse > center ? -1.0F : 1.0F;
            }

            if (esmations$animationStartedAt != 0L)
            {
                // t runs from 0 to 1 over the 3.25 s; at 1 the swing ends and the next wait is
                // scheduled.
                float t = (now - esmations$animationStartedAt) / (float) ESMATIONS_DURATION_NANOS;
                if (t >= 1.0F)
                {
                    esmations$animationStartedAt = 0L;
                    esmations$nextAnimationAt = now + ESMATIONS_WAIT_NANOS;
                }
                else
                {
                    float sx = 1.0F;
                    float sy = 1.0F;
                    float dx = 0.0F;
                    float dy = 0.0F;
                    float dr = 0.0F;

                    // Keyframes with positive dy downward: a wind-up lean (0–12%), an accelerating
                    // drop to 47 px with vertical stretch (12–32%), a squash landing at 52 px
                    // (32–40%), a brief hold (40–46%), a spring up to -18 px (46–64%), then a
                    // decaying wobble. Each leg starts at the previous leg's end values, so
                    // nothing jumps.
                    if (t < 0.12F)
                    {
                        float p = esmations$easeInOut(t / 0.12F);
                        dx = -esmations$direction * 3.0F * p;
                        dy = 3.0F * p;
                        dr = -esmations$direction * 1.8F * p;
                        sx = 1.0F + 0.022F * p;
                        sy = 1.0F - 0.016F * p;
                    }
                    else if (t < 0.32F)
                    {
                        float p = esmations$easeInCubic((t - 0.12F) / 0.20F);
                        dx = esmations$lerp(-esmations$direction * 3.0F, esmations$direction * 10.0F, p);
                        dy = esmations$lerp(3.0F, 47.0F, p);
                        dr = esmations$lerp(-esmations$direction * 1.8F, esmations$direction * 7.5F, p);
                        sx = esmations$lerp(1.022F, 0.965F, p);
                        sy = esmations$lerp(0.984F, 1.085F, p);
                    }
                    else if (t < 0.40F)
                    {
                        float p = esmations$easeOutCubic((t - 0.32F) / 0.08F);
                        dx = esmations$lerp(esmations$direction * 10.0F, esmations$direction * 6.0F, p);
                        dy = esmations$lerp(47.0F, 52.0F, p);
                        dr = esmations$lerp(esmations$direction * 7.5F, -esmations$direction * 4.0F, p);
                        sx = esmations$lerp(0.965F, 1.115F, p);
                        sy = esmations$lerp(1.085F, 0.885F, p);
                    }
                    else if (t < 0.46F)
                    {
                        float p = esmations$easeInOut((t - 0.40F) / 0.06F);
                        dx = esmations$direction * (6.0F - 1.5F * p);
                        dy = 52.0F - 1.5F * p;
                        dr = -esmations$direction * (4.0F + 1.0F * p);
                        sx = 1.115F - 0.025F * p;
                        sy = 0.885F + 0.018F * p;
                    }
                    else if (t < 0.64F)
                    {
                        // easeOutBack passes 1 before settling, so the logo rises a little beyond
                        // -18 px and then comes back.
                        float p = esmations$easeOutBack((t - 0.46F) / 0.18F);
                        dx = esmations$lerp(esmations$direction * 4.5F, -esmations$direction * 18.0F, p);
                        dy = esmations$lerp(50.5F, -18.0F, p);
                        dr = esmations$lerp(-esmations$direction * 5.0F, esmations$direction * 8.0F, p);
                        sx = esmations$lerp(1.090F, 1.020F, p);
                        sy = esmations$lerp(0.903F, 0.990F, p);
                    }
                    else
                    {
                        float u = (t - 0.64F) / 0.36F;
                        // Over the last 36% the offsets start from the spring's end values and
                        // decay by e^(-5.2u); at u = 1 about 0.55% remains, which the t >= 1
                        // branch then drops to zero.
                        float decay = (float) Math.exp(-5.2F * u);
                        float wave = (float) Math.sin(u * Math.PI * 4.2);
                        float waveY = (float) Math.sin(u * Math.PI * 3.6);
                        dx = -esmations$direction * 18.0F * decay + esmations$direction * 10.0F * wave * decay;
                        dy = -18.0F * decay + 12.0F * waveY * decay;
                        dr = esmations$direction * 8.0F * decay + esmations$direction * 4.5F * wave * decay;
                        sx = 1.0F + 0.020F * decay * (float) Math.cos(u * Math.PI * 3.0);
                        sy = 1.0F - 0.010F * decay * (float) Math.cos(u * Math.PI * 3.0);
                    }

                    // Swing offsets add to the entrance offsets, and swing scales multiply the
                    // entrance scales.
                    x += dx;
                    translateY += dy;
                    rotation += dr;
                    scaleX *= sx;
                    scaleY *= sy;
                }
            }
            } // stable scene

        }

        // Slow idle drift, faded in with the entrance.
        if (EsmationsConfig.logoMotion())
        {
            // Driven by absolute nanoTime so the drift phase carries on through resets and swings;
            // at full entrance the amplitudes are 1.6 px, 3.4 px, 0.48° and 0.7% scale.
            double seconds = now / 1_000_000_000.0;
            float fadeIn = Math.min(1.0F, Math.max(0.0F, entrance));
            x += fadeIn * (float) (1.60 * Math.sin(seconds * 0.72));
            translateY += fadeIn * (float) (3.40 * Math.sin(seconds * 1.15));
            rotation += fadeIn * (float) (0.48 * Math.sin(seconds * 0.84 + 0.5));
            float breathing = 1.0F + fadeIn * (float) (0.007 * Math.sin(seconds * 1.08 - 0.4));
            scaleX *= breathing;
            scaleY *= breathing;
        }

        // Skips the push when the combined transform is effectively identity, which leaves the
        // return injection nothing to pop.
        if (Math.abs(x) < 0.001F && Math.abs(translateY) < 0.001F && Math.abs(rotation) < 0.001F
                && Math.abs(scaleX - 1.0F) < 0.0005F && Math.abs(scaleY - 1.0F) < 0.0005F)
            return;

        // The pivot is the horizontal screen centre, 29 px below the logo's y.
        float centerX = screenWidth * 0.5F;
        float centerY = y + 29.0F;
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        // Translates to the pivot plus offset, rotates about field_40718, scales, then translates
        // back, so rotation and scale both act around the pivot.
        matrices.method_46416(centerX + x, centerY + translateY, 0.0F);
        matrices.method_22907(class_7833.field_40718.rotationDegrees(rotation));
        matrices.method_22905(scaleX, scaleY, 1.0F);
        matrices.method_46416(-centerX, -centerY, 0.0F);
        esmations$matrixPushed = true;
    }

    @Inject(method = "draw(Lnet/minecraft/client/gui/DrawContext;IFI)V", at = @At("RETURN"))
    private void esmations$drawReturn(class_332 context, int screenWidth, float alpha, int y, CallbackInfo ci)
    {
        if (!esmations$matrixPushed) return;
        // Pops only the pose pushed at the head of this same draw.
        context.method_51448().method_22909();
        esmations$matrixPushed = false;
    }

    @Unique
    private void esmations$reset(long now)
    {
        // Also zeroes lastDrawAt, so the next draw with logo motion on is treated as a new
        // session.
        esmations$animationStartedAt = 0L;
        esmations$nextAnimationAt = now + ESMATIONS_WAIT_NANOS;
        esmations$lastDrawAt = 0L;
    }

    @Unique private static float esmations$lerp(float a, float b, float t) { return a + (b - a) * t; }
    @Unique private static float esmations$easeInCubic(float value) { float t = esmations$clamp01(value); return t * t * t; }
    @Unique private static float esmations$easeOutCubic(float value) { float t = 1.0F - esmations$clamp01(value); return 1.0F - t * t * t; }
    /**
     * Smoothstep curve, 3t² - 2t³.
     */
    @Unique private static float esmations$easeInOut(float value) { float t = esmations$clamp01(value); return t * t * (3.0F - 2.0F * t); }

    @Unique
    private static float esmations$easeOutBack(float value)
    {
        // Shifting t to the range -1 to 0 makes the curve give 0 at input 0 and 1 at input 1,
        // rising above 1 in between.
        float t = esmations$clamp01(value) - 1.0F;
        float c1 = 1.70158F;
        float c3 = c1 + 1.0F;
        return 1.0F + c3 * t * t * t + c1 * t * t;
    }

    @Unique private static float esmations$clamp01(float value) { return Math.max(0.0F, Math.min(1.0F, value)); }
}
