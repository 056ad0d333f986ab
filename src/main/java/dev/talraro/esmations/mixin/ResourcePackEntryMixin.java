/*
 * Animates one row of the resource pack selection list. Each frame the render head hook advances
 * spring and easing state (hover, layout slide, control scale, entrance, scroll-edge fade,
 * move-out), pushes a scaled and shifted matrix and records a row alpha. The redirects inside
 * render apply that alpha to each fill, text and texture. The return hook draws hover controls
 * that are still fading out and pops the matrices. Clicks and toggles on the main control go to
 * ResourcePackAnimations.scheduleToggle, while esmations$beginMoveOut and esmations$executeToggle
 * start the move-out fade and run the real toggle. Per-frame flags are reset at the head and read
 * at the return, so both hooks must run for the same render call.
 */
package dev.talraro.esmations.mixin;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.talraro.esmations.animation.ResourcePackAnimations;
import dev.talraro.esmations.animation.ResourcePackMoveAccess;
import dev.talraro.esmations.animation.SceneEntrance;
import dev.talraro.esmations.animation.WorldReorderLayoutAccess;
import dev.talraro.esmations.config.EsmationsConfig;

import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_521;
import net.minecraft.class_5369;
import net.minecraft.class_5481;
import net.minecraft.class_5489;
import net.minecraft.class_757;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_521.class_4271.class)
public abstract class ResourcePackEntryMixin implements ResourcePackMoveAccess {
	/**
	 * Length of the per-row entrance scale curve; alpha uses a shorter 377.4 ms span in
	 * renderHead, so the row is opaque before the overshoot settles.
	 */
	@Unique private static final long ESMATIONS_APPEAR_NANOS = 510_000_000L;
	/**
	 * Length of the move-out timeline; the fade-out begins at 38% of it, about 148 ms in.
	 */
	@Unique private static final long ESMATIONS_MOVE_OUT_NANOS = 390_000_000L;
	/**
	 * Base control pulse length, divided by buttonSpeed and never shorter than 90 ms.
	 */
	@Unique private static final long ESMATIONS_CONTROL_PULSE_NANOS = 280_000_000L;
	/**
	 * Colour of the fallback icon overlay drawn in renderReturn; its alpha byte is scaled by
	 * hoverAmount.
	 */
	@Unique private static final int ESMATIONS_PACK_ICON_OVERLAY = 0xA0909090;
	/**
	 * Sprite sheet holding the row controls; draws from it are intercepted in
	 * esmations$drawPackTexture and faded.
	 */
	@Unique private static final class_2960 ESMATIONS_RESOURCE_PACKS_TEXTURE =
			new class_2960("textures/gui/resource_packs.png");

	@Shadow @Final private class_5369.class_5371 field_19129;
	/**
	 * Cast to WorldReorderLayoutAccess in renderHead to read the visible list band for the scroll
	 * fade.
	 */
	@Shadow @Final private class_521 field_19130;

	@Shadow abstract void method_48280();
	@Shadow abstract String method_48279();

