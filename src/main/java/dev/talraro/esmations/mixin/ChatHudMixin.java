/*
 * Replaces chat scrolling with a spring-driven smooth scroll. Scroll events cancel the vanilla
 * handler, move a target line offset and add a velocity impulse. Each render steps a damped spring
 * from the current position toward the target and writes the whole-line part into field_2066. It
 * translates by the leftover fraction of a line and undoes that translation at render's return.
 * esmations$initialize seeds the state from field_2066 after a reset.
 */
package dev.talraro.esmations.mixin;

import dev.talraro.esmations.animation.ScrollPolicy;
import dev.talraro.esmations.config.EsmationsConfig;

import java.util.List;

import net.minecraft.class_303;
import net.minecraft.class_332;
import net.minecraft.class_338;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_338.class)
public abstract class ChatHudMixin {
    @Shadow
    @Final
    private List<class_303.class_7590> field_2064;

    @Shadow
    private int field_2066;

    @Shadow
    private boolean field_2067;

    @Shadow
    private native int method_44752();

    /**
     * Smoothed offset in lines; it may be fractional and is kept within 0 to max.
     */
    @Unique
    private double esmations$position;

    @Unique
    private double esmations$target;

    @Unique
    private double esmations$velocity;

    /**
     * nanoTime of the previous step; 0 means the next step uses 1/60 s.
     */
    @Unique
    private long esmations$lastFrameAt;

    /**
     * False after a reset, so the next use copies field_2066 instead of keeping stale values.
     */
    @Unique
    private boolean esmations$initialized;

    @Unique
    private boolean esmations$matrixPushed;

    @Inject(method = "scroll", at = @At("HEAD"), cancellable = true)
    private void esmations$scroll(int scroll, CallbackInfo ci) {
        if (!ScrollPolicy.enabled()) {
            esmations$resetState();
            return;
        }

        class_338 chat = (class_338) (Object) this;
        esmations$initialize();
        // The largest offset is the list size minus chat.method_1813(), never below 0.
        int max = Math.max(0, field_2064.size() - chat.method_1813());
        esmations$target = esmations$clamp(esmations$target + scroll, 0, max);
        // A wheel tick also kicks the velocity directly, scaled by the configured speed.
        esmations$velocity += scroll * 4.75 * EsmationsConfig.scrollSpeed();

        // Because the vanilla handler is cancelled, field_2067 is cleared here when the target
        // reaches the top.
        if (esmations$target <= 0.001) field_2067 = false;
        ci.cancel();
    }

    @Inject(method = "render", at = @At("HEAD"))
    private void esmations$renderHead(
            class_332 context,
            int currentTick,
            int mouseX,
            int mouseY,
            boolean focused,
            CallbackInfo ci) {
        esmations$matrixPushed = false;
        if (!ScrollPolicy.enabled()) {
            esmations$resetState();
            return;
        }

        class_338 chat = (class_338) (Object) this;
        esmations$initialize();
        int max = Math.max(0, field_2064.size() - chat.method_1813());
        esmations$target = esmations$clamp(esmations$target, 0, max);

        long now = System.nanoTime();
        double dt = esmations$lastFrameAt == 0L
                ? 1.0 / 60.0
                : Math.min(0.04, (now - esmations$lastFrameAt) / 1_000_000_000.0);
        esmations$lastFrameAt = now;

        double distance = esmations$target - esmations$position;
        double speed = EsmationsConfig.scrollSpeed();
        double stiffness = 82.0 * speed;
        double damping = 14.5 * Math.sqrt(speed);
        // At speed 1, dt 1/60 and distance 3 from rest, the velocity becomes 4.1, then about 3.22
        // after damping, and the position moves about 0.054 lines.
        esmations$velocity += distance * stiffness * dt;
        esmations$velocity *= Math.exp(-damping * dt);
        esmations$position += esmations$velocity * dt;
        esmations$position = esmations$clamp(esmations$position, 0, max);

        // Close enough and slow enough counts as arrived; snapping ends the tiny residual motion.
        if (Math.abs(distance) < 0.0025 && Math.abs(esmations$velocity) < 0.015) {
            esmations$position = esmations$target;
            esmations$velocity = 0;
        }

        // A position of 2.4 gives field_2066 = 2 and a shift of 0.4 times method_44752().
        int base = Math.min(max, Math.max(0, (int) Math.floor(esmations$position)));
        double fraction = esmations$position - base;
        field_2066 = base;

        if (fraction > 0.0001) {
            context.method_51448().method_22903();
            context.method_51448().method_46416(0f, (float) (fraction * method_44752()), 0f);
            esmations$matrixPushed = true;
        }
    }

    @Inject(method = "render", at = @At("RETURN"))
    private void esmations$renderReturn(
            class_332 context,
            int currentTick,
            int mouseX,
            int mouseY,
            boolean focused,
            CallbackInfo ci) {
        if (esmations$matrixPushed) {
            context.method_51448().method_22909();
            esmations$matrixPushed = false;
        }
    }

    @Inject(method = "resetScroll", at = @At("HEAD"))
    private void esmations$resetScroll(CallbackInfo ci) {
        // Marked initialized with zeros, so the next esmations$initialize keeps them rather than
        // reading field_2066.
        esmations$position = 0;
        esmations$target = 0;
        esmations$velocity = 0;
        esmations$lastFrameAt = 0L;
        esmations$initialized = true;
    }

    @Inject(method = "clear", at = @At("HEAD"))
    private void esmations$clear(boolean clearHistory, CallbackInfo ci) {
        esmations$resetState();
    }

    @Unique
    private void esmations$initialize() {
        if (esmations$initialized) return;
        esmations$position = field_2066;
        esmations$target = field_2066;
        esmations$velocity = 0;
        esmations$lastFrameAt = System.nanoTime();
        esmations$initialized = true;
    }

    @Unique
    private void esmations$resetState() {
        // Position and target are kept, but the next use re-reads field_2066.
        esmations$initialized = false;
        esmations$velocity = 0;
        esmations$lastFrameAt = 0L;
    }

    @Unique
    private static double esmations$clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
