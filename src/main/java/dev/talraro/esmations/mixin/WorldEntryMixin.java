/*
 * Mixes into the world list entry class_528.class_4272 to animate each row and to bracket its
 * play, edit, recreate and delete actions with the mod's transition flows. renderHead runs first
 * in each render call. It records the row rectangle and advances the hover, selection,
 * arrow-spring and pulse state from the real time since the last frame. It may also set a faded
 * color and push a scale and offset transform. The redirects and the argument modifier inside
 * render read that state. renderReturn then draws the lingering overlay and undoes only what was
 * applied, tracked by the entryPushed, entryAlphaChanged and arrowPushed flags. A left click on
 * the icon area starts a pulse and delays the entry's method_20164 until the pulse ends, and every
 * animation is gated by EsmationsConfig switches and scaled by its buttonSpeed.
 */
package dev.talraro.esmations.mixin;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.talraro.esmations.animation.ButtonAnimations;
import dev.talraro.esmations.animation.SceneEntrance;
import dev.talraro.esmations.animation.WorldEntryAnimationAccess;
import dev.talraro.esmations.animation.WorldPlayDelay;
import dev.talraro.esmations.animation.WorldReorderEntryAccess;
import dev.talraro.esmations.animation.WorldReorderListAccess;
import dev.talraro.esmations.animation.WorldSelectionTextureAccess;
import dev.talraro.esmations.config.EsmationsConfig;
import dev.talraro.esmations.render.GuiSpriteAlpha;
import dev.talraro.esmations.transition.CinematicTransition;
import dev.talraro.esmations.transition.WorldEntryPreparationFlow;
import dev.talraro.esmations.transition.WorldStartFlow;

import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_34;
import net.minecraft.class_4587;
import net.minecraft.class_528;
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

@Mixin(class_528.class_4272.class)
public abstract class WorldEntryMixin implements WorldEntryAnimationAccess, WorldReorderEntryAccess {
	/**
	 * The entry's class_34, read for the directory name and for the usesPlayArrow checks.
	 */
	@Shadow @Final private class_34 field_19138;

	/**
	 * Returns field_19138.method_248() for the mod's access interfaces.
	 */
	@Override
	public String esmations$getWorldDirectory() {
		return this.field_19138.method_248();
	}

	/**
	 * The owning class_528 list; it is cast to the mod's access interfaces for the reorder state
	 * and selection textures, and asked for the selected entry.
	 */
	@Shadow @Final class_528 field_19135;

	/**
	 * Color of the icon overlay redrawn in renderReturn; only its alpha byte is scaled, by
	 * hoverAmount.
	 */
	@Unique private static final int ESMATIONS_WORLD_ICON_OVERLAY = 0xA0909090;
	/**
	 * Base pulse length of 280 ms, divided by buttonSpeed and floored at 90 ms wherever it is
	 * used; e.g. speed 2 gives 140 ms, while speed 4 gives 90 ms rather than 70.
	 */
	@Unique private static final long ESMATIONS_WORLD_PULSE_NANOS = 280_000_000L;

	/**
	 * Per-frame flags set in renderHead or beginArrow and cleared in renderReturn, so renderReturn
	 * undoes only what was actually applied.
	 */
	@Unique private boolean esmations$entryPushed;
	@Unique private boolean esmations$entryAlphaChanged;
	@Unique private boolean esmations$arrowPushed;
	/**
	 * Eased animation state carried between frames; 0.68 is the arrow's resting scale when the row
	 * is not hovered.
	 */
	@Unique private float esmations$entryAlpha = 1.0f;
	@Unique private float esmations$hoverAmount;
	@Unique private float esmations$selectionAmount;
	@Unique private float esmations$arrowScale = 0.68f;
	@Unique private float esmations$arrowVelocity;
	/**
	 * nanoTime of the previous animated frame, with 0 meaning none, so the first step uses a fixed
	 * 0.016 s.
	 */
	@Unique private long esmations$lastRenderAt;
	@Unique private boolean esmations$hoveredThisFrame;
	@Unique private boolean esmations$lastIconHovered;
	/**
	 * Row rectangle from the last render, reused by the click hit test and the lingering overlay;
	 * before any render they are all zero, so the click test rejects every click.
	 */
	@Unique private int esmations$rowX;
	@Unique private int esmations$rowY;
	@Unique private int esmations$rowWidth;
	@Unique private int esmations$rowHeight;
	/**
	 * nanoTime when the click pulse started, 0 while no pulse runs.
	 */
	@Unique private long esmations$pulseStartedAt;
	@Unique private float esmations$pulseScale = 1.0f;