	/**
	 * Hover progress from 0 to 1; drives the row scale, the icon overlay alpha and the control
	 * alpha.
	 */
	@Unique private float esmations$hoverAmount;
	/**
	 * Vertical slide offset and its velocity, a damped spring pulled back to zero after layout
	 * changes.
	 */
	@Unique private float esmations$layoutOffsetY;
	@Unique private float esmations$layoutVelocityY;
	/**
	 * Zero until the first animated frame, which then uses a nominal 16 ms step.
	 */
	@Unique private long esmations$lastRenderAt;
	/**
	 * Zero means no local entrance is playing; otherwise the entrance start time in nanos.
	 */
	@Unique private long esmations$appearAt;
	@Unique private long esmations$moveOutAt;
	@Unique private boolean esmations$initialized;
	/**
	 * True only while esmations$executeToggle runs, so the toggle hook lets that call through.
	 */
	@Unique private boolean esmations$bypassToggle;
	/**
	 * Records whether renderHead pushed a matrix, so renderReturn pops exactly what was pushed.
	 */
	@Unique private boolean esmations$matrixPushed;
	/**
	 * Starts at the idle target 0.68 so the first frame does not spring from zero.
	 */
	@Unique private float esmations$controlScale = 0.68F;
	@Unique private float esmations$controlVelocity;
	@Unique private long esmations$controlPulseAt;
	@Unique private float esmations$controlPulseScale = 1.0F;
	/**
	 * Guards the nested control matrix so it is pushed at most once and popped before the row
	 * matrix.
	 */
	@Unique private boolean esmations$controlMatrixPushed;
	/**
	 * These three flags are reset in renderHead and read in renderReturn to find which draws the
	 * original render skipped.
	 */
	@Unique private boolean esmations$hoveredThisFrame;
	@Unique private boolean esmations$overlayRenderedThisFrame;
	@Unique private boolean esmations$controlsRenderedThisFrame;
	/**
	 * Row geometry from the last render, used by the click hit test and by draws in renderReturn.
	 */
	@Unique private int esmations$rowX;
	@Unique private int esmations$rowY;
	@Unique private int esmations$rowWidth;
	@Unique private int esmations$rowHeight;
	/**
	 * Mouse position relative to the row, kept from the last hovered frame so retained controls
	 * keep their highlight while fading.
	 */
	@Unique private int esmations$lastRelativeMouseX;
	@Unique private int esmations$lastRelativeMouseY;
	/**
	 * Combined row alpha for this frame, read by every redirect below; reset to 1 so a skipped
	 * animation draws opaque.
	 */
	@Unique private float esmations$renderAlpha = 1.0F;
	@Unique private long esmations$lastVisibleAt;
	/**
	 * Scroll fade-in start and the last computed scroll fade factor.
	 */
	@Unique private long esmations$scrollFadeStartedAt;
	@Unique private float esmations$scrollFadeAmount = 1.0F;

