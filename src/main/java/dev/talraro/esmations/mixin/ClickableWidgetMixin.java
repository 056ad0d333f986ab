/*
 * Animates each widget's drawing by moving, scaling and fading it for the screen entrance, the
 * foreground exit, the Create World tab carousel, hover and a click pulse. esmations$renderHead
 * combines SceneEntrance, CreateWorldTabAnimations and the hover and pulse state into one scale,
 * one offset and one alpha. It then either cancels a nearly invisible widget, or pushes a matrix
 * and lowers field_22765. esmations$renderReturn undoes both through the esmations$matrixPushed
 * and esmations$alphaChanged flags, so the two injections must bracket every render. The values
 * from the latest frame are exposed through the ClickableWidgetAnimationAccess getters and reused
 * to move the scrolling-label scissor. A left click only records the pulse start time, which
 * esmations$getPulseScale reads on later frames.
 */
package dev.talraro.esmations.mixin;

import dev.talraro.esmations.animation.ButtonAnimations;
import dev.talraro.esmations.animation.ClickableWidgetAnimationAccess;
import dev.talraro.esmations.animation.CreateWorldTabAnimations;
import dev.talraro.esmations.animation.OptionTextAnimation;
import dev.talraro.esmations.animation.SceneEntrance;
import dev.talraro.esmations.config.EsmationsConfig;
import dev.talraro.esmations.render.InWorldOverlayFadeComposer;
import dev.talraro.esmations.screen.EsmationsConfigScreen;
import dev.talraro.esmations.transition.CinematicTransition;

import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_350;
import net.minecraft.class_357;
import net.minecraft.class_4264;
import net.minecraft.class_429;
import net.minecraft.class_4587;
import net.minecraft.class_5522;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_339.class)
public abstract class ClickableWidgetMixin implements ClickableWidgetAnimationAccess {
	/**
	 * Pulse length at buttonSpeed 1. esmations$getPulseScale divides it by buttonSpeed and floors
	 * it at 90 ms: speed 2 gives 140 ms, while speed 4 would give 70 ms and is raised to 90 ms.
	 */
	@Unique
	private static final long ESMATIONS_PULSE_NANOS = 280_000_000L;

	/**
	 * Eased hover progress, from 0 to 1. It moves only on frames where the widget counts as
	 * interactive, and it starts at 0.
	 */
	@Unique
	private float esmations$hoverAmount;

	/**
	 * Nanosecond time of the last interactive frame. A value of 0 means no such frame yet, so the
	 * first frame assumes 16 ms.
	 */
	@Unique
	private long esmations$lastRenderAt;

	/**
	 * Nanosecond time of the current click pulse. A value of 0 means no pulse is running, and
	 * esmations$getPulseScale resets it to 0 once the pulse ends.
	 */
	@Unique
	private long esmations$pulseStartedAt;

	/**
	 * Set only after renderHead pushes the matrix. It tells renderReturn and the scissor redirect
	 * whether a transform is active.
	 */
	@Unique
	private boolean esmations$matrixPushed;

	/**
	 * Set only when field_22765 has been overwritten, so renderReturn knows it must restore
	 * esmations$storedAlpha.
	 */
	@Unique
	private boolean esmations$alphaChanged;

	@Unique
	private float esmations$storedAlpha = 1.0F;

	/**
	 * Transform from the most recent frame. It is reset to identity at every render head, so a
	 * frame that exits early reports scale 1 and offset 0.
	 */
	@Unique
	private float esmations$renderScale = 1.0F;

	@Unique
	private float esmations$renderTranslateX;

	@Unique
	private float esmations$renderTranslateY;

	/**
	 * Starts as field_22765 each frame and is multiplied by the entrance, exit and tab fades. It
	 * is also updated on frames that are later cancelled.
	 */
	@Unique
	private float esmations$renderAlpha = 1.0F;

	@Override
	public float esmations$getRenderedScale() {
		return this.esmations$renderScale;
	}

	@Override
	public float esmations$getRenderedOffsetX() {
		return this.esmations$renderTranslateX;
	}