	/**
	 * WorldStartFlow.begin gets client.field_1755 before the play body runs, and
	 * afterExistingStartCall runs once it returns.
	 */
	@Inject(method = "play()V", at = @At("HEAD"))
	private void esmations$holdWorldStart(CallbackInfo ci) {
		class_310 client = class_310.method_1551();
		WorldStartFlow.begin(client, client.field_1755);
	}

	@Inject(method = "play()V", at = @At("RETURN"))
	private void esmations$validateWorldStart(CallbackInfo ci) {
		WorldStartFlow.afterExistingStartCall(class_310.method_1551());
	}

	/**
	 * edit and recreate are bracketed by WorldEntryPreparationFlow.begin on entry and complete on
	 * return.
	 */
	@Inject(method = { "edit", "recreate" }, at = @At("HEAD"))
	private void esmations$holdWorldEntryPreparation(CallbackInfo ci) {
		WorldEntryPreparationFlow.begin(class_310.method_1551());
	}

	@Inject(method = { "edit", "recreate" }, at = @At("RETURN"))
	private void esmations$finishWorldEntryPreparation(CallbackInfo ci) {
		WorldEntryPreparationFlow.complete(class_310.method_1551());
	}

	/**
	 * Before delete runs, any pending screen from ButtonAnimations is cancelled, then the deletion
	 * transition begins.
	 */
	@Inject(method = "delete", at = @At("HEAD"))
	private void esmations$beginDeleteSceneOnlyAfterConfirmation(CallbackInfo ci) {
		class_310 client = class_310.method_1551();
		ButtonAnimations.cancelPendingScreen();
		CinematicTransition.beginWorldDeletionFlow(client);
	}