	@Inject(method = "render", at = @At("HEAD"), cancellable = true)
	private void esmations$renderHead(class_332 context, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta, CallbackInfo ci) {
		// Reset per-frame state before the early return, so renderReturn never pops a stale push
		// when all animations are off.
		esmations$matrixPushed = false;
		esmations$controlMatrixPushed = false;
		esmations$overlayRenderedThisFrame = false;
		esmations$controlsRenderedThisFrame = false;
		esmations$hoveredThisFrame = hovered;
		esmations$rowX = x;
		esmations$rowY = y;
		esmations$rowWidth = entryWidth;
		esmations$rowHeight = entryHeight;
		esmations$renderAlpha = 1.0F;
		// With every pack animation disabled nothing is pushed and renderAlpha stays 1, so the
		// original render runs unchanged.
		if (!EsmationsConfig.packEntrance() && !EsmationsConfig.packHover() && !EsmationsConfig.packPulse() && !EsmationsConfig.packMovement() && !EsmationsConfig.packScrollFade()) return;

		long now = System.nanoTime();
		class_310 client = class_310.method_1551();
		// observe compares this row's position with the last one recorded for the pack id; its
		// offsetY feeds the slide spring.
		ResourcePackAnimations.LayoutChange change = ResourcePackAnimations.observe(esmations$getPackId(), x, y, now);
		// First render of this entry object: decide whether it animates in and seed the slide with
		// an initial velocity of 3.2 times the offset.
		if (!esmations$initialized) {
			esmations$initialized = true;
			if (change.known()) esmations$lastVisibleAt = now;
			boolean folderArrival = ResourcePackAnimations.consumeAdded(esmations$getPackId());
			if (EsmationsConfig.packEntrance() && (change.columnChanged() || (EsmationsConfig.packFolderChanges() && (change.newlyDiscovered() || folderArrival)))) esmations$appearAt = now;
			if (EsmationsConfig.packMovement() && Math.abs(change.offsetY()) > 0.01F) {
				esmations$layoutOffsetY = change.offsetY();
				esmations$layoutVelocityY = change.offsetY() * 3.2F;
			}
		} else if (EsmationsConfig.packMovement() && Math.abs(change.offsetY()) > 0.01F) {
			esmations$layoutOffsetY += change.offsetY();
			esmations$layoutVelocityY += change.offsetY() * 3.2F;
		}

		// Frame step in seconds, capped at 50 ms so a stall does not overshoot the springs; for
		// example, 200 ms since the last frame gives 0.05.
		float frameSeconds = esmations$lastRenderAt == 0L ? 0.016F : Math.min(0.05F, (now - esmations$lastRenderAt) / 1_000_000_000F);
		esmations$lastRenderAt = now;
		float speed = (float) EsmationsConfig.buttonSpeed();

		float hoverTarget = EsmationsConfig.packHover() && hovered ? 1.0F : 0.0F;
		// Frame-rate-independent exponential approach; at speed 1 and 16 ms it closes about 20% of
		// the gap each frame.
		float hoverResponse = 1.0F - (float) Math.exp(-14.0F * speed * frameSeconds);
		esmations$hoverAmount += (hoverTarget - esmations$hoverAmount) * hoverResponse;
		// Snap the tail ends so the hover state reaches exactly 0 or 1 and the checks against 0 in
		// renderReturn can pass.
		if (!hovered && esmations$hoverAmount < 0.001F) esmations$hoverAmount = 0.0F;
		else if (hovered && esmations$hoverAmount > 0.999F) esmations$hoverAmount = 1.0F;

		if (hovered) {
			esmations$lastRelativeMouseX = mouseX - x;
			esmations$lastRelativeMouseY = mouseY - y;
		}

		// Controls spring toward full size when hovered and toward 0.68 otherwise, stiffer with
		// less damping on the way up, so they overshoot when appearing.
		float controlTarget = hovered ? 1.0F : 0.68F;
		float controlStiffness = hovered ? 260.0F : 230.0F;
		float controlDamping = hovered ? 16.0F : 27.0F;
		esmations$controlVelocity += (controlTarget - esmations$controlScale) * controlStiffness * speed * frameSeconds;
		esmations$controlVelocity *= (float) Math.exp(-controlDamping * (float) Math.sqrt(speed) * frameSeconds);
		esmations$controlScale += esmations$controlVelocity * frameSeconds;
		// Clamp to 0.58..1.10 so a long frame step cannot invert or balloon the controls.
		esmations$controlScale = Math.max(0.58F, Math.min(1.10F, esmations$controlScale));
		// Once the hover has fully faded, drop the spring to its rest state so the next hover
		// starts from 0.68.
		if (!hovered && esmations$hoverAmount == 0.0F) {
			esmations$controlScale = 0.68F;
			esmations$controlVelocity = 0.0F;
		}
		esmations$controlPulseScale = esmations$getControlPulseScale(now);

		// Slide spring: stiffness scales with speed and damping with its square root, keeping the
		// damping ratio constant across speeds.
		float spring = 88.0F * speed;
		if (!EsmationsConfig.packMovement()) {
			esmations$layoutOffsetY = 0.0F;
			esmations$layoutVelocityY = 0.0F;
		}
		float damping = 15.5F * (float) Math.sqrt(speed);
		// Semi-implicit Euler: velocity is updated first, then position uses the new velocity,
		// which stays stable at these step sizes.
		esmations$layoutVelocityY += (-esmations$layoutOffsetY * spring - esmations$layoutVelocityY * damping) * frameSeconds;
		esmations$layoutOffsetY += esmations$layoutVelocityY * frameSeconds;
		// Snap a settled spring to rest so the identity check below can skip the matrix push.
		if (Math.abs(esmations$layoutOffsetY) < 0.015F && Math.abs(esmations$layoutVelocityY) < 0.03F) {
			esmations$layoutOffsetY = 0.0F;
			esmations$layoutVelocityY = 0.0F;
		}

		float sceneAppear = EsmationsConfig.packEntrance() && SceneEntrance.applies(client) ? SceneEntrance.progressFor(this) : 1.0F;
		float sceneAlpha = EsmationsConfig.packEntrance() && SceneEntrance.applies(client) ? SceneEntrance.alphaFor(this) : 1.0F;
		// easeOutBack overshoots past 1 (about 1.05 at 70% of the span), giving a small scale
		// bounce; at zero time it returns 0.
		float localAppear = esmations$appearAt == 0L ? 1.0F : esmations$easeOutBack((now - esmations$appearAt) / (float) ESMATIONS_APPEAR_NANOS);
		float localAlpha = esmations$appearAt == 0L ? 1.0F : esmations$easeOutCubic((now - esmations$appearAt) / 377_400_000F);
		// The row takes whichever entrance, scene-wide or local, is less far along.
		float appear = Math.min(sceneAppear, localAppear);
		float alpha = Math.min(sceneAlpha, localAlpha);
		if (EsmationsConfig.packScrollFade()) {
			WorldReorderLayoutAccess view = (WorldReorderLayoutAccess) field_19130;
			int visibleTop = view.esmations$getWorldListTop();
			int visibleBottom = view.esmations$getWorldListBottom();
			// A row counts as visible if any part overlaps the list band between top and bottom.
			boolean visible = y + entryHeight > visibleTop && y < visibleBottom;
			// A row that was off-screen for more than 110 ms restarts its fade-in when it returns.
			if (visible && (esmations$lastVisibleAt == 0L || now - esmations$lastVisibleAt > 110_000_000L)) esmations$scrollFadeStartedAt = now;
			if (visible) esmations$lastVisibleAt = now;
			// The fade-in lasts 220 ms divided by scrollSpeed.
			float enter = esmations$scrollFadeStartedAt == 0L ? 1.0F : esmations$easeOutCubic((float) (now - esmations$scrollFadeStartedAt) / (float) (220_000_000d / EsmationsConfig.scrollSpeed()));
			// Rows fade over 17 px at each edge; for example, a row whose bottom is 8 px below the
			// top edge gets 8/17, about 0.47.
			float topOpacity = esmations$clamp01((y + entryHeight - visibleTop) / 17.0F);
			float bottomOpacity = esmations$clamp01((visibleBottom - y) / 17.0F);
			esmations$scrollFadeAmount = Math.min(enter, Math.min(topOpacity, bottomOpacity));
			alpha *= esmations$scrollFadeAmount;
		} else {
			esmations$scrollFadeAmount = 1.0F;
		}
		// Move-out progress from 0 to 1 since esmations$beginMoveOut, or 0 when no move is
		// pending.
		float moveTimeline = esmations$moveOutAt == 0L ? 0.0F : esmations$clamp01((now - esmations$moveOutAt) / (float) ESMATIONS_MOVE_OUT_NANOS);
		float externalRemoval = EsmationsConfig.packFolderChanges() && EsmationsConfig.packEntrance() ? ResourcePackAnimations.folderRemovalProgress(esmations$getPackId(), now) : 0.0F;
		// Fade-out is the stronger of the move-out fade (eased in from 38% of the timeline) and a
		// folder removal, so either can hide the row.
		float fadeOut = Math.max(esmations$easeInCubic(esmations$clamp01((moveTimeline - 0.38F) / 0.62F)), esmations$easeInCubic(externalRemoval));
		float movePulse = esmations$getMovePulse(moveTimeline);
		alpha *= 1.0F - fadeOut;
		esmations$renderAlpha = alpha;
		// Scale combines entrance (0.98 to 1), hover (up to +4%) and move pulse; a fully shown,
		// hovered row with no pulse draws at 1.04.
		float scale = (0.980F + 0.020F * appear) * (1.0F + 0.040F * esmations$hoverAmount) * movePulse;
		// The overshoot is capped at 1 here so the bounce shows in scale but never lifts the row
		// above its slot.
		float entranceY = 13.0F * (1.0F - Math.min(1.0F, appear));
		float exitY = 13.0F * fadeOut;
		float translateY = esmations$layoutOffsetY + entranceY + exitY;
		// A row that is effectively invisible skips the original render entirely; no matrix has
		// been pushed yet, so nothing is left to pop.
		if (alpha <= 0.002F) {
			ci.cancel();
			return;
		}
		// Near-identity frames return without pushing, leaving the original render untouched.
		if (Math.abs(scale - 1.0F) < 0.0005F && Math.abs(translateY) < 0.02F && alpha > 0.999F) return;

		float centerX = x + entryWidth * 0.5F;
		float centerY = y + entryHeight * 0.5F;
		class_4587 matrices = context.method_51448();
		matrices.method_22903();
		// Translate, scale, translate back: this scales around the row centre and applies the
		// vertical offset.
		matrices.method_46416(centerX, centerY + translateY, 0.0F);
		matrices.method_22905(scale, scale, 1.0F);
		matrices.method_46416(-centerX, -centerY, 0.0F);
		context.method_51422(1.0F, 1.0F, 1.0F, alpha);
		esmations$matrixPushed = true;
	}

