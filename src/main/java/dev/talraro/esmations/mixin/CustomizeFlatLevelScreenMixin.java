/*
 * Delays flat-layer removal on class_413 until the row's removal animation finishes. A call to
 * method_20093 is cancelled, and the selected entry and button are kept while
 * WorldGenEntryAnimations animates the entry. Each render checks removalComplete, then reselects
 * that entry and replays method_20093 through the invoker with the bypass flag set, so the HEAD
 * hook lets the replay through. Only one removal is pending at a time.
 */
package dev.talraro.esmations.mixin;

import dev.talraro.esmations.animation.FlatLayerRemovalAccess;
import dev.talraro.esmations.animation.WorldGenAnimatedListAccess;
import dev.talraro.esmations.animation.WorldGenEntryAnimations;
import dev.talraro.esmations.config.EsmationsConfig;

import net.minecraft.class_332;
import net.minecraft.class_350;
import net.minecraft.class_364;
import net.minecraft.class_413;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_413.class)
public abstract class CustomizeFlatLevelScreenMixin implements FlatLayerRemovalAccess {
	/**
	 * The button that interceptRemoveLayer compares incoming presses against.
	 */
	@Shadow
	private class_4185 field_2421;

	/**
	 * The entry being animated out, or null when no removal is pending.
	 */
	@Unique
	private Object esmations$removingEntry;
	@Unique
	private class_4185 esmations$pendingRemoveButton;
	/**
	 * True only while the deferred replay runs.
	 */
	@Unique
	private boolean esmations$bypassRemoveAnimation;

	@Inject(method = "method_20093", at = @At("HEAD"), cancellable = true)
	private void esmations$animateLayerRemoval(class_4185 button, CallbackInfo ci) {
		// With the animation off, during the replay, or with nothing selected, the original
		// removal runs immediately.
		if (!EsmationsConfig.superflatDeleteAnimation() || this.esmations$bypassRemoveAnimation) return;
		final Object selected = esmations$selectedWorldGenEntry();
		if (selected == null) return;
		// A press during a pending removal is cancelled and dropped; only the first selection is
		// kept.
		if (this.esmations$removingEntry == null) {
			this.esmations$removingEntry = selected;
			this.esmations$pendingRemoveButton = button;
			WorldGenEntryAnimations.beginRemoval(selected);
		}
		ci.cancel();
	}

	/**
	 * A press of the remove-layer button starts the same deferred removal; any other press is
	 * left to its button.
	 */
	@Override
	public boolean esmations$interceptRemoveLayer(class_4185 button) {
		if (button != this.field_2421) return false;
		((CustomizeFlatLevelScreenAccessor) this).esmations$invokeRemoveLayer(button);
		return true;
	}

	@Inject(method = "render", at = @At("HEAD"))
	private void esmations$finishLayerRemoval(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
		// Nothing happens until the animation for the pending entry reports completion.
		if (this.esmations$removingEntry == null || !WorldGenEntryAnimations.removalComplete(this.esmations$removingEntry)) return;
		final Object oldEntry = this.esmations$removingEntry;
		final class_4185 button = this.esmations$pendingRemoveButton;
		// State is cleared before the replay, so a re-entrant call sees no pending removal.
		this.esmations$removingEntry = null;
		this.esmations$pendingRemoveButton = null;
		this.esmations$bypassRemoveAnimation = true;
		try {
			// The replay removes the row that animated, even if another was selected meanwhile.
			esmations$selectWorldGenEntry(oldEntry);
			((CustomizeFlatLevelScreenAccessor) this).esmations$invokeRemoveLayer(button);
		} finally {
			// The bypass flag and the animation state are reset even if the replay throws.
			this.esmations$bypassRemoveAnimation = false;
			WorldGenEntryAnimations.clearRemoval(oldEntry);
		}
	}

	/**
	 * Uses the first child that is both WorldGenAnimatedListAccess and class_350, then stops.
	 * method_25313 is called only if that list still contains the entry.
	 */
	@Unique
	@SuppressWarnings({"unchecked", "rawtypes"})
	private void esmations$selectWorldGenEntry(Object entry) {
		for (final class_364 element : ((class_437) (Object) this).method_25396()) {
			if (element instanceof WorldGenAnimatedListAccess && element instanceof class_350 list) {
				if (list.method_25396().contains(entry)) list.method_25313((class_350.class_351) entry);
				return;
			}
		}
	}

	/**
	 * Returns method_25334 of the first matching list, or null when there is none.
	 */
	@Unique
	private Object esmations$selectedWorldGenEntry() {
		final class_437 screen = (class_437) (Object) this;
		for (final class_364 element : screen.method_25396()) {
			if (element instanceof WorldGenAnimatedListAccess && element instanceof class_350<?> list) {
				return list.method_25334();
			}
		}
		return null;
	}
}