	@Inject(method = "render", at = @At("HEAD"))
	private void esmations$renderHead(
		class_332 context, int index, int y, int x, int entryWidth, int entryHeight,
		int mouseX, int mouseY, boolean hovered, float tickDelta, CallbackInfo ci
	) {
		// Last frame's flags are cleared first so renderReturn never undoes a transform this frame
		// did not apply.
		this.esmations$entryPushed = false;
		this.esmations$entryAlphaChanged = false;
		this.esmations$arrowPushed = false;
		this.esmations$rowX = x;
		this.esmations$rowY = y;
		this.esmations$rowWidth = entryWidth;
		this.esmations$rowHeight = entryHeight;

		// A row the reorder list is holding gets its state reset and no transform, so it draws at
		// plain scale and full alpha. hoveredThisFrame is false for it, which keeps renderReturn
		// from drawing a fading overlay over it.
		boolean beingDragged = ((WorldReorderListAccess) this.field_19135)
			.esmations$getWorldReorder().isHeld(index);
		this.esmations$hoveredThisFrame = hovered && !beingDragged;
		if (beingDragged) {
			this.esmations$hoverAmount = 0.0f;
			this.esmations$selectionAmount = 0.0f;
			this.esmations$arrowScale = 1.0f;
			this.esmations$arrowVelocity = 0.0f;
			this.esmations$entryAlpha = 1.0f;
			this.esmations$pulseStartedAt = 0L;
			return;
		}

		class_310 client = class_310.method_1551();
		boolean entranceEnabled = EsmationsConfig.worldEntrance();
		boolean hoverEnabled = EsmationsConfig.worldHover();
		boolean playAnimationEnabled = EsmationsConfig.worldPlayAnimation();
		boolean pulseEnabled = EsmationsConfig.worldPlayPulse();
		// With every world animation off, state returns to rest and lastRenderAt to 0, so
		// re-enabling starts from the fixed first-frame step instead of a huge time gap.
		if (!entranceEnabled && !hoverEnabled && !playAnimationEnabled && !pulseEnabled) {
			this.esmations$hoverAmount = 0.0f;
			this.esmations$selectionAmount = 0.0f;
			this.esmations$arrowScale = 0.68f;
			this.esmations$arrowVelocity = 0.0f;
			this.esmations$lastRenderAt = 0L;
			this.esmations$pulseStartedAt = 0L;
			this.esmations$pulseScale = 1.0f;
			return;
		}
		long now = System.nanoTime();
		// Frame time in seconds, capped at 0.05; e.g. a 200 ms stall counts as 0.05 s, which keeps
		// the spring and easing from jumping.
		float dt = this.esmations$lastRenderAt == 0L
			? 0.016f
			: Math.min(0.05f, (now - this.esmations$lastRenderAt) / 1_000_000_000.0f);
		this.esmations$lastRenderAt = now;
		float speed = (float) EsmationsConfig.buttonSpeed();
		boolean hoverSignalEnabled = hoverEnabled || playAnimationEnabled;
		float hoverTarget = hoverSignalEnabled && hovered ? 1.0f : 0.0f;
		// Frame-rate independent exponential approach: at speed 1 and dt 0.016 the response is 1 −
		// e^−0.224 ≈ 0.20, so hoverAmount covers about a fifth of the remaining gap each frame;
		// values within 0.001 of the target snap to it.
		float hoverResponse = 1.0f - (float) Math.exp(-14.0f * speed * dt);
		this.esmations$hoverAmount += (hoverTarget - this.esmations$hoverAmount) * hoverResponse;
		if (this.esmations$hoverAmount < 0.001f && hoverTarget == 0.0f) this.esmations$hoverAmount = 0.0f;
		else if (this.esmations$hoverAmount > 0.999f && hoverTarget == 1.0f) this.esmations$hoverAmount = 1.0f;

		// Selection is an identity comparison with the list's method_25334 result, and it only
		// animates while worldHover is on.
		boolean selected = this.field_19135.method_25334() == (Object) this;
		float selectionTarget = hoverEnabled && selected ? 1.0f : 0.0f;
		float selectionResponse = 1.0f - (float) Math.exp(-13.0f * speed * dt);
		this.esmations$selectionAmount += (selectionTarget - this.esmations$selectionAmount) * selectionResponse;
		if (selectionTarget == 0.0f && this.esmations$selectionAmount < 0.001f) this.esmations$selectionAmount = 0.0f;
		else if (selectionTarget == 1.0f && this.esmations$selectionAmount > 0.999f) this.esmations$selectionAmount = 1.0f;

		// Updated only while hovered, so after the cursor leaves, the last icon-or-not state picks
		// the texture variant renderReturn keeps drawing; the icon area is the left 32 pixels of
		// the row.
		if (hovered) {
			this.esmations$lastIconHovered = mouseX >= x && mouseX < x + 32
				&& mouseY >= y && mouseY < y + entryHeight;
		}

		// Damped spring driving the play arrow's scale
		if (playAnimationEnabled) {
			// Hovering pulls toward 1.0 with the stiffer, lighter-damped spring, so the arrow
			// overshoots before settling, and leaving pulls toward 0.68 with heavier damping. The
			// scale is clamped to 0.58–1.10, and once hover has fully faded the arrow snaps to
			// rest.
			float arrowTarget = hovered ? 1.0f : 0.68f;
			float stiffness = hovered ? 260.0f : 230.0f;
			float damping = hovered ? 16.0f : 27.0f;
			this.esmations$arrowVelocity += (arrowTarget - this.esmations$arrowScale) * stiffness * speed * dt;
			this.esmations$arrowVelocity *= (float) Math.exp(-damping * (float) Math.sqrt(speed) * dt);
			this.esmations$arrowScale += this.esmations$arrowVelocity * dt;
			this.esmations$arrowScale = Math.max(0.58f, Math.min(1.10f, this.esmations$arrowScale));
			if (!hovered && this.esmations$hoverAmount == 0.0f) {
				this.esmations$arrowScale = 0.68f;
				this.esmations$arrowVelocity = 0.0f;
			}
		} else {
			// With the play animation off the arrow draws at normal size.
			this.esmations$arrowScale = 1.0f;
			this.esmations$arrowVelocity = 0.0f;
		}
		this.esmations$pulseScale = pulseEnabled ? this.esmations$getPulseScale(now) : 1.0f;

		// Progress and alpha come from SceneEntrance only while the entrance applies. At progress
		// 0 the row is scaled 0.955 and shifted 28 pixels down; at 1 it is 1.0 with no shift.
		boolean entranceActive = entranceEnabled && SceneEntrance.applies(client);
		float progress = entranceActive ? SceneEntrance.progressFor(this) : 1.0f;
		this.esmations$entryAlpha = entranceActive ? SceneEntrance.alphaFor(this) : 1.0f;
		float entranceScale = 0.955f + 0.045f * progress;
		// The entry's own hover and pulse scale is multiplied by the reorder list's releasedScale
		// for this entry.
		float interactionScale = this.esmations$interactionScale()
			* ((WorldReorderListAccess) this.field_19135).esmations$getWorldReorder()
				.releasedScale((class_528.class_7414) (Object) this);
		float scale = entranceScale * interactionScale;
		float offsetY = 28.0f * (1.0f - Math.min(1.0f, progress));
		// The faded color is set only when needed and is flagged so renderReturn restores full
		// opacity.
		if (this.esmations$entryAlpha < 0.999f) {
			context.method_51422(1.0f, 1.0f, 1.0f, this.esmations$entryAlpha);
			this.esmations$entryAlphaChanged = true;
		}
		// Near-identity transforms are skipped, leaving entryPushed false so nothing is undone
		// later.
		if (Math.abs(scale - 1.0f) < 0.0005f && Math.abs(offsetY) < 0.02f) return;

		// Translate to the row centre, scale, then translate back, so the row shrinks about its
		// middle rather than its corner; offsetY rides on the first translation.
		float centerX = x + entryWidth * 0.5f;
		float centerY = y + entryHeight * 0.5f;
		class_4587 matrices = context.method_51448();
		matrices.method_22903();
		matrices.method_46416(centerX, centerY + offsetY, 0.0f);
		matrices.method_22905(scale, scale, 1.0f);
		matrices.method_46416(-centerX, -centerY, 0.0f);
		this.esmations$entryPushed = true;
	}