	@ModifyArg(
		method = "render",
		at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/DrawContext;fill(IIIII)V", ordinal = 0),
		index = 4
	)
	private int esmations$fadePackWarningFill(int color) {
		// The first fill in render gets the row alpha multiplied into its own alpha byte.
		return esmations$withAlpha(color, esmations$renderAlpha);
	}

	@Redirect(
		method = "render",
		at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/DrawContext;drawTextWithShadow(Lnet/minecraft/client/font/TextRenderer;Lnet/minecraft/text/OrderedText;III)I")
	)
	private int esmations$fadePackName(class_332 context, class_327 font, class_5481 text, int x, int y, int color) {
		// The colour is forced opaque before fading, so text given with a zero alpha byte still
		// takes the row alpha.
		return context.method_35720(font, text, x, y, esmations$withAlpha(color | 0xFF000000, esmations$renderAlpha));
	}

	@Redirect(
		method = "render",
		at = @At(value = "INVOKE", target = "Lnet/minecraft/client/font/MultilineText;drawWithShadow(Lnet/minecraft/client/gui/DrawContext;IIII)I")
	)
	private int esmations$fadePackDescription(class_5489 text, class_332 context, int x, int y, int lineHeight, int color) {
		// Same forced-opaque-then-fade treatment for the description lines.
		return text.method_30893(context, x, y, lineHeight, esmations$withAlpha(color | 0xFF000000, esmations$renderAlpha));
	}

