/*
 * Slides and fades class_340 output while debugHudAnimation is enabled. render is cancelled unless
 * DebugHudAnimation reports an owned pass, so only that pass draws. Each text column gets its own
 * horizontal offset through a pushed matrix, which a flag pops again at return. The fill and text
 * colours used by drawText have their alpha scaled by DebugHudAnimation.alpha().
 */
package dev.talraro.esmations.mixin;

import dev.talraro.esmations.animation.DebugHudAnimation;
import dev.talraro.esmations.config.EsmationsConfig;

import net.minecraft.class_332;
import net.minecraft.class_340;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_340.class)
public abstract class DebugHudMixin {
	/**
	 * These record whether each column's HEAD hook pushed a matrix, so each RETURN hook pops only
	 * its own.
	 */
	@Unique private boolean esmations$leftPushed;
	@Unique private boolean esmations$rightPushed;

	@Inject(method = "render", at = @At("HEAD"), cancellable = true)
	private void esmations$rejectUnownedDebugRender(class_332 context, CallbackInfo ci) {
		if (EsmationsConfig.debugHudAnimation() && !DebugHudAnimation.isOwnedRenderPass()) ci.cancel();
	}

	@Inject(method = "drawLeftText", at = @At("HEAD"))
	private void esmations$beginLeftDebug(class_332 context, CallbackInfo ci) {
		this.esmations$leftPushed = false;
		if (!EsmationsConfig.debugHudAnimation()) return;
		float offset = DebugHudAnimation.leftOffset();
		// An offset within 0.01 px skips the push entirely.
		if (Math.abs(offset) <= 0.01F) return;
		context.method_51448().method_22903();
		context.method_51448().method_46416(offset, 0.0F, 0.0F);
		this.esmations$leftPushed = true;
	}

	@Inject(method = "drawLeftText", at = @At("RETURN"))
	private void esmations$endLeftDebug(class_332 context, CallbackInfo ci) {
		if (this.esmations$leftPushed) {
			context.method_51448().method_22909();
			this.esmations$leftPushed = false;
		}
	}

	@Inject(method = "drawRightText", at = @At("HEAD"))
	private void esmations$beginRightDebug(class_332 context, CallbackInfo ci) {
		this.esmations$rightPushed = false;
		if (!EsmationsConfig.debugHudAnimation()) return;
		float offset = DebugHudAnimation.rightOffset();
		if (Math.abs(offset) <= 0.01F) return;
		context.method_51448().method_22903();
		context.method_51448().method_46416(offset, 0.0F, 0.0F);
		this.esmations$rightPushed = true;
	}

	@Inject(method = "drawRightText", at = @At("RETURN"))
	private void esmations$endRightDebug(class_332 context, CallbackInfo ci) {
		if (this.esmations$rightPushed) {
			context.method_51448().method_22909();
			this.esmations$rightPushed = false;
		}
	}

	/**
	 * Argument 4 of fill(IIIII) is the colour.
	 */
	@ModifyArg(method = "drawText", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/DrawContext;fill(IIIII)V"), index = 4)
	private int esmations$fadeDebugBackground(int color) {
		if (!EsmationsConfig.debugHudAnimation()) return color;
		return esmations$withAlpha(color, DebugHudAnimation.alpha());
	}

	/**
	 * Argument 4 of this drawText call is its colour int.
	 */
	@ModifyArg(method = "drawText", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/DrawContext;drawText(Lnet/minecraft/client/font/TextRenderer;Ljava/lang/String;IIIZ)I"), index = 4)
	private int esmations$fadeDebugText(int color) {
		if (!EsmationsConfig.debugHudAnimation()) return color;
		return esmations$withSafeTextAlpha(color, DebugHudAnimation.alpha());
	}

	/**
	 * Example: alpha 255 with a multiplier of 0.01 rounds to 3 and is raised to 4. A multiplier of
	 * 0 still gives 0.
	 */
	@Unique
	private static int esmations$withSafeTextAlpha(int color, float alphaMultiplier) {
		int faded = esmations$withAlpha(color, alphaMultiplier);
		int alpha = (faded >>> 24) & 0xFF;
		// While the multiplier is positive, text alpha never drops below 4.
		if (alpha < 4 && alphaMultiplier > 0.0F) faded = (faded & 0x00FFFFFF) | (4 << 24);
		return faded;
	}

	/**
	 * The multiplier is clamped to 0..1, and a colour with alpha 0 is treated as 255. Examples:
	 * 0x80FFFFFF at 0.5 gives 0x40FFFFFF, and 0x00FFFFFF at 0.5 gives 0x80FFFFFF.
	 */
	@Unique
	private static int esmations$withAlpha(int color, float alphaMultiplier) {
		float multiplier = Math.max(0.0F, Math.min(1.0F, alphaMultiplier));
		int originalAlpha = (color >>> 24) & 0xFF;
		if (originalAlpha == 0) originalAlpha = 255;
		int fadedAlpha = Math.max(0, Math.min(255, Math.round(originalAlpha * multiplier)));
		return (color & 0x00FFFFFF) | (fadedAlpha << 24);
	}
}