	@Override
	public float esmations$getRenderedOffsetY() {
		return this.esmations$renderTranslateY;
	}

	@Override
	public float esmations$getRenderedAlpha() {
		return this.esmations$renderAlpha;
	}

	/**
	 * Read as the widget's alpha multiplier. It is temporarily overwritten during a faded render.
	 */
	@Shadow
	protected float field_22765;

	/**
	 * Resets the per-frame state first, so a frame that returns or cancels early never leaves a
	 * pushed matrix or a changed alpha behind. A cancel at HEAD also skips the RETURN injection,
	 * which is why no cancel happens after the push.
	 */
	@Inject(method = "render", at = @At("HEAD"), cancellable = true)
	private void esmations$renderHead(
		class_332 context,
		int mouseX,
		int mouseY,
		float delta,
		CallbackInfo ci
	) {
		final class_339 widget = (class_339) (Object) this;
		this.esmations$matrixPushed = false;
		this.esmations$alphaChanged = false;
		this.esmations$renderAlpha = this.field_22765;
		this.esmations$renderScale = 1.0F;
		this.esmations$renderTranslateX = 0.0F;
		this.esmations$renderTranslateY = 0.0F;

		final class_310 client = class_310.method_1551();
		// Instances of class_350, gameplay screens and the world-deletion flow draw unchanged.
		if (widget instanceof class_350 || client == null || esmations$isGameplayInterface(client) || CinematicTransition.isWorldDeletionFlow()) {
			return;
		}

		final long now = System.nanoTime();
		// When the current screen is a class_5522, both the entrance and the exit are turned off
		// for every widget.
		final boolean wholeScreenOverlay = client.field_1755 instanceof class_5522;
		final boolean entranceActive = SceneEntrance.applies(client) && !wholeScreenOverlay;
		// An entrance of 1 means fully arrived, and an exit of 0 means not leaving; these identity
		// values apply while either effect is inactive.
		final float entrance = entranceActive ? SceneEntrance.progressFor(widget) : 1.0F;
		final boolean leaving = SceneEntrance.isForegroundExitActive() && !wholeScreenOverlay;
		final float exit = leaving ? SceneEntrance.foregroundExitProgress() : 0.0F;

		// While the overlay compositor manages the fade it owns the uniform alpha;
		// only the entrance on this screen type keeps its per-widget stagger.
		final boolean uniformForegroundFade = InWorldOverlayFadeComposer.isManaged(client);
		final boolean preserveStaggeredEntrance = uniformForegroundFade
			&& entranceActive
			&& client.field_1755 instanceof class_429;
		// Under the compositor this entrance alpha is 1, unless the current screen is a class_429
		// with an active entrance. Outside the compositor it is the per-widget SceneEntrance
		// alpha.
		final float entranceAlpha = (uniformForegroundFade && !preserveStaggeredEntrance)
			? 1.0F
			: (entranceActive ? SceneEntrance.alphaFor(widget) : 1.0F);
		final float exitAlpha = uniformForegroundFade ? 1.0F : 1.0F - exit;
		// Example: field_22765 of 1, entranceAlpha 0.5 and exitAlpha 0.8 give a reported alpha of
		// 0.4.
		this.esmations$renderAlpha = this.field_22765 * entranceAlpha * exitAlpha;

		// Widgets faded below 4/255 by the entrance or exit are not drawn at all.
		if (!uniformForegroundFade || preserveStaggeredEntrance) {
			// The cut-off is about 0.0157. For example, an entranceAlpha of 0.5 with field_22765
			// at 0.02 gives 0.01, so the widget is skipped.
			if ((entranceActive || leaving) && entranceAlpha * exitAlpha * this.field_22765 < 4.0F / 255.0F) {
				ci.cancel();
				return;
			}
		}

		final CreateWorldTabAnimations.Sample tabSample = CreateWorldTabAnimations.sample(widget);
		final float tabAlpha = tabSample.alpha();
		this.esmations$renderAlpha *= tabAlpha;
		// At entrance 0 the scale is 0.94, and at entrance 1 it is 1. A full exit multiplies by
		// 0.965, so entrance 1 with exit 1 gives 0.965.
		final float entranceScale = (0.94F + 0.06F * entrance) * (1.0F - 0.035F * exit);
		final float entranceX = tabSample.x();
		// At entrance 0 the widget sits 28 px lower, and a full exit adds 30 px. Math.min keeps an
		// entrance above 1 from producing an upward offset.
		final float entranceY = 28.0F * (1.0F - Math.min(1.0F, entrance)) + 30.0F * exit + tabSample.y();

		// The same cut-off, now including the Create World tab fade.
		if (!uniformForegroundFade || preserveStaggeredEntrance) {
			// This check runs even without an entrance or exit, so a tab fade alone can also hide
			// the widget.
			if (entranceAlpha * exitAlpha * tabAlpha * this.field_22765 < 4.0F / 255.0F) {
				ci.cancel();
				return;
			}
		}

		// field_22765 is overwritten only for a visible fade, below 0.999. Its value is saved
		// first so renderReturn can put it back after the widget draws.
		if (entranceAlpha * exitAlpha * tabAlpha < 0.999F) {
			this.esmations$storedAlpha = this.field_22765;
			this.field_22765 = this.esmations$storedAlpha * entranceAlpha * exitAlpha * tabAlpha;
			this.esmations$alphaChanged = true;
		}
		float scale = entranceScale * tabSample.scale();
		// Only class_4264 widgets that are not class_357 count as interactive. They must also be
		// outside the config screen and any cinematic transition, with hover or pulse enabled.
		final boolean interactive = widget instanceof class_4264
			&& !(widget instanceof class_357)
			&& !(client.field_1755 instanceof EsmationsConfigScreen)
			&& !CinematicTransition.isActive()
			&& (EsmationsConfig.buttonHover() || EsmationsConfig.buttonPulse());
		if (interactive) {
			// Frame time is capped at 50 ms, so after a long pause the hover moves at most one
			// capped step instead of snapping.
			final float frameSeconds = this.esmations$lastRenderAt == 0L
				? 0.016F
				: Math.min(0.05F, (now - this.esmations$lastRenderAt) / 1_000_000_000.0F);
			this.esmations$lastRenderAt = now;

			// Exponential approach toward a small hover scale target; the click
			// pulse is layered on top.
			final float hoverTarget = EsmationsConfig.buttonHover()
				&& widget.field_22763
				&& widget.field_22764
				&& widget.method_25405(mouseX, mouseY) ? 1.0F : 0.0F;
			final float hoverSpeed = 15.0F * (float) EsmationsConfig.buttonSpeed();
			// This is frame-rate independent smoothing. At speed 1 and 16 ms, hoverSpeed is 15 and
			// the factor is 1 - e^-0.24, about 0.21, so each frame closes about 21% of the gap.
			// Full hover adds 4.5% scale.
			final float factor = 1.0F - (float) Math.exp(-hoverSpeed * frameSeconds);
			this.esmations$hoverAmount += (hoverTarget - this.esmations$hoverAmount) * factor;
			scale *= 1.0F + 0.045F * this.esmations$hoverAmount;
			scale *= EsmationsConfig.buttonPulse() ? esmations$getPulseScale(now) : 1.0F;
		}

		// A near-identity result skips the matrix and leaves the reported transform at its reset
		// values. A changed alpha is still restored at return.
		if (Math.abs(scale - 1.0F) < 0.0005F && Math.abs(entranceX) < 0.02F && Math.abs(entranceY) < 0.02F) return;
		// The pivot is method_46426 and method_46427 plus half of method_25368 and method_25364.
		final float centerX = widget.method_46426() + widget.method_25368() * 0.5F;
		final float centerY = widget.method_46427() + widget.method_25364() * 0.5F;
		this.esmations$renderScale = scale;
		this.esmations$renderTranslateX = entranceX;
		this.esmations$renderTranslateY = entranceY;
		final class_4587 matrices = context.method_51448();
		matrices.method_22903();
		// These three steps map a point p to pivot + offset + (p - pivot) * scale, which is the
		// same mapping the scissor redirect applies to its bounds.
		matrices.method_46416(centerX + entranceX, centerY + entranceY, 0.0F);
		matrices.method_22905(scale, scale, 1.0F);
		matrices.method_46416(-centerX, -centerY, 0.0F);
		this.esmations$matrixPushed = true;
	}