	@ModifyArg(
		method = "render",
		at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/DrawContext;fill(IIIII)V", ordinal = 1),
		index = 4
	)
	private int esmations$fadePackIconOverlay(int color) {
		// Records that the original render drew the overlay this frame, so renderReturn does not
		// draw a second one.
		esmations$overlayRenderedThisFrame = true;
		if (!EsmationsConfig.packHover()) return color;
		// The overlay fades with hover progress as well as row alpha, instead of popping on and
		// off.
		return esmations$withAlpha(color, esmations$hoverAmount * esmations$renderAlpha);
	}

	@Redirect(
		method = "render",
		at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/DrawContext;drawTexture(Lnet/minecraft/util/Identifier;IIFFIIII)V"),
		require = 0
	)
	private void esmations$drawPackTexture(class_332 context, class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
		if (texture.equals(field_19129.method_30286())) {
			// The custom alpha path is used only while the row is actually translucent, whichever
			// fade made it so.
			if (esmations$renderAlpha < 0.999F) {
				esmations$drawTextureWithAlpha(context, texture, x, y, u, v, width, height, textureWidth, textureHeight, esmations$renderAlpha);
			} else {
				context.method_25290(texture, x, y, u, v, width, height, textureWidth, textureHeight);
			}
			return;
		}
		if (!texture.equals(ESMATIONS_RESOURCE_PACKS_TEXTURE)) {
			context.method_25290(texture, x, y, u, v, width, height, textureWidth, textureHeight);
			return;
		}

		esmations$controlsRenderedThisFrame = true;
		// Controls fade with hover progress when hover animation is on; otherwise only the row
		// alpha applies.
		float alpha = EsmationsConfig.packHover() ? esmations$hoverAmount : 1.0F;
		alpha *= esmations$renderAlpha;
		// Sprites at u 0 or 32 are scaled by the control spring and pulse around their 32x32 cell;
		// other sprites draw unscaled.
		boolean mainToggle = Math.abs(u) < 0.01F || Math.abs(u - 32.0F) < 0.01F;
		if (mainToggle) esmations$beginControlTransform(context, x, y);
		esmations$drawTextureWithAlpha(context, texture, x, y, u, v, width, height, textureWidth, textureHeight, alpha);
		if (mainToggle) esmations$endControlTransform(context);
	}

