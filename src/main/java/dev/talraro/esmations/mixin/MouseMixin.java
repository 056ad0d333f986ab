/*
 * Filters mouse input during the mod's transitions and adds slider wheel control and drag release
 * for reorderable lists. Button and scroll events are cancelled while a cinematic transition,
 * scene hold, foreground exit or pending screen change is active. Cursor motion is cancelled
 * whenever CinematicTransition asks. A left-button release schedules a walk of the current
 * screen's element tree that ends any world or server list drag. A wheel turn over an enabled
 * slider moves its value instead of reaching the screen.
 */
package dev.talraro.esmations.mixin;

import dev.talraro.esmations.animation.ButtonAnimations;
import dev.talraro.esmations.animation.SceneEntrance;
import dev.talraro.esmations.animation.ScrollPolicy;
import dev.talraro.esmations.animation.ServerReorderListAccess;
import dev.talraro.esmations.animation.SliderAnimationAccess;
import dev.talraro.esmations.animation.WorldReorderListAccess;
import dev.talraro.esmations.config.EsmationsConfig;
import dev.talraro.esmations.transition.CinematicTransition;
import dev.talraro.esmations.transition.SceneHold;

import net.minecraft.class_310;
import net.minecraft.class_312;
import net.minecraft.class_357;
import net.minecraft.class_364;
import net.minecraft.class_4069;
import net.minecraft.class_4267;
import net.minecraft.class_528;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_312.class)
public abstract class MouseMixin {
    @Inject(method = "onMouseButton", at = @At("HEAD"), cancellable = true)
    private void esmations$onMouseButton(long window, int button, int action, int mods, CallbackInfo ci) {
        // Clicks are ignored while a transition runs or a screen change is pending.
        if (CinematicTransition.isActive() || SceneHold.isActive()
            || SceneEntrance.isForegroundExitActive()
            || ButtonAnimations.hasPendingScreen()) ci.cancel();
    }

    @Inject(method = "onMouseButton", at = @At("HEAD"))
    private void esmations$finishOutsideList(long window, int button, int action, int mods,
                                             CallbackInfo ci) {
        // Only a left-button release acts. The raw cursor is scaled by method_4486 over
        // method_4480, with the divisor clamped to at least 1: raw x 800, method_4486 400 and
        // method_4480 1600 give 200.
        if (button != GLFW.GLFW_MOUSE_BUTTON_LEFT || action != GLFW.GLFW_RELEASE) return;
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1755 == null) return;
        double x = client.field_1729.method_1603() * client.method_22683().method_4486()
            / Math.max(1.0, client.method_22683().method_4480());
        double y = client.field_1729.method_1604() * client.method_22683().method_4502()
            / Math.max(1.0, client.method_22683().method_4507());
        // Deferred to the client's task queue.
        client.execute(() -> { if (client.field_1755 != null) esmations$releaseDraggedList(client.field_1755, x, y); });
    }

    /**
     * Depth-first over class_4069 children. Each class_528 or class_4267 that is mid-drag gets a
     * button-0 release at the point. An element that is both a list and a parent is handled as a
     * list, then searched. The casts require those classes to implement the access interfaces.
     */
    @Unique
    private static void esmations$releaseDraggedList(class_364 element, double x, double y) {
        if (element instanceof class_528) {
            var motion = ((WorldReorderListAccess) element).esmations$getWorldReorder();
            if (motion.isDragging()) motion.mouseReleased(x, y, 0);
        } else if (element instanceof class_4267) {
            var motion = ((ServerReorderListAccess) element).esmations$getServerReorder();
            if (motion.isDragging()) motion.mouseReleased(x, y, 0);
        }
        if (element instanceof class_4069 parent) {
            for (class_364 child : parent.method_25396()) esmations$releaseDraggedList(child, x, y);
        }
    }

    @Inject(method = "onMouseScroll", at = @At("HEAD"), cancellable = true)
    private void esmations$onMouseScroll(long window, double horizontal, double vertical, CallbackInfo ci) {
        if (CinematicTransition.isActive() || SceneHold.isActive()
            || SceneEntrance.isForegroundExitActive()
            || ButtonAnimations.hasPendingScreen()) {
            // Scrolling is blocked while a transition runs or a screen change is pending.
            ci.cancel();
            return;
        }
        // Slider handling needs sliderWheel enabled, a screen allowed by ScrollPolicy, and an open
        // screen that is not a gameplay interface. It also needs a slider under the cursor with
        // field_22763 and field_22764 both true; otherwise the event passes through.
        if (!EsmationsConfig.sliderWheel() || !ScrollPolicy.allowedScreen()) return;
        class_310 client = class_310.method_1551();
        if (client.field_1755 == null
            || CinematicTransition.isGameplayInterface(client.field_1755)) return;
        double mouseX = client.field_1729.method_1603() * client.method_22683().method_4486() / Math.max(1.0, client.method_22683().method_4480());
        double mouseY = client.field_1729.method_1604() * client.method_22683().method_4502() / Math.max(1.0, client.method_22683().method_4507());
        class_357 slider = esmations$findSlider(client.field_1755, mouseX, mouseY);
        if (slider == null || !slider.field_22763 || !slider.field_22764) return;
        SliderWidgetAccessor accessor = (SliderWidgetAccessor) slider;
        // Each wheel unit moves the normalized value by 0.035 times scrollSpeed, clamped to 0..1.
        // For example, value 0.5 with vertical 1 and scrollSpeed 1 gives 0.535, while a value
        // already at 1.0 clamps back to 1.0 and is consumed below.
        double step = 0.035d * EsmationsConfig.scrollSpeed();
        double value = Math.max(0.0d, Math.min(1.0d, accessor.esmations$getValue() + vertical * step));
        if (Math.abs(value - accessor.esmations$getValue()) < 1.0e-6d) {
            // A slider at either end still consumes the wheel.
            ci.cancel();
            return;
        }
        // The value is set, applied, then its message refreshed before the slider animation
        // reacts. The final cancel keeps the screen itself from scrolling.
        accessor.esmations$setValue(value);
        accessor.esmations$applyValue();
        accessor.esmations$updateMessage();
        ((SliderAnimationAccess) slider).esmations$scrollInteraction();
        ci.cancel();
    }

    /**
     * Returns the first slider, in depth-first child order, for which method_25405 is true at the
     * point, or null.
     */
    @Unique
    private static class_357 esmations$findSlider(class_364 element, double mouseX, double mouseY) {
        if (element instanceof class_357 slider && slider.method_25405(mouseX, mouseY)) return slider;
        if (element instanceof class_4069 parent) {
            for (class_364 child : parent.method_25396()) {
                class_357 result = esmations$findSlider(child, mouseX, mouseY);
                if (result != null) return result;
            }
        }
        return null;
    }

    @Inject(method = "onCursorPos", at = @At("HEAD"), cancellable = true)
    private void esmations$onCursorPos(long window, double x, double y, CallbackInfo ci) {
        // Cursor movement is dropped entirely whenever CinematicTransition asks for it.
        if (CinematicTransition.shouldBlockCursorMotion()) ci.cancel();
    }
}