	@Inject(method = "render", at = @At("RETURN"))
	private void esmations$renderReturn(
		class_332 context,
		int mouseX,
		int mouseY,
		float delta,
		CallbackInfo ci
	) {
		// The pop and the alpha restore each run only if renderHead set the matching flag. Both
		// flags are then cleared for the next frame.
		if (this.esmations$matrixPushed) {
			context.method_51448().method_22909();
			this.esmations$matrixPushed = false;
		}
		if (this.esmations$alphaChanged) {
			this.field_22765 = this.esmations$storedAlpha;
			this.esmations$alphaChanged = false;
		}
	}

	/**
	 * Draws a scrolling label. While the widget is drawn through a matrix
	 * transform, the scissor rectangle is moved and scaled with it so the
	 * transformed glyphs are not cut by the unscaled bounds.
	 */
	@Redirect(
		method = "drawScrollableText(Lnet/minecraft/client/gui/DrawContext;Lnet/minecraft/client/font/TextRenderer;II)V",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/client/gui/widget/ClickableWidget;drawScrollableText(Lnet/minecraft/client/gui/DrawContext;Lnet/minecraft/client/font/TextRenderer;Lnet/minecraft/text/Text;IIIII)V"
		)
	)
	private void esmations$drawScrollableTextWithAnimatedScissor(
		final class_332 context,
		final class_327 textRenderer,
		final class_2561 text,
		final int left,
		final int top,
		final int right,
		final int bottom,
		final int color
	) {
		// A true result from OptionTextAnimation.draw ends the call here. Otherwise the default
		// drawing below runs.
		if (OptionTextAnimation.draw(
			context,
			textRenderer,
			(class_339) (Object) this,
			text,
			left,
			top,
			right,
			bottom,
			color
		)) return;

		final int textWidth = textRenderer.method_27525(text);
		// textY places field_2000 in the middle of top..bottom, then moves it down one pixel.
		final int textY = (top + bottom - textRenderer.field_2000) / 2 + 1;
		final int availableWidth = right - left;
		// Text that fits is drawn centred without a scissor.
		if (textWidth <= availableWidth) {
			context.method_27534(textRenderer, text, (left + right) / 2, textY, color);
			return;
		}

		// The scroll offset swings between 0 and overflow. The period is max(overflow * 0.5, 3)
		// seconds, so an overflow of 20 gives 10 s and an overflow of 4 gives 3 s.
		final int overflow = textWidth - availableWidth;
		final double seconds = class_156.method_658() / 1_000.0;
		final double period = Math.max(overflow * 0.5, 3.0);
		// sin(π/2 · cos(...)) / 2 + 0.5 runs from 1 down to 0 and back, slowing at both ends. At t
		// = 0 it gives 1, which means a full shift, and at half a period it gives 0.
		final double oscillation = Math.sin(
			(Math.PI / 2.0) * Math.cos(Math.PI * 2.0 * seconds / period)
		) / 2.0 + 0.5;
		final int offset = (int) (oscillation * overflow);

		// Applies the render transform to the clip bounds. Example: pivot 100, scale 1.1, no
		// offset and left 60 give 100 + (-40) * 1.1 = 56. Floor and ceil only widen the rectangle
		// to whole pixels.
		if (this.esmations$matrixPushed) {
			final class_339 widget = (class_339) (Object) this;
			final float centerX = widget.method_46426() + widget.method_25368() * 0.5F;
			final float centerY = widget.method_46427() + widget.method_25364() * 0.5F;
			final int transformedLeft = (int) Math.floor(centerX
				+ this.esmations$renderTranslateX + (left - centerX) * this.esmations$renderScale);
			final int transformedRight = (int) Math.ceil(centerX
				+ this.esmations$renderTranslateX + (right - centerX) * this.esmations$renderScale);
			final int transformedTop = (int) Math.floor(centerY
				+ this.esmations$renderTranslateY + (top - centerY) * this.esmations$renderScale);
			final int transformedBottom = (int) Math.ceil(centerY
				+ this.esmations$renderTranslateY + (bottom - centerY) * this.esmations$renderScale);
			context.method_44379(transformedLeft, transformedTop, transformedRight, transformedBottom);
		} else {
			context.method_44379(left, top, right, bottom);
		}
		// The text is shifted left by offset inside the scissor, which method_44380 closes again
		// after the method_44379 call above.
		context.method_27535(textRenderer, text, left - offset, textY, color);
		context.method_44380();
	}

	/**
	 * Runs before the widget handles the click, and only records when the pulse starts.
	 */
	@Inject(method = "mouseClicked", at = @At("HEAD"))
	private void esmations$mouseClicked(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
		final class_339 widget = (class_339) (Object) this;
		final class_310 client = class_310.method_1551();
		if (widget instanceof class_357 || !(widget instanceof class_4264) || esmations$isGameplayInterface(client) || client.field_1755 instanceof EsmationsConfigScreen) {
			return;
		}
		// Only button 0 over an enabled target starts a pulse. No pulse starts while
		// ButtonAnimations has a pending screen or a transition is running.
		if (button != 0 || !widget.field_22763 || !widget.field_22764 || !widget.method_25405(mouseX, mouseY) || CinematicTransition.isActive() || CinematicTransition.isWorldDeletionFlow() || ButtonAnimations.hasPendingScreen()) return;

		if (EsmationsConfig.buttonPulse()) {
			this.esmations$pulseStartedAt = System.nanoTime();
			ButtonAnimations.beginPress();
		}
	}

	/**
	 * The pulse has three phases over the scaled duration. In the first 22% it shrinks to 0.94, up
	 * to 62% it grows to 1.085, and in the rest it settles back to 1. The phases meet at 0.94 and
	 * 1.085, so there are no jumps. The pulse advances only while renderHead keeps drawing the
	 * widget as interactive.
	 */
	@Unique
	private float esmations$getPulseScale(final long now) {
		if (this.esmations$pulseStartedAt == 0L) return 1.0F;
		final float progress = (float) (now - this.esmations$pulseStartedAt)
			/ Math.max(90_000_000L, (long) (ESMATIONS_PULSE_NANOS / EsmationsConfig.buttonSpeed()));
		if (progress >= 1.0F) {
			// Ending the pulse clears its start time, so completePressVisual is called once per
			// pulse.
			this.esmations$pulseStartedAt = 0L;
			ButtonAnimations.completePressVisual();
			return 1.0F;
		}
		if (progress < 0.22F) {
			final float eased = esmations$easeOutCubic(progress / 0.22F);
			return 1.0F - 0.060F * eased;
		}
		if (progress < 0.62F) {
			final float eased = esmations$easeOutCubic((progress - 0.22F) / 0.40F);
			return 0.940F + 0.145F * eased;
		}
		final float eased = esmations$easeOutCubic((progress - 0.62F) / 0.38F);
		return 1.085F - 0.085F * eased;
	}

	/**
	 * The input is clamped to 0..1. For example, 0.5 gives 1 - 0.5³ = 0.875.
	 */
	@Unique
	private static float esmations$easeOutCubic(final float value) {
		final float t = Math.max(0.0F, Math.min(1.0F, value));
		final float inverse = 1.0F - t;
		return 1.0F - inverse * inverse * inverse;
	}

	@Unique
	private static boolean esmations$isGameplayInterface(final class_310 client) {
		return client != null && CinematicTransition.isGameplayInterface(client.field_1755);
	}
}