	@Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
	private void esmations$packControlPulse(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
		// Only a left click on a selectable row with pulse enabled is intercepted.
		if (!EsmationsConfig.packPulse() || button != 0 || !esmations$isSelectable()) return;
		double relX = mouseX - esmations$rowX;
		double relY = mouseY - esmations$rowY;
		// The hit area is the 32x32 square at the row origin.
		if (relX < 0.0 || relX > 32.0 || relY < 0.0 || relY > 32.0) return;
		// Either field_19129.method_29661 is true, or method_29662 is true and the click is in the
		// left 16 px; otherwise the click goes to the original handler.
		boolean mainToggle = field_19129.method_29661() || (field_19129.method_29662() && relX < 16.0);
		if (!mainToggle) return;

		esmations$controlPulseAt = System.nanoTime();
		esmations$controlPulseScale = 1.0F;
		ResourcePackAnimations.scheduleToggle(this);
		// Returning true consumes the click, so the original handler does not run and the toggle
		// is left to scheduleToggle.
		cir.setReturnValue(true);
	}

	@Inject(method = "render", at = @At("RETURN"))
	private void esmations$renderReturn(class_332 context, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta, CallbackInfo ci) {
		// When the row is no longer hovered but hover progress is still fading, draw whatever the
		// original render skipped so the overlay and controls fade out instead of vanishing.
		if (EsmationsConfig.packHover() && esmations$isSelectable() && !esmations$hoveredThisFrame && esmations$hoverAmount > 0.002F) {
			if (!esmations$overlayRenderedThisFrame) {
				context.method_25294(esmations$rowX, esmations$rowY, esmations$rowX + 32, esmations$rowY + 32,
						esmations$withAlpha(ESMATIONS_PACK_ICON_OVERLAY, esmations$hoverAmount));
			}
			if (!esmations$controlsRenderedThisFrame) esmations$drawRetainedPackControls(context);
		}
		// Pop the control matrix before the row matrix, in reverse push order, in case a draw left
		// it open.
		esmations$endControlTransform(context);
		if (esmations$matrixPushed) {
			// Reset the colour to opaque before popping so the alpha does not leak into the next
			// row.
			context.method_51422(1.0F, 1.0F, 1.0F, 1.0F);
			context.method_51448().method_22909();
			esmations$matrixPushed = false;
		}
	}

	@Inject(method = "toggle", at = @At("HEAD"), cancellable = true)
	private void esmations$toggle(CallbackInfo ci) {
		// The bypass flag lets esmations$executeToggle reach the original toggle without being
		// deferred again.
		if (!EsmationsConfig.packPulse() || esmations$bypassToggle) return;

		esmations$controlPulseAt = System.nanoTime();
		ResourcePackAnimations.scheduleToggle(this);
		ci.cancel();
	}

	@Override
	public void esmations$beginMoveOut(long startedAt) {
		esmations$moveOutAt = startedAt;
	}

	@Override
	public void esmations$executeToggle() {
		// The bypass flag and moveOutAt are reset in finally, so a throwing toggle does not leave
		// the row stuck half-faded or with its toggles always passing through.
		esmations$bypassToggle = true;
		try {
			method_48280();
		} finally {
			esmations$bypassToggle = false;
			esmations$moveOutAt = 0L;
		}
	}

	@Override public boolean esmations$canDrag() { return esmations$isSelectable(); }
	@Override public boolean esmations$canMoveUp() { return field_19129.method_29663(); }
	@Override public boolean esmations$canMoveDown() { return field_19129.method_29664(); }
	@Override public void esmations$moveUp() { field_19129.method_29658(); }
	@Override public void esmations$moveDown() { field_19129.method_29659(); }
	@Override public String esmations$getPackId() { return method_48279(); }

	@Unique
	private boolean esmations$isSelectable() {
		// False only when field_19129.method_29654 and method_29655 are both true.
		return !field_19129.method_29654() || !field_19129.method_29655();
	}