	/**
	 * Replaces the first drawTexture call in render; with require = 0 a missing target is skipped
	 * instead of failing the mixin.
	 */
	@Redirect(
		method = "render",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/client/gui/DrawContext;drawTexture(Lnet/minecraft/util/Identifier;IIFFIIII)V",
			ordinal = 0
		),
		require = 0
	)
	private void esmations$drawWorldIconWithEntranceFade(
		class_332 context, class_2960 texture, int x, int y, float u, float v,
		int width, int height, int textureWidth, int textureHeight
	) {
		// When the entrance is off or the row is fully opaque, the original call runs unchanged.
		if (!EsmationsConfig.worldEntrance() || this.esmations$entryAlpha >= 0.999f) {
			context.method_25290(texture, x, y, u, v, width, height, textureWidth, textureHeight);
			return;
		}
		this.esmations$drawTextureWithAlpha(
			context, texture, x, y, u, v, width, height, textureWidth, textureHeight, this.esmations$entryAlpha
		);
	}

	/**
	 * Scales the alpha of the color passed to the first fill in render by hoverAmount, so the icon
	 * overlay fades instead of switching. The color is left unchanged when worldPlayAnimation is
	 * off or the option read as touchscreen is on.
	 */
	@ModifyArg(
		method = "render",
		at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/DrawContext;fill(IIIII)V", ordinal = 0),
		index = 4
	)
	private int esmations$fadeWorldIconOverlay(int color) {
		class_310 client = class_310.method_1551();
		if (!EsmationsConfig.worldPlayAnimation()
			|| (client != null && Boolean.TRUE.equals(client.field_1690.method_42446().method_41753()))) return color;
		return this.esmations$withAlpha(color, this.esmations$hoverAmount);
	}

	/**
	 * Redirects every drawGuiTexture call in render. Only the list's two world-selection textures
	 * get the scaled, faded arrow. Any other texture, an entry where usesPlayArrow is false, or
	 * the touchscreen option goes through the original call.
	 */
	@Redirect(
		method = "render",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/client/gui/DrawContext;drawGuiTexture(Lnet/minecraft/util/Identifier;IIII)V"
		),
		require = 0
	)
	private void esmations$drawVanillaPlayArrow(
		class_332 context, class_2960 texture, int x, int y, int width, int height
	) {
		class_310 client = class_310.method_1551();
		boolean touchscreen = client != null && Boolean.TRUE.equals(client.field_1690.method_42446().method_41753());
		boolean isJoin = texture.equals(((WorldSelectionTextureAccess) this.field_19135)
			.esmations$getWorldSelectionTexture(false))
			|| texture.equals(((WorldSelectionTextureAccess) this.field_19135)
				.esmations$getWorldSelectionTexture(true));
		if (!EsmationsConfig.worldPlayAnimation() || touchscreen || !this.esmations$usesPlayArrow() || !isJoin) {
			context.method_52706(texture, x, y, width, height);
			return;
		}
		this.esmations$beginArrow(context, x, y);
		// Arrow alpha is entryAlpha times hoverAmount, so the arrow fades with both the entrance
		// and the hover.
		this.esmations$drawGuiTextureWithAlpha(
			context, texture, x, y, width, height, this.esmations$entryAlpha * this.esmations$hoverAmount);
		this.esmations$endArrow(context);
	}

	@Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
	private void esmations$worldClickPulse(
		double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir
	) {
		// A pulse starts only for a left click inside the last rendered row, within its left 32
		// pixels, on an entry that uses the play arrow; every other click falls through to the
		// original handler.
		if (!EsmationsConfig.worldPlayPulse() || button != 0) return;
		if (mouseX < this.esmations$rowX
			|| mouseX >= this.esmations$rowX + this.esmations$rowWidth
			|| mouseY < this.esmations$rowY
			|| mouseY >= this.esmations$rowY + this.esmations$rowHeight
		) return;
		if (mouseX >= this.esmations$rowX + 32.0 || !this.esmations$usesPlayArrow()) return;

		// Play the pulse first and start the world once it has finished
		this.esmations$pulseStartedAt = System.nanoTime();
		this.esmations$pulseScale = 1.0f;
		this.field_19135.method_20157((class_528.class_7414) (Object) this);
		// Same duration formula as getPulseScale, so the delayed call lands as the pulse returns
		// to 1.
		long pulseDuration = Math.max(90_000_000L, (long) (ESMATIONS_WORLD_PULSE_NANOS / EsmationsConfig.buttonSpeed()));
		class_310 client = class_310.method_1551();
		WorldPlayDelay.schedule(client.field_1755,
			() -> ((class_528.class_4272) (Object) this).method_20164(), pulseDuration);
		cir.setReturnValue(true);
	}

	@Inject(method = "render", at = @At("RETURN"))
	private void esmations$renderReturn(
		class_332 context, int index, int y, int x, int entryWidth, int entryHeight,
		int mouseX, int mouseY, boolean hovered, float tickDelta, CallbackInfo ci
	) {
		class_310 client = class_310.method_1551();
		boolean touchscreen = client != null && Boolean.TRUE.equals(client.field_1690.method_42446().method_41753());
		// Keep drawing the fading icon overlay after the cursor has left the row
		if (EsmationsConfig.worldPlayAnimation() && !touchscreen
			&& !this.esmations$hoveredThisFrame && this.esmations$hoverAmount > 0.002f) {
			// The overlay covers the 32×32 icon area at hoverAmount-scaled alpha, and the arrow's
			// texture variant follows lastIconHovered.
			context.method_25294(this.esmations$rowX, this.esmations$rowY,
				this.esmations$rowX + 32, this.esmations$rowY + 32,
				this.esmations$withAlpha(ESMATIONS_WORLD_ICON_OVERLAY, this.esmations$hoverAmount));
			if (this.esmations$usesPlayArrow()) {
				this.esmations$beginArrow(context, this.esmations$rowX, this.esmations$rowY);
				this.esmations$drawGuiTextureWithAlpha(context, ((WorldSelectionTextureAccess)
					this.field_19135).esmations$getWorldSelectionTexture(this.esmations$lastIconHovered),
					this.esmations$rowX, this.esmations$rowY, 32, 32,
					this.esmations$entryAlpha * this.esmations$hoverAmount);
				this.esmations$endArrow(context);
			}
		}
		// Undo runs in reverse of the apply order: arrow transform, then entry color, then entry
		// transform; endArrow does nothing when no arrow transform is open.
		this.esmations$endArrow(context);
		if (this.esmations$entryAlphaChanged) {
			context.method_51422(1.0f, 1.0f, 1.0f, 1.0f);
			this.esmations$entryAlphaChanged = false;
		}
		if (this.esmations$entryPushed) {
			context.method_51448().method_22909();
			this.esmations$entryPushed = false;
		}
	}

	@Unique
	private void esmations$beginArrow(class_332 context, int x, int y) {
		// The arrowPushed flag stops a second push before endArrow; the scale is about the centre
		// of the 32×32 icon area.
		if (this.esmations$arrowPushed) return;
		class_4587 matrices = context.method_51448();
		float centerX = x + 16.0f;
		float centerY = y + 16.0f;
		matrices.method_22903();
		matrices.method_46416(centerX, centerY, 0.0f);
		float scale = this.esmations$arrowScale;
		matrices.method_22905(scale, scale, 1.0f);
		matrices.method_46416(-centerX, -centerY, 0.0f);
		this.esmations$arrowPushed = true;
	}

	@Unique
	private void esmations$endArrow(class_332 context) {
		if (!this.esmations$arrowPushed) return;
		context.method_51448().method_22909();
		this.esmations$arrowPushed = false;
	}

	@Unique
	private void esmations$drawGuiTextureWithAlpha(
		class_332 context, class_2960 texture, int x, int y, int width, int height, float alpha
	) {
		// After drawing through GuiSpriteAlpha, the context color goes back to entryAlpha so the
		// rest of the row keeps the entrance fade.
		GuiSpriteAlpha.draw(context, texture, x, y, width, height, alpha);
		context.method_51422(1.0f, 1.0f, 1.0f, this.esmations$entryAlpha);
	}

	@Unique
	private void esmations$drawTextureWithAlpha(
		class_332 context, class_2960 texture, int x, int y, float u, float v,
		int width, int height, int textureWidth, int textureHeight, float alpha
	) {
		// Alpha at or below 0.001 draws nothing; shader color is set to white first so only the
		// vertex alpha fades the quad.
		float clampedAlpha = Math.max(0.0f, Math.min(1.0f, alpha));
		if (clampedAlpha <= 0.001f) return;
		RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
		RenderSystem.setShaderTexture(0, texture);
		RenderSystem.setShader(class_757::method_34541);
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		// Pixel UVs become 0–1 texture coordinates; e.g. u 0 and width 32 on a 32-wide texture
		// span 0 to 1.
		float u0 = u / textureWidth;
		float u1 = (u + width) / textureWidth;
		float v0 = v / textureHeight;
		float v1 = (v + height) / textureHeight;
		Matrix4f matrix = context.method_51448().method_23760().method_23761();
		class_287 buffer = class_289.method_1348().method_1349();
		// One quad of four vertices, bottom-left, bottom-right, top-right, top-left, each placed
		// through the current matrix with white at clampedAlpha and its UV.
		buffer.method_1328(
			class_293.class_5596.field_27382, class_290.field_20887
		);
		buffer.method_22918(matrix, x, y + height, 0.0f)
			.method_22915(1.0f, 1.0f, 1.0f, clampedAlpha).method_22913(u0, v1).method_1344();
		buffer.method_22918(matrix, x + width, y + height, 0.0f)
			.method_22915(1.0f, 1.0f, 1.0f, clampedAlpha).method_22913(u1, v1).method_1344();
		buffer.method_22918(matrix, x + width, y, 0.0f)
			.method_22915(1.0f, 1.0f, 1.0f, clampedAlpha).method_22913(u1, v0).method_1344();
		buffer.method_22918(matrix, x, y, 0.0f)
			.method_22915(1.0f, 1.0f, 1.0f, clampedAlpha).method_22913(u0, v0).method_1344();
		class_286.method_43433(buffer.method_1326());
		RenderSystem.disableBlend();
		// Shader color is restored to entryAlpha rather than white so later draws in the row stay
		// faded.
		RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, this.esmations$entryAlpha);
	}

	@Override
	public float esmations$getInteractionScale() {
		return this.esmations$interactionScale();
	}

	@Unique
	private float esmations$interactionScale() {
		// Hover or selection, whichever is larger, adds up to 3.2 %, and both together add another
		// 1.2 %, then the pulse multiplies. For example, hovered and selected with no pulse gives
		// 1.044, and at the pulse's low point 1.044 × 0.94 ≈ 0.981.
		float base = EsmationsConfig.worldHover()
			? Math.max(this.esmations$hoverAmount, this.esmations$selectionAmount) : 0.0f;
		float selectedHoverBonus = EsmationsConfig.worldHover()
			? this.esmations$hoverAmount * this.esmations$selectionAmount : 0.0f;
		float pulse = EsmationsConfig.worldPlayPulse() ? this.esmations$pulseScale : 1.0f;
		return (1.0f + 0.032f * base + 0.012f * selectedHoverBonus) * pulse;
	}

	// Pulse runs in three phases: press in, overshoot, settle back to 1
	@Unique
	private float esmations$getPulseScale(long now) {
		// t is elapsed time over the pulse duration, and reaching 1 clears pulseStartedAt. The
		// scale eases from 1.0 to 0.94 until t 0.22, then up to 1.085 until t 0.62, then back to
		// 1.0, each phase starting where the last ended.
		if (this.esmations$pulseStartedAt == 0L) return 1.0f;
		float t = (float) (now - this.esmations$pulseStartedAt)
			/ Math.max(90_000_000L, (long) (ESMATIONS_WORLD_PULSE_NANOS / EsmationsConfig.buttonSpeed()));
		if (t >= 1.0f) {
			this.esmations$pulseStartedAt = 0L;
			return 1.0f;
		}
		if (t < 0.22f) {
			float p = esmations$easeOutCubic(t / 0.22f);
			return 1.0f - 0.060f * p;
		}
		if (t < 0.62f) {
			float p = esmations$easeOutCubic((t - 0.22f) / 0.40f);
			return 0.940f + 0.145f * p;
		}
		float p = esmations$easeOutCubic((t - 0.62f) / 0.38f);
		return 1.085f - 0.085f * p;
	}

	@Unique
	private static float esmations$easeOutCubic(float value) {
		// Input is clamped to 0–1; e.g. 0.5 gives 1 − 0.125 = 0.875, so most of the change happens
		// early.
		float t = Math.max(0.0f, Math.min(1.0f, value));
		float inv = 1.0f - t;
		return 1.0f - inv * inv * inv;
	}

	@Unique
	private boolean esmations$usesPlayArrow() {
		// True only when none of the five checks on field_19138 holds; it gates the arrow drawing,
		// the click pulse and the lingering arrow.
		return !(this.field_19138 instanceof class_34.class_8578)
			&& !this.field_19138.method_27021()
			&& !this.field_19138.method_255()
			&& !this.field_19138.method_54549()
			&& !this.field_19138.method_54550();
	}

	@Unique
	private static int esmations$withAlpha(int color, float alphaMultiplier) {
		// Only the top byte changes; e.g. alpha 160 at multiplier 0.5 becomes 80 with the RGB
		// kept, and the clamps keep it within 0–255.
		float multiplier = Math.max(0.0f, Math.min(1.0f, alphaMultiplier));
		int alpha = (color >>> 24) & 0xFF;
		int faded = Math.max(0, Math.min(255, Math.round(alpha * multiplier)));
		return (color & 0x00FFFFFF) | (faded << 24);
	}
}
