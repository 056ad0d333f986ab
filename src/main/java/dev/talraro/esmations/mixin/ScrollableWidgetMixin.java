/*
 * Turns the widget's immediate scrolling into a damped spring toward a target position. Wheel
 * input moves the target and adds velocity. setScrollY calls from elsewhere only retarget. Each
 * render steps the spring and writes the position through method_44382 with bypassSet raised, so
 * that write is not retargeted. When field_39498 is true, writes pass straight through and
 * mouseDragged resyncs the target. State is set up from the current scroll on first use and reset
 * while ScrollPolicy is disabled.
 */
package dev.talraro.esmations.mixin;

import dev.talraro.esmations.animation.ScrollPolicy;
import dev.talraro.esmations.config.EsmationsConfig;

import net.minecraft.class_332;
import net.minecraft.class_7528;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_7528.class)
public abstract class ScrollableWidgetMixin {
    /**
     * While true, setScrollY is not intercepted, and mouseDragged copies the actual position into
     * the target.
     */
    @Shadow private boolean field_39498;

    @Shadow protected abstract double method_44387();

    @Shadow protected abstract void method_44382(double scrollY);

    @Shadow protected abstract int method_44390();

    @Shadow protected abstract double method_44393();

    /**
     * Destination of the spring, kept within 0 and method_44390.
     */
    @Unique
    private double esmations$targetScroll;

    /**
     * Spring velocity in scroll units per second, carried between frames.
     */
    @Unique
    private double esmations$velocity;

    @Unique
    private long esmations$lastFrameAt;

    @Unique
    private boolean esmations$initialized;

    @Unique
    private boolean esmations$bypassSet;

    @Inject(method = "mouseScrolled", at = @At("HEAD"), cancellable = true)
    private void esmations$mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double amount,
            CallbackInfoReturnable<Boolean> cir) {
        class_7528 widget = (class_7528) (Object) this;
        if (!ScrollPolicy.enabled() || !widget.method_25405(mouseX, mouseY)) {
            return;
        }

        esmations$initialize();
        // If method_44393 returns 10 and amount is 1, the impulse is -10: the target moves 10
        // toward 0 and velocity gains -50 at speed 1.
        double impulse = -amount * this.method_44393();
        this.esmations$targetScroll = esmations$clamp(
            this.esmations$targetScroll + impulse,
            0.0D,
            this.method_44390()
        );
        this.esmations$velocity += impulse * 5.0D * EsmationsConfig.scrollSpeed();
        // Returning true without running the original stops the wheel from also jumping the
        // position.
        cir.setReturnValue(true);
    }

    @Inject(method = "setScrollY", at = @At("HEAD"), cancellable = true)
    private void esmations$setScrollY(double scrollY, CallbackInfo ci) {
        // Writes pass through when disabled, before first use, during the spring's own write, or
        // while field_39498 is set.
        if (!ScrollPolicy.enabled() || !this.esmations$initialized || this.esmations$bypassSet || this.field_39498) {
            return;
        }

        this.esmations$targetScroll = esmations$clamp(scrollY, 0.0D, this.method_44390());
        ci.cancel();
    }

    @Inject(method = "renderWidget", at = @At("HEAD"))
    private void esmations$renderWidget(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        if (!ScrollPolicy.enabled()) {
            esmations$resetState();
            return;
        }

        esmations$initialize();
        // The target is clamped again each frame because method_44390 may have shrunk since it was
        // set.
        this.esmations$targetScroll = esmations$clamp(this.esmations$targetScroll, 0.0D, this.method_44390());
        long now = System.nanoTime();
        double dt = this.esmations$lastFrameAt == 0L
            ? 1.0D / 60.0D : Math.min(0.04D, (now - this.esmations$lastFrameAt) / 1_000_000_000.0D);
        this.esmations$lastFrameAt = now;

        double current = this.method_44387();
        double distance = this.esmations$targetScroll - current;
        double speed = EsmationsConfig.scrollSpeed();
        // At speed 1, stiffness is 78 and damping 14; at speed 4 they become 312 and 28.
        double stiffness = 78.0D * speed;
        double damping = 14.0D * Math.sqrt(speed);
        // Example: distance 10, velocity 0 and dt 1/60 give velocity 13, then about 10.3 after
        // damping, so the position moves about 0.17.
        this.esmations$velocity += distance * stiffness * dt;
        this.esmations$velocity *= Math.exp(-damping * dt);
        double next = current + this.esmations$velocity * dt;
        // Once within 0.015 of the target and slower than 0.05, the position snaps to the target
        // and stops.
        if (Math.abs(distance) < 0.015D && Math.abs(this.esmations$velocity) < 0.05D) {
            next = this.esmations$targetScroll;
            this.esmations$velocity = 0.0D;
        }
        // bypassSet makes the setScrollY hook ignore this write; finally clears it even if the
        // call throws.
        this.esmations$bypassSet = true;
        try {
            this.method_44382(next);
        } finally {
            this.esmations$bypassSet = false;
        }
    }

    @Inject(method = "mouseDragged", at = @At("RETURN"))
    private void esmations$mouseDragged(double mouseX, double mouseY, int button, double deltaX, double deltaY,
            CallbackInfoReturnable<Boolean> cir) {
        if (!this.field_39498) {
            return;
        }
        // After dragging, the target becomes the actual position, so the spring does not pull
        // back.
        this.esmations$targetScroll = this.method_44387();
        this.esmations$velocity = 0.0D;
        this.esmations$initialized = true;
    }

    @Unique
    private void esmations$initialize() {
        if (this.esmations$initialized) {
            return;
        }
        // Starting from the current position, the first frames produce no motion.
        this.esmations$targetScroll = this.method_44387();
        this.esmations$velocity = 0.0D;
        this.esmations$lastFrameAt = System.nanoTime();
        this.esmations$initialized = true;
    }

    @Unique
    private void esmations$resetState() {
        // targetScroll is left as it is because initialize overwrites it on the next use.
        this.esmations$initialized = false;
        this.esmations$velocity = 0.0D;
        this.esmations$lastFrameAt = 0L;
        this.esmations$bypassSet = false;
    }

    @Unique
    private static double esmations$clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