	@Unique
	private void esmations$drawRetainedPackControls(class_332 context) {
		// Returns early once the combined alpha is negligible, avoiding empty quads.
		float alpha = esmations$hoverAmount * esmations$renderAlpha;
		if (alpha <= 0.001F) return;
		int relX = esmations$lastRelativeMouseX;
		int relY = esmations$lastRelativeMouseY;
		if (field_19129.method_29661()) {
			// When field_19129.method_29661 holds, only the u 0 control is drawn, with the
			// highlighted row (v 32) chosen when the last mouse x was inside the 32 px icon.
			esmations$drawMainControl(context, 0.0F, relX < 32 ? 32.0F : 0.0F, alpha);
			return;
		}
		if (field_19129.method_29662()) {
			esmations$drawMainControl(context, 32.0F, relX < 16 ? 32.0F : 0.0F, alpha);
		}
		if (field_19129.method_29663()) {
			// The u 96 sprite is highlighted when the last mouse position was in the top half of
			// the right 16 px of the icon; the u 64 sprite below uses the bottom half.
			float v = relX > 16 && relX < 32 && relY < 16 ? 32.0F : 0.0F;
			esmations$drawTextureWithAlpha(context, ESMATIONS_RESOURCE_PACKS_TEXTURE, esmations$rowX, esmations$rowY, 96.0F, v, 32, 32, 256, 256, alpha);
		}
		if (field_19129.method_29664()) {
			float v = relX > 16 && relX < 32 && relY > 16 ? 32.0F : 0.0F;
			esmations$drawTextureWithAlpha(context, ESMATIONS_RESOURCE_PACKS_TEXTURE, esmations$rowX, esmations$rowY, 64.0F, v, 32, 32, 256, 256, alpha);
		}
	}

	@Unique
	private void esmations$drawMainControl(class_332 context, float u, float v, float alpha) {
		esmations$beginControlTransform(context, esmations$rowX, esmations$rowY);
		esmations$drawTextureWithAlpha(context, ESMATIONS_RESOURCE_PACKS_TEXTURE, esmations$rowX, esmations$rowY, u, v, 32, 32, 256, 256, alpha);
		esmations$endControlTransform(context);
	}

	@Unique
	private void esmations$beginControlTransform(class_332 context, int x, int y) {
		// A second begin before an end is ignored, keeping pushes and pops balanced.
		if (esmations$controlMatrixPushed) return;
		class_4587 matrices = context.method_51448();
		float centerX = x + 16.0F;
		float centerY = y + 16.0F;
		matrices.method_22903();
		matrices.method_46416(centerX, centerY, 0.0F);
		// The spring scale and the click pulse multiply; for example, 1.0 while hovered times a
		// 1.085 pulse peak gives 1.085.
		matrices.method_22905(esmations$controlScale * esmations$controlPulseScale, esmations$controlScale * esmations$controlPulseScale, 1.0F);
		matrices.method_46416(-centerX, -centerY, 0.0F);
		esmations$controlMatrixPushed = true;
	}

	@Unique
	private void esmations$endControlTransform(class_332 context) {
		if (!esmations$controlMatrixPushed) return;
		context.method_51448().method_22909();
		esmations$controlMatrixPushed = false;
	}

	@Unique
	private void esmations$drawTextureWithAlpha(class_332 context, class_2960 texture, int x, int y, float u, float v,
											 int width, int height, int textureWidth, int textureHeight, float alpha) {
		float clampedAlpha = esmations$clamp01(alpha);
		if (clampedAlpha <= 0.001F) return;

		// The shader colour is set to opaque white so the vertex alpha is not multiplied a second
		// time.
		RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
		RenderSystem.setShaderTexture(0, texture);
		RenderSystem.setShader(class_757::method_34541);
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();

		float u0 = u / textureWidth;
		float u1 = (u + width) / textureWidth;
		float v0 = v / textureHeight;
		float v1 = (v + height) / textureHeight;
		Matrix4f matrix = context.method_51448().method_23760().method_23761();
		class_287 buffer = class_289.method_1348().method_1349();
		buffer.method_1328(class_293.class_5596.field_27382, class_290.field_20887);
		// Vertices go bottom-left, bottom-right, top-right, top-left, all through the current pose
		// matrix, so the row and control transforms apply.
		buffer.method_22918(matrix, x, y + height, 0.0F).method_22915(1.0F, 1.0F, 1.0F, clampedAlpha).method_22913(u0, v1).method_1344();
		buffer.method_22918(matrix, x + width, y + height, 0.0F).method_22915(1.0F, 1.0F, 1.0F, clampedAlpha).method_22913(u1, v1).method_1344();
		buffer.method_22918(matrix, x + width, y, 0.0F).method_22915(1.0F, 1.0F, 1.0F, clampedAlpha).method_22913(u1, v0).method_1344();
		buffer.method_22918(matrix, x, y, 0.0F).method_22915(1.0F, 1.0F, 1.0F, clampedAlpha).method_22913(u0, v0).method_1344();
		class_286.method_43433(buffer.method_1326());

		RenderSystem.disableBlend();
		// Leaves the shader colour at the row alpha so later draws in the same row stay faded like
		// the rest.
		RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, esmations$renderAlpha);
	}

	@Unique
	private float esmations$getControlPulseScale(long now) {
		if (esmations$controlPulseAt == 0L) return 1.0F;
		// Progress over the speed-scaled pulse length; for example, speed 4 gives 70 ms, raised to
		// the 90 ms floor.
		float t = (float) (now - esmations$controlPulseAt) / Math.max(90_000_000L, (long) (ESMATIONS_CONTROL_PULSE_NANOS / EsmationsConfig.buttonSpeed()));
		// A finished pulse clears its start time so later frames return 1 at once.
		if (t >= 1.0F) {
			esmations$controlPulseAt = 0L;
			return 1.0F;
		}
		// Three phases: dip to 0.94 over the first 22%, rise to 1.085 by 62%, then settle back to
		// 1.0.
		if (t < 0.22F) return 1.0F - 0.06F * esmations$easeOutCubic(t / 0.22F);
		if (t < 0.62F) return 0.94F + 0.145F * esmations$easeOutCubic((t - 0.22F) / 0.40F);
		return 1.085F - 0.085F * esmations$easeOutCubic((t - 0.62F) / 0.38F);
	}

	@Unique
	private static int esmations$withAlpha(int color, float alphaMultiplier) {
		float multiplier = esmations$clamp01(alphaMultiplier);
		// Only the alpha byte is scaled; for example, 0x80FFFFFF at 0.5 becomes 0x40FFFFFF, with
		// the RGB bits kept.
		int alpha = (color >>> 24) & 0xFF;
		int faded = Math.max(0, Math.min(255, Math.round(alpha * multiplier)));
		return color & 0xFFFFFF | (faded << 24);
	}

	@Unique
	private static float esmations$getMovePulse(float t) {
		// Move pulse: dip to 0.94, rise to 1.045, then shrink to 0.96 at the end while the row
		// fades out.
		if (t <= 0.0F) return 1.0F;
		if (t < 0.20F) return 1.0F - 0.06F * esmations$easeOutCubic(t / 0.20F);
		if (t < 0.40F) return 0.94F + 0.105F * esmations$easeOutCubic((t - 0.20F) / 0.20F);
		return 1.045F - 0.085F * esmations$easeOutCubic((t - 0.40F) / 0.60F);
	}

	@Unique
	private static float esmations$easeOutCubic(float value) {
		float t = 1.0F - esmations$clamp01(value);
		return 1.0F - t * t * t;
	}

	@Unique
	private static float esmations$easeOutBack(float value) {
		// Back easing with overshoot constant 1.24: 0 maps to 0, 1 maps to 1, and values in
		// between can exceed 1.
		float t = esmations$clamp01(value) - 1.0F;
		float c1 = 1.24F;
		float c3 = c1 + 1.0F;
		return 1.0F + c3 * t * t * t + c1 * t * t;
	}

	@Unique
	private static float esmations$easeInCubic(float value) {
		float t = esmations$clamp01(value);
		return t * t * t;
	}

	@Unique
	private static float esmations$clamp01(float value) {
		return Math.max(0.0F, Math.min(1.0F, value));
	}
}
