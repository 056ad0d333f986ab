/*
 * Adds several animations to the generic entry list class_350, each switched on by the concrete
 * list type, the current screen and config flags. These include reorder drag motion for class_528
 * and class_4267 lists, favorite stars, last-played labels and section headings, gliding selection
 * outlines, a moved and faded scrollbar on the stats screen's selected list, and a damped-spring
 * scroll. Row positions all pass through the row-top method method_25337, whose getRowTop
 * injections add label gaps, section gaps and selection spacing. Hit tests, drawing and the
 * getMaxPosition injections read back or mirror those shifted tops. Scroll state lives in the
 * unique fields: wheel and setScrollAmount calls move a target, and each renderWidget call steps a
 * spring toward it.
 */
package dev.talraro.esmations.mixin;

import dev.talraro.esmations.animation.EntryFavorites;
import dev.talraro.esmations.animation.FavoriteSections;
import dev.talraro.esmations.animation.FavoriteStarAnimation;
import dev.talraro.esmations.animation.LanguageSelectionOutline;
import dev.talraro.esmations.animation.LastPlayedLabels;
import dev.talraro.esmations.animation.RecentWorldBadge;
import dev.talraro.esmations.animation.ResourcePackAnimations;
import dev.talraro.esmations.animation.ResourcePackMoveAccess;
import dev.talraro.esmations.animation.ResourcePackSelectionOutline;
import dev.talraro.esmations.animation.ScrollPolicy;
import dev.talraro.esmations.animation.ServerReorderListAccess;
import dev.talraro.esmations.animation.ServerReorderMotion;
import dev.talraro.esmations.animation.StatsCategoryAnimations;
import dev.talraro.esmations.animation.WorldEntryAnimationAccess;
import dev.talraro.esmations.animation.WorldGenAnimatedListAccess;
import dev.talraro.esmations.animation.WorldGenEntryAnimationAccess;
import dev.talraro.esmations.animation.WorldGenEntryAnimations;
import dev.talraro.esmations.animation.WorldGenSelectionOutline;
import dev.talraro.esmations.animation.WorldReorderEntryAccess;
import dev.talraro.esmations.animation.WorldReorderLayoutAccess;
import dev.talraro.esmations.animation.WorldReorderListAccess;
import dev.talraro.esmations.animation.WorldReorderMotion;
import dev.talraro.esmations.animation.WorldSelectionOutline;
import dev.talraro.esmations.config.EsmationsConfig;

import net.minecraft.class_1074;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_350;
import net.minecraft.class_426;
import net.minecraft.class_4267;
import net.minecraft.class_447;
import net.minecraft.class_500;
import net.minecraft.class_521;
import net.minecraft.class_526;
import net.minecraft.class_528;
import net.minecraft.class_5375;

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

/**
 * Implements WorldReorderLayoutAccess so reorder code can read row tops, row height and viewport
 * bounds. The row tops it hands out already carry every offset the getRowTop injections below add.
 */
@Mixin(class_350.class)
public abstract class EntryListWidgetMixin implements WorldReorderLayoutAccess {
	/**
	 * Row-top lookup for an index. The getRowTop injections in this mixin add label, section and
	 * selection offsets to what it returns.
	 */
	@Shadow
	protected abstract int method_25337(int index);

	/**
	 * Used here as the scrollbar's left x. Hit tests treat x at or past it as outside the rows,
	 * and the stats scrollbar moves around this x plus 3.
	 */
	@Shadow
	protected abstract int method_25329();
	/**
	 * Row height. Several places treat field_22741 - 4 as the visible part of a row, kept at least
	 * 1.
	 */
	@Shadow @Final
	protected int field_22741;
	/**
	 * The two texture ids the drawGuiTexture redirects move and fade; every other texture draws
	 * untouched.
	 */
	@Shadow @Final private static class_2960 field_45908;
	@Shadow @Final private static class_2960 field_49477;
	/**
	 * Checked by the scroll code: while true, setScrollAmount is left alone, and the mouseDragged
	 * RETURN hook copies the live scroll into the target.
	 */
	@Shadow
	private boolean field_22750;
	/**
	 * Scroll position the spring moves toward, kept within 0 and method_25331() by
	 * esmations$clamp.
	 */
	@Unique private double esmations$targetScroll;
	/**
	 * Spring speed in scroll units per second, because render multiplies it by a step measured in
	 * seconds.
	 */
	@Unique private double esmations$velocity;
	/**
	 * System.nanoTime of the last spring step. Zero means no step yet, so the next frame uses a
	 * 1/60 s step.
	 */
	@Unique private long esmations$lastFrameAt;
	/**
	 * False until the first wheel event or render copies the live scroll into the target. Until
	 * then setScrollAmount calls pass through untouched.
	 */
	@Unique private boolean esmations$initialized;
	/**
	 * Raised only while render writes its own spring result, so esmations$setScrollAmount does not
	 * turn that write into a new target.
	 */
	@Unique private boolean esmations$bypassSet;

	/**
	 * Viewport top and bottom, used for clipping, label fitting, hit tests and the stats scrollbar
	 * centre.
	 */
	@Unique
	private int esmations$listTop() { return ((class_350<?>) (Object) this).method_46427(); }
	@Unique
	private int esmations$listBottom() { return ((class_350<?>) (Object) this).method_55443(); }
	/**
	 * Forwards to the shifted row tops and row height, so reorder layout sees the same geometry
	 * that is drawn and hit-tested.
	 */
	@Override public int esmations$getWorldRowTop(int index) { return method_25337(index); }
	@Override public int esmations$getWorldItemHeight() { return field_22741; }
	@Override public int esmations$getWorldListTop() { return esmations$listTop(); }
	@Override public int esmations$getWorldListBottom() { return esmations$listBottom(); }

	/**
	 * Client-only drag motion.
	 *
	 * <p>{@link class_350#renderList} calls
	 * {@link class_350#renderEntry(class_332, int, int, float, int, int, int, int, int, int)} with
	 * each row's raw layout top. We replace only that final Y-coordinate argument for the
	 * world and server lists. The displayed position is an interpolation between layout slots;
	 * no entries or selection are altered.
	 */
	@ModifyArg(
			method = "renderList",
			at = @At(
					value = "INVOKE",
					target = "Lnet/minecraft/client/gui/widget/EntryListWidget;" +
							"renderEntry(Lnet/minecraft/client/gui/DrawContext;" +
							"IIFIIIII)V"
			),
			index = 6
	)
	private int esmations$animateReorderingRows(int y) {

	    // With no row at y, renderY receives -1 and gives the raw y back.
	    if ((Object) this instanceof class_528 worlds) {
	    	// Matches the raw y back to its row, then lets the world reorder motion return the
	    	// animated y for that row.
	    	return ((WorldReorderListAccess) worlds).esmations$getWorldReorder().renderY(esmations$indexForY(y), y);
	    }
	    // Server lists take the same path through their own ServerReorderMotion.
	    if ((Object) this instanceof class_4267 servers) {
	    	return ((ServerReorderListAccess) servers).esmations$getServerReorder().renderY(esmations$indexForY(y), y);
	    }

	    // Every other list keeps the vanilla y.
	    return y;
	}
	/**
	 * The incoming y came from method_25337, which already includes every getRowTop offset added
	 * below, so an equal row top gives back the row index. The first row with an equal top wins;
	 * with none, -1.
	 */
	@Unique
	private int esmations$indexForY(int y) {
	    // Each rendered row scans the whole entry list here, so one frame does work proportional
	    // to the square of the entry count.
	    class_350<?> list = (class_350<?>) (Object) this;
	    for (int i = 0; i < list.method_25396().size(); i++) {
	        if (method_25337(i) == y) return i;
	    }
	    return -1;
	}

	/**
	 * The grabbed row is not supposed to remain in its layout place while its
	 * pointer-following ghost is drawn. Canceling here skips only its
	 * layout draw; the ghost is drawn after the list by {@link #esmations$drawDraggedRowLast}.
	 */
	@Inject(
			method = "renderEntry",
			at = @At("HEAD"),
			cancellable = true
	)
	private void esmations$hideDraggedRow(
			class_332 context,
			int mouseX,
			int mouseY,
			float delta,
			int index,
			int x,
			int y,
			int entryWidth,
			int entryHeight,
			CallbackInfo ci
	) {
	    // A row that is held or still returning is skipped in its layout slot, for both list
	    // kinds.
	    if ((Object) this instanceof class_528 worlds &&
	            (((WorldReorderListAccess) worlds)
	                    .esmations$getWorldReorder().isHeld(index) ||
	             ((WorldReorderListAccess) worlds)
	                    .esmations$getWorldReorder().isReturning(index))) {

	        // Cancelling at HEAD skips only this one renderEntry call; renderList goes on to the
	        // next row.
	        ci.cancel();
	    }
	    // A separate check rather than an else; an instance matches only one of the two types, so
	    // at most one branch cancels.
	    if ((Object) this instanceof class_4267 servers &&
		        (((ServerReorderListAccess) servers).esmations$getServerReorder().isHeld(index) ||
		         ((ServerReorderListAccess) servers).esmations$getServerReorder().isReturning(index))) {
		    ci.cancel();
	    }
	}

	/**
	 * Runs before any row is drawn, so renderY and isHeld read state prepared for this frame.
	 */
	@Inject(method = "renderList", at = @At("HEAD"))
	private void esmations$prepareReorders(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
		if ((Object) this instanceof class_528 worlds) {
			((WorldReorderListAccess) worlds).esmations$getWorldReorder().beforeRender();
		} else if ((Object) this instanceof class_4267 servers) {
			((ServerReorderListAccess) servers).esmations$getServerReorder().beforeRender();
		}
	}

	/**
	 * At TAIL the held ghost is drawn after every row, so it paints over the rows it passes.
	 */
	@Inject(method = "renderList", at = @At("TAIL"))
	private void esmations$drawDraggedRowLast(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
		if ((Object) this instanceof class_528 worlds) {
			((WorldReorderListAccess) worlds).esmations$getWorldReorder().renderHeld(context, mouseX, mouseY, delta);
		} else if ((Object) this instanceof class_4267 servers) {
			((ServerReorderListAccess) servers).esmations$getServerReorder().renderHeld(context, mouseX, mouseY, delta);
		}
	}

	/** Record a press on a world or server list, but let vanilla handle selection. */
	@Inject(method = "mouseClicked", at = @At("HEAD"))
	private void esmations$detectReorderPress(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
		// No return value is set, so vanilla's mouseClicked still runs and selects the pressed
		// row.
		if ((Object) this instanceof class_528 worlds) {
			((WorldReorderListAccess) worlds).esmations$getWorldReorder().mousePressed(mouseX, mouseY, button);
		} else if ((Object) this instanceof class_4267 servers) {
			((ServerReorderListAccess) servers).esmations$getServerReorder().mousePressed(mouseX, mouseY, button);
		}
	}

	/** Animate while dragging; no list-content mutation occurs here. */
	@Inject(method = "mouseDragged", at = @At("HEAD"), cancellable = true)
	private void esmations$dragReorderRow(double mouseX, double mouseY, int button, double deltaX, double deltaY, CallbackInfoReturnable<Boolean> cir) {
		// When the reorder motion takes the drag, setting the return value cancels vanilla's drag
		// handling, including its scrollbar drag.
		if ((Object) this instanceof class_528 worlds && ((WorldReorderListAccess) worlds).esmations$getWorldReorder().mouseDragged(mouseX, mouseY, button)) {
			cir.setReturnValue(true);
		} else if ((Object) this instanceof class_4267 servers && ((ServerReorderListAccess) servers).esmations$getServerReorder().mouseDragged(mouseX, mouseY, button)) {
			cir.setReturnValue(true);
		}
	}

	/** Finish a drag; when the reorder motion consumes the release, vanilla does not see it. */
	@Inject(method = "mouseReleased", at = @At("HEAD"), cancellable = true)
	private void esmations$releaseReorderRow(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
		// A release not taken by the reorder motion leaves cir untouched, so vanilla handles it as
		// usual.
		if ((Object) this instanceof class_528 worlds && ((WorldReorderListAccess) worlds).esmations$getWorldReorder().mouseReleased(mouseX, mouseY, button)) {
			cir.setReturnValue(true);
		} else if ((Object) this instanceof class_4267 servers && ((ServerReorderListAccess) servers).esmations$getServerReorder().mouseReleased(mouseX, mouseY, button)) {
			cir.setReturnValue(true);
		}
	}


	// === Favorites and last-played labels ===

	@Unique private boolean esmations$isTracked(Object entry) {
		// Only entries of these two types get a label gap, a star and section placement; other
		// entries in the same list are skipped everywhere below.
		return entry instanceof class_528.class_4272 || entry instanceof class_4267.class_4270;
	}

	/**
	 * World favorites are looked up by the entry's world directory, server favorites by
	 * method_20133() of the server entry.
	 */
	@Unique private boolean esmations$isFavorite(Object entry) {
		return (entry instanceof WorldReorderEntryAccess world &&
				EntryFavorites.world(world.esmations$getWorldDirectory())) ||
				(entry instanceof class_4267.class_4270 server &&
						EntryFavorites.server(server.method_20133()));
	}

	/**
	 * Untracked entries give an empty label, which also places the star flush at the row's left
	 * edge.
	 */
	@Unique private String esmations$visitLabel(Object entry) {
		if (entry instanceof WorldReorderEntryAccess world)
			return RecentWorldBadge.label(world.esmations$getWorldDirectory());
		if (entry instanceof class_4267.class_4270 server)
			return LastPlayedLabels.server(server.method_20133());
		return "";
	}

	/** Index of the first non-favorite entry that follows a favorite, or -1. */
	@Unique private int esmations$firstOther() {
		class_350<?> list = (class_350<?>) (Object) this;
		boolean seenFavorite = false;
		for (int i = 0; i < list.method_25396().size(); i++) {
			Object entry = list.method_25396().get(i);
			if (!esmations$isTracked(entry)) continue;
			if (esmations$isFavorite(entry)) {
				seenFavorite = true;
			} else if (seenFavorite) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * True as soon as one tracked entry is a favorite. Empty lists give false.
	 */
	@Unique private boolean esmations$hasFavorites() {
		class_350<?> list = (class_350<?>) (Object) this;
		for (Object entry : list.method_25396()) {
			if (esmations$isTracked(entry) && esmations$isFavorite(entry)) return true;
		}
		return false;
	}

	/**
	 * The first tracked entry whether or not it is a favorite. Callers place the favorites heading
	 * above it.
	 */
	@Unique private int esmations$firstTracked() {
		class_350<?> list = (class_350<?>) (Object) this;
		for (int i = 0; i < list.method_25396().size(); i++) {
			if (esmations$isTracked(list.method_25396().get(i))) return i;
		}
		return -1;
	}

	/** Reserve label rows and section openings for every real hit test and Y position. */
	@Inject(method = "getRowTop", at = @At("RETURN"), cancellable = true)
	private void esmations$spaceForVisitAndSections(int index, CallbackInfoReturnable<Integer> cir) {
		// Other list types keep vanilla row tops.
		if (!((Object) this instanceof class_528) && !((Object) this instanceof class_4267)) return;
		class_350<?> list = (class_350<?>) (Object) this;
		// Every tracked row up to and including this one gets an 18px label gap above it.
		int extra = 0;
		// The bound on size keeps an index past the end from throwing. Example: index 2 with
		// entries 0 to 2 all tracked adds 54.
		for (int i = 0; i <= index && i < list.method_25396().size(); i++) {
			if (esmations$isTracked(list.method_25396().get(i))) extra += 18;
		}
		// Per-list heading state, also used by getMaxPosition and the label drawing so all three
		// agree on gap sizes.
		FavoriteSections sections = FavoriteSections.of(this);
		// Reserve each opening while its heading animates in and out.
		int firstFavorite = esmations$firstTracked();
		int firstOther = esmations$firstOther();
		// Example: with firstFavorite 0 and firstOther 3, row 2 gets only the favorites gap, while
		// row 4 gets both gaps.
		if (firstFavorite >= 0 && index >= firstFavorite) extra += sections.favoriteGap();
		if (firstOther >= 0 && index >= firstOther) extra += sections.otherGap();
		// Setting a value returns at once, so the selection spacing below is added here first.
		esmations$spaceSelectedWorld(index, cir);
		esmations$spaceSelectedServer(index, cir);
		// The return value read here already holds any selection offset set just above, so the
		// label and section offsets stack on it.
		if (extra != 0) cir.setReturnValue(cir.getReturnValue() + extra);
	}

	/**
	 * The scrollable height must include the vertical space added for every
	 * labeled entry and both section openings.
	 */
	@Inject(method = "getMaxPosition", at = @At("RETURN"), cancellable = true)
	private void esmations$spaceForVisitAndSectionsBottom(CallbackInfoReturnable<Integer> cir) {
		// Must match the offsets getRowTop adds, or the last rows cannot be scrolled into view.
		if (!((Object) this instanceof class_528) && !((Object) this instanceof class_4267)) return;
		class_350<?> list = (class_350<?>) (Object) this;
		int count = 0;
		for (Object entry : list.method_25396()) {
			if (esmations$isTracked(entry)) count++;
		}
		FavoriteSections sections = FavoriteSections.of(this);
		// This always adds both gaps plus 18px per tracked entry. That equals the offset the last
		// row gets in getRowTop when it sits at or after both section starts. Setting a value
		// returns at once, so the selection's 6 px is added here first.
		esmations$extendServerListForSelection(cir);
		esmations$extendWorldListForSelection(cir);
		// Example: five tracked rows with gaps of 10 and 12 raise the max by 90 + 22 = 112.
		cir.setReturnValue(cir.getReturnValue() + count * 18 + sections.favoriteGap() + sections.otherGap());
	}

	/** Advance the section-heading animations before the list renders. */
	@Inject(method = "renderList", at = @At("HEAD"))
	private void esmations$updateSectionMotion(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
		if (!((Object) this instanceof class_528) && !((Object) this instanceof class_4267)) return;
		// The section animation is told whether a favorites section and a following other section
		// exist, so headings fade out when favorites are cleared.
		FavoriteSections.of(this).update(esmations$hasFavorites(), esmations$firstOther() >= 0);
	}

	/**
	 * Draw each row's last-played label, favorite star and section headings
	 * inside the gap reserved above the row.
	 */
	@Inject(method = "renderList", at = @At("TAIL"))
	private void esmations$renderVisitsAndSections(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
		if (!((Object) this instanceof class_528) && !((Object) this instanceof class_4267)) return;
		// Text drawing needs the client's text renderer, so nothing is drawn without a client.
		class_310 client = class_310.method_1551();
		if (client == null) return;
		class_350<?> list = (class_350<?>) (Object) this;
		FavoriteSections sections = FavoriteSections.of(this);
		// Same two section starts that getRowTop used, so headings sit in the gaps reserved there.
		int firstFavorite = esmations$firstTracked();
		int firstOther = esmations$firstOther();
		// Clip to the list's viewport, widened horizontally so labels are not cut at the sides.
		context.method_44379(list.method_25342() - 9, esmations$listTop(), list.method_31383() + 9, esmations$listBottom());
		for (int i = 0; i < list.method_25396().size(); i++) {
			Object entry = list.method_25396().get(i);
			if (!esmations$isTracked(entry)) continue;
			// Starts from the shifted layout top, then follows the reorder motion so a label moves
			// with a row being displaced by a drag.
			int rowTop = method_25337(i);
	        boolean held = false;
	        // The world branch applies to every tracked row, while the server branch also needs
	        // the entry to be a server entry.
	        if ((Object)this instanceof class_528 worlds) {

	            WorldReorderMotion reorder =
	                    ((WorldReorderListAccess)worlds)
	                            .esmations$getWorldReorder();

	            held =
	                    reorder.isHeld(i) ||
	                    reorder.isReturning(i);

	            if (!held) {
	                rowTop = reorder.renderY(i, rowTop);
	            }
	        } else if (entry instanceof class_4267.class_4270 && (Object) this instanceof class_4267 servers) {
	        	ServerReorderMotion reorder = ((ServerReorderListAccess) servers).esmations$getServerReorder();
	        	held = reorder.isHeld(i) || reorder.isReturning(i);
	        	if (!held) rowTop = reorder.renderY(i, rowTop);
	        }
	        // Held or returning rows drop their label, star and any heading, since their ghost is
	        // drawn separately.
	        if (held) {
		        continue;
		    }
			// The label sits inside the 18 px gap above the row. Example: rowTop 100 puts the
			// label at 86, and its 9 px of glyph height end at 95.
			int labelY = rowTop - 14;
			int x = list.method_25342() + 1;
			String label = esmations$visitLabel(entry);
			// Only draw a label whose full glyph height fits inside the list.
			if (labelY >= esmations$listTop() && labelY + 9 < esmations$listBottom()) {
				if (!label.isEmpty())
					context.method_25303(client.field_1772, label, x, labelY, 0xFFE0E0E0);
				// The star follows the label's width plus a 7 px gap. The click hit test repeats
				// this sum, so both must change together.
				int starX = x + client.field_1772.method_1727(label)
						+ (label.isEmpty() ? 0 : 7);
				FavoriteStarAnimation.draw(context, client.field_1772, entry, starX,
						labelY, esmations$isFavorite(entry));
			}
			// Section headings fade and slide in above the first row of each section.
			if (i == firstFavorite && sections.favoriteAlpha() > 0.003F) {
				int alphaByte = Math.min(255, Math.round(sections.favoriteAlpha() * 255));
				context.method_25303(client.field_1772,
						class_1074.method_4662("esmations.section.favorites"),
						x, labelY - 20 + Math.round(7 * (1.0F - sections.favoriteAlpha())),
						(alphaByte << 24) | 0xF4F4F4);
			}
			// Below 0.003 the heading would round to an invisible colour, so it is not drawn.
			if (i == firstOther && sections.otherAlpha() > 0.003F) {
				int alphaByte = Math.min(255, Math.round(sections.otherAlpha() * 255));
				// The heading text key depends on the list type.
				context.method_25303(client.field_1772,
						(Object) this instanceof class_528
								? class_1074.method_4662("esmations.section.other_worlds")
								: class_1074.method_4662("esmations.section.other_servers"),
						x, labelY - 20 + Math.round(7 * (1.0F - sections.otherAlpha())),
						(alphaByte << 24) | 0xF4F4F4);
			}
		}
		// Pops the viewport scissor pushed before the loop.
		context.method_44380();
	}

	/**
	 * Keep clicks on the visible rows, not on the label space above them.
	 * The bottom boundary follows vanilla's dead zone, so a cursor over a label
	 * does not select the row beneath it.
	 */
	@Inject(method = "getEntryAtPosition", at = @At("HEAD"), cancellable = true)
	private void esmations$hitTestSpacedEntries(double mouseX, double mouseY, CallbackInfoReturnable<Object> cir) {
		// Other list types use vanilla hit testing.
		if (!((Object) this instanceof class_528) && !((Object) this instanceof class_4267)) return;
		class_350<?> list = (class_350<?>) (Object) this;
		// Points left or right of the rows, at or past the scrollbar x, or outside the viewport
		// select nothing.
		if (mouseX < list.method_25342() || mouseX > list.method_31383() || mouseX >= method_25329() || mouseY < esmations$listTop() || mouseY > esmations$listBottom()) {
			cir.setReturnValue(null);
			return;
		}
		for (int i = 0; i < list.method_25396().size(); i++) {
			int rowTop = method_25337(i);
			// Only the drawn part of a row counts. Example: rowTop 100 and row height 36 hit y 100
			// through 131; the label gap above matches no row.
			if (mouseY >= rowTop && mouseY < rowTop + field_22741 - 4) {
				cir.setReturnValue(list.method_25396().get(i));
				return;
			}
		}
		cir.setReturnValue(null);
	}

	/** Toggle a favorite when its star is clicked. */
	@Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
	private void esmations$clickFavoriteStar(double x, double y, int button, CallbackInfoReturnable<Boolean> cir) {
		// Only the left button (0) can toggle a star, and only on the two tracked list types.
		if (button != 0 || !((Object) this instanceof class_528) && !((Object) this instanceof class_4267)) return;
		class_350<?> list = (class_350<?>) (Object) this;
		for (int i = 0; i < list.method_25396().size(); i++) {
			Object entry = list.method_25396().get(i);
			if (!esmations$isTracked(entry)) continue;
			String label = esmations$visitLabel(entry);
			class_310 client = class_310.method_1551();
			if (client == null) return;
			// Same star x as the label drawing: label width plus 7, or flush when the label is
			// empty.
			int starX = list.method_25342() + 1
					+ client.field_1772.method_1727(label)
					+ (label.isEmpty() ? 0 : 7);
			// Star y matches labelY in rendering, 14 px above the row top.
			int starY = method_25337(i) - 14;
			// A click outside the viewport's height returns without a value, so vanilla still
			// handles it.
			if (y < esmations$listTop() || y >= esmations$listBottom()) return;
			// The hit box runs from 2 px left to 13 px right of starX and from 3 px above to 11 px
			// below starY. Example: starX 50 and starY 86 accept x 48 to 63 and y 83 to 97.
			if (x < starX - 2 || x > starX + 13 || y < starY - 3 || y > starY + 11) continue;
			if (entry instanceof WorldReorderEntryAccess world && (Object) this instanceof class_528 worlds) {
				// Each toggle tells that list's reorder motion that the favorites changed.
				EntryFavorites.toggleWorld(world.esmations$getWorldDirectory());
				((WorldReorderListAccess) worlds).esmations$getWorldReorder().favoriteChanged();
			} else if (entry instanceof class_4267.class_4270 server && (Object) this instanceof class_4267 servers) {
				EntryFavorites.toggleServer(server.method_20133());
				((ServerReorderListAccess) servers).esmations$getServerReorder().favoriteChanged();
			}
			// isFavorite is read after the toggle, so the animation gets the new state.
			FavoriteStarAnimation.clicked(entry, esmations$isFavorite(entry));
			// Returning true cancels vanilla's click, so a star press does not also select the
			// row.
			cir.setReturnValue(true);
			return;
		}
	}

	/**
	 * Every drawGuiTexture call of this shape in renderWidget passes here. require = 0 lets the
	 * mixin load even if the call is not found.
	 */
	@Redirect(method = "renderWidget", at = @At(value = "INVOKE",
			target = "Lnet/minecraft/client/gui/DrawContext;" +
					"drawGuiTexture(Lnet/minecraft/util/Identifier;IIII)V"),
			require = 0)
	private void esmations$moveStatsScrollbarFill(
			class_332 context, class_2960 textureId,
			int x, int y, int width, int height) {
		var snapshot = esmations$scrollbarSample();
		// Other textures, and lists outside the stats animation (IDENTITY sample), draw exactly as
		// vanilla would.
		if ((!field_45908.equals(textureId) &&
						!field_49477.equals(textureId)) ||
				snapshot == StatsCategoryAnimations.Sample.IDENTITY) {
			context.method_52706(textureId, x, y, width, height);
			return;
		}
		esmations$drawMovedScrollbarTexture(
				context, textureId, x, y, 0,
				width, height, false, snapshot);
	}

	/**
	 * Same as the four-int variant, but for the overload that also takes a depth value.
	 */
	@Redirect(method = "renderWidget", at = @At(value = "INVOKE",
			target = "Lnet/minecraft/client/gui/DrawContext;" +
					"drawGuiTexture(Lnet/minecraft/util/Identifier;IIIII)V"),
			require = 0)
	private void esmations$moveStatsScrollbarDepth(
			class_332 context, class_2960 textureId,
			int x, int y, int z, int width, int height) {
		var snapshot = esmations$scrollbarSample();
		if ((!field_45908.equals(textureId) &&
						!field_49477.equals(textureId)) ||
				snapshot == StatsCategoryAnimations.Sample.IDENTITY) {
			context.method_52707(
					textureId, x, y, z, width, height);
			return;
		}
		esmations$drawMovedScrollbarTexture(
				context, textureId, x, y, z,
				width, height, true, snapshot);
	}

	/**
	 * Catches every fill in renderWidget, not only scrollbar fills, so the column test below
	 * decides which fills move.
	 */
	@Redirect(method = "renderWidget", at = @At(value = "INVOKE",
			target = "Lnet/minecraft/client/gui/DrawContext;" +
					"fill(IIIII)V"),
			require = 0)
	private void esmations$moveStatsScrollbarRectangle(
			class_332 context,
			int x1, int y1, int x2, int y2, int color) {
		var snapshot = esmations$scrollbarSample();
		int scrollbarX = method_25329();
		// Only rectangles inside the scrollbar column move with the scrollbar.
		boolean scrollbarRectangle = x1 >= scrollbarX - 2 && x1 <= scrollbarX + 6 &&
				x2 > x1 && x2 <= scrollbarX + 9 &&
				y2 > y1 && y1 >= esmations$listTop() && y2 <= esmations$listBottom();
		if (scrollbarRectangle &&
				snapshot != StatsCategoryAnimations.Sample.IDENTITY) {
			// A fully faded scrollbar draws nothing at all.
			if (snapshot.alpha() <= 0.001F) return;
			int[] drawn = esmations$moveScrollbarRectangle(
					x1, y1, x2, y2, snapshot);
			// Example: source alpha 255 and sample alpha 0.5 give 128; the RGB bits are kept.
			int originalAlpha = color >>> 24;
			int newAlpha = Math.min(255, Math.max(0,
					Math.round(originalAlpha * snapshot.alpha())));
			context.method_25294(
					drawn[0], drawn[1], drawn[2], drawn[3],
					(newAlpha << 24) | (color & 0xFFFFFF));
			return;
		}
		// All other fills, and scrollbar fills with no animation, draw unchanged.
		context.method_25294(x1, y1, x2, y2, color);
	}

	@Unique
	private StatsCategoryAnimations.Sample
	esmations$scrollbarSample() {
		// A sample is taken only when the current screen is class_447 and its selected stat list
		// is this very list; every other case returns IDENTITY, which callers compare by
		// reference.
		var client = class_310.method_1551();
		return client != null &&
				client.field_1755 instanceof class_447 stats &&
				((StatsScreenAccessor) stats)
						.esmations$getSelectedStatList()
						== (Object) this
				? StatsCategoryAnimations.sampleCurrent()
				: StatsCategoryAnimations.Sample.IDENTITY;
	}

	@Unique
	private int[] esmations$moveScrollbarRectangle(
			int x1, int y1, int x2, int y2,
			StatsCategoryAnimations.Sample snapshot) {
		// Scaling is centred on the scrollbar column's middle (x + 3) and the viewport's vertical
		// middle, then shifted by the sample offset.
		float gripCenterX = method_25329() + 3.0F;
		float gripCenterY =
				(esmations$listTop() +
						esmations$listBottom()) * 0.5F;
		int newX1 = Math.round(gripCenterX + snapshot.x() +
				(x1 - gripCenterX) * snapshot.scale());
		int newX2 = Math.round(gripCenterX + snapshot.x() +
				(x2 - gripCenterX) * snapshot.scale());
		// Example: viewport 32 to 232 gives centre 132. y1 52, scale 0.5 and offset 10 give 132 +
		// 10 - 40 = 102.
		int newY1 = Math.round(gripCenterY + snapshot.y() +
				(y1 - gripCenterY) * snapshot.scale());
		int newY2 = Math.round(gripCenterY + snapshot.y() +
				(y2 - gripCenterY) * snapshot.scale());
		// A scale near zero could collapse an edge, so each axis is kept at least 1 px wide.
		if (newX2 <= newX1) newX2 = newX1 + 1;
		if (newY2 <= newY1) newY2 = newY1 + 1;
		return new int[] { newX1, newY1, newX2, newY2 };
	}

	@Unique
	private void esmations$drawMovedScrollbarTexture(
			class_332 context,
			class_2960 textureId,
			int x, int y, int z, int width, int height,
			boolean withDepth,
			StatsCategoryAnimations.Sample snapshot
	) {
		// Skipped when fully faded, like the rectangle path.
		if (snapshot.alpha() <= 0.001F) return;
		int[] drawn = esmations$moveScrollbarRectangle(
				x, y, x + width, y + height, snapshot);
		context.method_51452();
		// The shader tint carries the fade for this one texture draw.
		context.method_51422(
				1.0F, 1.0F, 1.0F, snapshot.alpha());
		// Picks the overload matching the redirected call, so the depth value is passed only where
		// vanilla passed one.
		if (withDepth) {
			context.method_52707(
					textureId,
					drawn[0], drawn[1], z,
					drawn[2] - drawn[0],
					drawn[3] - drawn[1]);
		} else {
			context.method_52706(
					textureId,
					drawn[0], drawn[1],
					drawn[2] - drawn[0],
					drawn[3] - drawn[1]);
		}
		context.method_51452();
		// Restores an opaque white tint so later draws are not faded.
		context.method_51422(1.0F, 1.0F, 1.0F, 1.0F);
	}

	/**
	 * Animate the language list's selection highlight in layout space. Only the
	 * highlight's Y argument is transformed, so clicks and clipping keep the
	 * positions computed by vanilla.
	 */
	@ModifyArg(
			method = "renderEntry",
			at = @At(value = "INVOKE",
					target = "Lnet/minecraft/client/gui/widget/EntryListWidget;" +
							"drawSelectionHighlight(Lnet/minecraft/client/gui/DrawContext;" +
							"IIIII)V"),
			index = 1
	)
	private int esmations$animateLanguageSelection(int y) {
		// Only the language screen class_426, with language motion enabled, gets an animated
		// highlight y; every other list keeps vanilla's.
		class_310 client = class_310.method_1551();
		if (!EsmationsConfig.languageSelectionMotion() ||
				client == null ||
				!(client.field_1755 instanceof class_426)) return y;
		return LanguageSelectionOutline.animateY(y);
	}

	@Inject(method = "drawSelectionHighlight", at = @At("HEAD"), cancellable = true)
	private void esmations$suppressVanillaSelection(class_332 context, int y, int entryWidth, int entryHeight, int borderColor, int fillColor, CallbackInfo ci) {
		// Keep the smooth outline (see renderList HEAD) but do not let vanilla
		// draw its own outline too (displayed twice).
		if (this instanceof WorldGenAnimatedListAccess && EsmationsConfig.worldGenSelectionMotion()) {
			ci.cancel();
			return;
		}
		class_310 client = class_310.method_1551();
		// World selection motion replaces vanilla's highlight on the class_526 screen and for
		// class_4267 lists on the class_500 screen.
		if (EsmationsConfig.worldSelectionMotion() && client != null && ((client.field_1755 instanceof class_526) || ((Object) this instanceof class_4267 && client.field_1755 instanceof class_500))) { ci.cancel(); return; }
		// Pack lists (class_521) on the class_5375 screen lose vanilla's highlight only while pack
		// motion is enabled.
		if (!EsmationsConfig.packSelectionMotion() ||
				client == null ||
				!(client.field_1755 instanceof class_5375) ||
				!((Object) this instanceof class_521)) return;
		ci.cancel();
	}

	/**
	 * Draw a selection outline that glides and scales between rows, behind the
	 * entries so their bodies paint over it.
	 */
	@Inject(method = "renderList", at = @At("HEAD"))
	private void esmations$renderWorldGenSelectionBehindEntries(
			class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci
	) {
		// Only lists that implement WorldGenAnimatedListAccess, and only with the config flag on.
		if (!EsmationsConfig.worldGenSelectionMotion() ||
				!(this instanceof WorldGenAnimatedListAccess)) return;
		class_350<?> list = (class_350<?>) (Object) this;
		// The outline targets the selected entry's layout row.
		Object selected = list.method_25334();
		int targetY = 0;
		if (selected != null) {
			int index = list.method_25396().indexOf(selected);
			if (index >= 0) targetY = method_25337(index);
		}
		// A selection being removed is reported, so the outline can animate out with it.
		boolean deleting =
				WorldGenEntryAnimations.isRemoving(selected);
		WorldGenSelectionOutline.Sample sample =
				WorldGenSelectionOutline.update(
						list, selected, targetY, deleting);
		// The outline helper decides visibility, for example after its fade-out has finished.
		if (!sample.visible()) return;
		// Follow the selected entry's scale, lift and fade so both indicators
		// move together, scaling from the entry centre.
		float growth = selected instanceof WorldGenEntryAnimationAccess animated
				? animated.esmations$getRenderScale() : 1.0F;
		float riseY = selected instanceof WorldGenEntryAnimationAccess animatedY
				? animatedY.esmations$getRenderOffsetY() : 0.0F;
		float alpha = sample.alpha() *
				(selected instanceof WorldGenEntryAnimationAccess animatedAlpha
						? animatedAlpha.esmations$getVisualAlpha() : 1.0F);
		if (alpha <= 0.001F) return;
		int width = list.method_25322();
		int height = Math.max(1, field_22741 - 4);
		int x = list.method_25342();
		float centerX = x + width * 0.5F;
		float centerY = sample.y() + height * 0.5F + riseY;
		// Half extents scaled about the row centre. Example: width 200 and growth 1.1 give a
		// half-width of 110.
		float w = width * 0.5F * growth;
		float h = height * 0.5F * growth;
		// A 2 px margin on every side. Example: x 10, width 200, growth 1 give left 8 and right
		// 212.
		int left = (int) Math.floor(centerX - w) - 2;
		int right = (int) Math.ceil(centerX + w) + 2;
		int top = (int) Math.floor(centerY - h) - 2;
		int bottom = (int) Math.ceil(centerY + h) + 2;
		// A brighter border when the list has focus (method_25370), grey otherwise.
		int color = list.method_25370() ? 0xFFFFFFFF : 0xFF909090;
		// A border colour rectangle, then a black one inset by 1 px, both faded by alpha, so only
		// a 1 px frame shows before entries paint over the inside.
		context.method_25294(left, top, right, bottom, esmations$withAlpha(color, alpha));
		context.method_25294(left + 1, top + 1, right - 1, bottom - 1, esmations$withAlpha(0xFF000000, alpha));
	}

	/**
	 * Draw the animated world selection rectangle. It is rendered BEFORE entries
	 * (and under their opaque fills), so the selected world's body still paints
	 * over the outline. Skipped while a row is being dragged or returning.
	 */
	@Inject(method = "renderList", at = @At("HEAD"))
	private void esmations$renderWorldSelectionBehindEntries(
			class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci
	) {
		class_310 client = class_310.method_1551();
		if (!EsmationsConfig.worldSelectionMotion() ||
				client == null ||
				!(client.field_1755 instanceof class_526)) {
			return;
		}
		class_350<?> list = (class_350<?>) (Object) this;
		Object stableSelection = list.method_25334();
		// With no current selection, the outline falls back to the screen's cached visible
		// selection so it can keep fading out.
		Object selection = stableSelection != null
				? stableSelection : WorldSelectionOutline.visibleSelection(client.field_1755);
		if (selection == null) return;
		int index = list.method_25396().indexOf(selection);
		if (index < 0) return;
		var reorderMotion =
				((WorldReorderListAccess) this)
						.esmations$getWorldReorder();
		// The outline is hidden for the whole drag and the return glide.
		if (reorderMotion.isDragging() ||
				reorderMotion.isReturning()) return;
		float alpha =
				WorldSelectionOutline.alpha(client.field_1755);
		if (alpha <= 0.001F) return;
		int width = list.method_25322();
		int height = Math.max(1, field_22741 - 4);
		int x = list.method_25342();
		int rawTop = method_25337(index);
		int y = WorldSelectionOutline.animateY(
				client.field_1755, rawTop);
		float scale = selection instanceof WorldEntryAnimationAccess stableMotion
						? stableMotion.esmations$getInteractionScale() : 1.0F;
		float centerX = x + width * 0.5F;
		float centerY = y + height * 0.5F;
		float outlineWidth = width * 0.5F * scale;
		float outlineHeight = height * 0.5F * scale;
		// The box extends 7 px to the left but 2 px on the other sides.
		int left = (int) Math.floor(centerX - outlineWidth) - 7;
		int right = (int) Math.ceil(centerX + outlineWidth) + 2;
		int top = (int) Math.floor(centerY - outlineHeight) - 2;
		int bottom = (int) Math.ceil(centerY + outlineHeight) + 2;
		int color = list.method_25370() ? 0xFFFFFFFF : 0xFF808080;
		context.method_25294(left, top, right, bottom, esmations$withAlpha(color, alpha));
		context.method_25294(left + 1, top + 1, right - 1, bottom - 1, esmations$withAlpha(0xFF000000, alpha));
	}

	@Inject(method = "renderList", at = @At("HEAD"))
	private void esmations$renderServerSelectionBehindEntries(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
		class_310 client = class_310.method_1551();
		if (!EsmationsConfig.worldSelectionMotion() || client == null || !(client.field_1755 instanceof class_500) || !((Object) this instanceof class_4267 servers)) return;
		// Only an active drag hides the server outline; a returning row does not.
		if (((ServerReorderListAccess) servers).esmations$getServerReorder().isDragging()) return;
		class_350<?> list = (class_350<?>) (Object) this;
		// Prefer the current selection; fall back to the visible cache only when
		// there is no current selection.
		Object selected = list.method_25334();
		// The same cache fallback used for worlds.
		if (selected == null) selected = WorldSelectionOutline.visibleSelection(client.field_1755);
		if (selected == null) return;
		int index = list.method_25396().indexOf(selected);
		if (index < 0) return;
		float alpha = WorldSelectionOutline.alpha(client.field_1755);
		if (alpha <= 0.001F) return;
		int y = WorldSelectionOutline.animateY(client.field_1755, method_25337(index));
		// Scale with the selected entry so the outline and entry animate in step.
		float scale = selected instanceof WorldEntryAnimationAccess motion ? motion.esmations$getInteractionScale() : 1.0F;
		int width = list.method_25322(), height = Math.max(1, field_22741 - 4), x = list.method_25342();
		float cx = x + width * 0.5F;
		float cy = y + height * 0.5F;
		// The same geometry as the world outline, including the 7 px left margin.
		int left = (int) Math.floor(cx - width * scale * 0.5F) - 7;
		int right = (int) Math.ceil(cx + width * scale * 0.5F) + 2;
		int top = (int) Math.floor(cy - height * scale * 0.5F) - 2;
		int bottom = (int) Math.ceil(cy + height * scale * 0.5F) + 2;
		context.method_25294(left, top, right, bottom, esmations$withAlpha(list.method_25370() ? 0xFFFFFFFF : 0xFF808080, alpha));
		context.method_25294(left + 1, top + 1, right - 1, bottom - 1, esmations$withAlpha(0xFF000000, alpha));
	}

	@Inject(method = "renderList", at = @At("HEAD"))
	private void esmations$renderPackSelectionBehindEntries(
			class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci
	) {
		class_310 client = class_310.method_1551();
		if (!EsmationsConfig.packSelectionMotion() ||
				client == null ||
				!(client.field_1755 instanceof class_5375) ||
				!((Object) this instanceof class_521)) return;
		// Pack outlines are not scaled; only their y and alpha animate.
		class_350<?> list = (class_350<?>) (Object) this;
		Object selected = list.method_25334();
		int targetY = 0;
		if (selected != null) {
			int index = list.method_25396().indexOf(selected);
			if (index >= 0) targetY = method_25337(index);
		}
		// A selected pack that is pending a move is reported as deleted, so its outline can
		// animate out.
		boolean deleted = selected instanceof ResourcePackMoveAccess pack &&
				ResourcePackAnimations.isPending(pack);
		ResourcePackSelectionOutline.Sample sample =
				ResourcePackSelectionOutline.update(list, selected, targetY, deleted);
		if (!sample.visible()) return;
		int width = list.method_25322();
		int height = Math.max(1, field_22741 - 4);
		int left = list.method_25342() - 2;
		int right = left + width;
		// A 2 px margin above and below the row's visible height.
		int top = sample.y() - 2;
		int bottom = sample.y() + height + 2;
		int color = list.method_25370() ? 0xFFFFFFFF : 0xFF808080;
		context.method_25294(left, top, right, bottom, esmations$withAlpha(color, sample.alpha()));
		context.method_25294(left + 1, top + 1, right - 1, bottom - 1, esmations$withAlpha(0xFF000000, sample.alpha()));
	}

	/**
	 * Reserve room around the selected world. The +3 before and +3 after
	 * distribute its enlarged size equally without drawing any spacer rectangle.
	 */
	@Inject(method = "getRowTop", at = @At("RETURN"), cancellable = true)
	private void esmations$spaceSelectedWorld(int index, CallbackInfoReturnable<Integer> cir) {
		class_310 client = class_310.method_1551();
		if (!EsmationsConfig.worldSelectionMotion() || client == null || !(client.field_1755 instanceof class_526) || !((Object) this instanceof class_528)) return;
		class_350<?> list = (class_350<?>) (Object) this;
		Object selected = list.method_25334();
		if (selected == null) return;
		int selectedIndex = list.method_25396().indexOf(selected);
		if (selectedIndex < 0) return;
		// Example: with the selection at index 2, row 2 moves down 3, rows after it 6, rows before
		// it 0, giving 3 px of room above and below the selection.
		int offset = index == selectedIndex ? 3 : index > selectedIndex ? 6 : 0;
		if (offset != 0) cir.setReturnValue(cir.getReturnValue() + offset);
	}

	@Inject(method = "getRowTop", at = @At("RETURN"), cancellable = true)
	private void esmations$spaceSelectedServer(int index, CallbackInfoReturnable<Integer> cir) {
		class_310 client = class_310.method_1551();
		if (!EsmationsConfig.worldSelectionMotion() || client == null || !(client.field_1755 instanceof class_500) || !((Object) this instanceof class_4267)) return;
		class_350<?> list = (class_350<?>) (Object) this;
		Object selected = list.method_25334();
		// With nothing selected, indexOf(null) finds no entry and the method returns.
		int selectedIndex = list.method_25396().indexOf(selected);
		if (selectedIndex < 0) return;
		int offset = index == selectedIndex ? 3 : index > selectedIndex ? 6 : 0;
		if (offset != 0) cir.setReturnValue(cir.getReturnValue() + offset);
	}

	@Inject(method = "getMaxPosition", at = @At("RETURN"), cancellable = true)
	private void esmations$extendServerListForSelection(CallbackInfoReturnable<Integer> cir) {
		class_310 client = class_310.method_1551();
		if (EsmationsConfig.worldSelectionMotion() && client != null &&
				client.field_1755 instanceof class_500 &&
				(Object) this instanceof class_4267 &&
				((class_350<?>) (Object) this).method_25334() != null) {
			// Matches the 6 px every row after the selected server is pushed down.
			cir.setReturnValue(cir.getReturnValue() + 6);
		}
	}

	/**
	 * Extend the scrollable height by the space reserved around the selected
	 * world in {@link #esmations$spaceSelectedWorld}, so the last world stays reachable.
	 */
	@Inject(method = "getMaxPosition", at = @At("RETURN"), cancellable = true)
	private void esmations$extendWorldListForSelection(CallbackInfoReturnable<Integer> cir) {
		class_310 client = class_310.method_1551();
		if (!EsmationsConfig.worldSelectionMotion() || client == null || !(client.field_1755 instanceof class_526) || !((Object) this instanceof class_528)) return;
		class_350<?> list = (class_350<?>) (Object) this;
		// Adds the same 6 px as the server variant, here for the world list.
		if (list.method_25334() != null) cir.setReturnValue(cir.getReturnValue() + 6);
	}

	/**
	 * Hit-test world and server rows against their shifted row tops, using the
	 * visible row height.
	 */
	@Inject(method = "getEntryAtPosition", at = @At("HEAD"), cancellable = true)
	private void esmations$entryAtAnimatedPosition(
			double mouseX,
			double mouseY,
			CallbackInfoReturnable<Object> cir
	) {
		class_310 client = class_310.method_1551();
		// Applies only to class_528 on class_526 and class_4267 on class_500.
		if (client == null ||
				!((Object) this instanceof class_528 && client.field_1755 instanceof class_526) &&
				!((Object) this instanceof class_4267 && client.field_1755 instanceof class_500)) return;
		class_350<?> list = (class_350<?>) (Object) this;
		if (mouseX < list.method_25342() || mouseX > list.method_31383()) {
			cir.setReturnValue(null);
			return;
		}
		int visibleHeight = Math.max(1, field_22741 - 4);
		for (int i = 0; i < list.method_25396().size(); i++) {
			int top = method_25337(i);
			// Both ends are inclusive. Example: top 100 and row height 36 match y 100 through 132.
			if (mouseY < top || mouseY > top + visibleHeight) continue;
			cir.setReturnValue(list.method_25396().get(i));
			return;
		}
		cir.setReturnValue(null);
	}

	/** Route mouse-wheel input into the damped scroll target. */
	@Inject(method = "mouseScrolled", at = @At("HEAD"), cancellable = true)
	private void esmations$mouseScrolled(
			double mouseX,
			double mouseY,
			double horizontalAmount,
			double amount,
			CallbackInfoReturnable<Boolean> cir
	) {
		// Disabling resets state, so the next enabled frame starts again from the live scroll.
		if (!ScrollPolicy.enabled()) {
			esmations$resetState();
			return;
		}

		class_350<?> list = (class_350<?>) (Object) this;
		// A wheel event not over the list (method_25405) goes to vanilla.
		if (!list.method_25405(mouseX, mouseY)) return;

		esmations$initialize(list);
		// Example: row height 36 gives 25.92 per notch. amount 1 gives step -25.92, moving the
		// target toward the top.
		double step = -amount * Math.max(12.0D, field_22741 * 0.72D);
		esmations$targetScroll = esmations$clamp(esmations$targetScroll + step, 0.0D, list.method_25331());
		// Give the spring an initial push so wheel clicks feel quick while the
		// motion still travels across frames.
		esmations$velocity += step * 5.25D * EsmationsConfig.scrollSpeed();
		// Returning true cancels vanilla's own wheel scroll.
		cir.setReturnValue(true);
	}

	/** Convert any outside setScrollAmount call into a target. */
	@Inject(method = "setScrollAmount", at = @At("HEAD"), cancellable = true)
	private void esmations$setScrollAmount(double amount, CallbackInfo ci) {
		// Passes through before initialization, during render's own write, and while vanilla drags
		// the scrollbar.
		if (!ScrollPolicy.enabled() || !esmations$initialized ||
				esmations$bypassSet || field_22750) return;

		class_350<?> list = (class_350<?>) (Object) this;
		// The requested amount becomes the target instead of a jump.
		esmations$targetScroll = esmations$clamp(amount, 0.0D, list.method_25331());
		// A reorder drag scrolls the list itself every frame near an edge; that scroll is
		// followed exactly, so the spring does not hold it back.
		if ((Object) this instanceof class_528 worlds && ((WorldReorderListAccess) worlds).esmations$getWorldReorder().isDragging()
				|| (Object) this instanceof class_4267 servers && ((ServerReorderListAccess) servers).esmations$getServerReorder().isDragging()) {
			// The call is not cancelled here, so the drag's scroll applies at once with no
			// leftover spring motion.
			esmations$velocity = 0.0D;
			return;
		}
		// The live scroll stays put; render moves it toward the target.
		ci.cancel();
	}

	/** Smoothly apply the target before vanilla reads and culls visible entries. */
	@Inject(method = "renderWidget", at = @At("HEAD"))
	private void esmations$render(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
		class_350<?> list = (class_350<?>) (Object) this;
		class_310 client = class_310.method_1551();
		// The selection outline's cache gets the current selection every frame, even with smooth
		// scrolling disabled.
		if (EsmationsConfig.worldSelectionMotion() && client != null && ((client.field_1755 instanceof class_526) || ((Object) this instanceof class_4267 && client.field_1755 instanceof class_500))) WorldSelectionOutline.updateSelection(client.field_1755, list.method_25334());
		if (!ScrollPolicy.enabled()) {
			esmations$resetState();
			return;
		}

		esmations$initialize(list);
		// Re-clamped each frame because the max scroll can shrink, for example when rows are
		// removed or selection spacing goes away.
		esmations$targetScroll = esmations$clamp(esmations$targetScroll, 0.0D, list.method_25331());

		long now = System.nanoTime();
		// Steps are capped at 0.04 s, so a stall does not fling the list.
		double deltaTime = esmations$lastFrameAt == 0L ? (1.0D / 60.0D) : Math.min(0.04D, (now - esmations$lastFrameAt) / 1_000_000_000.0D);
		esmations$lastFrameAt = now;

		double scroll = list.method_25341();
		double difference = esmations$targetScroll - scroll;
		double speed = EsmationsConfig.scrollSpeed();
		// Damped spring toward the target; time-based, so frame rate does not
		// change how long the motion takes.
		double stiffness = 74.0D * speed;
		// Example: speed 1 gives stiffness 74 and damping 13.5; speed 4 gives 296 and 27.
		double damping = 13.5D * Math.sqrt(speed);
		// Velocity is updated before it moves the position. Example: gap 100 at 1/60 s and rest
		// gives v = 123.3, then times exp(-0.225) gives about 98.5, moving the scroll about 1.64.
		esmations$velocity += difference * stiffness * deltaTime;
		esmations$velocity *= Math.exp(-damping * deltaTime);
		double nextScroll = scroll + esmations$velocity * deltaTime;
		// Near rest the scroll snaps exactly onto the target, so the spring does not keep creeping
		// by tiny amounts.
		if (Math.abs(difference) < 0.015D && Math.abs(esmations$velocity) < 0.05D) {
			nextScroll = esmations$targetScroll;
			esmations$velocity = 0.0D;
		}

		// Let this update pass through esmations$setScrollAmount unchanged.
		esmations$bypassSet = true;
		// finally lowers the flag even if the call throws, so later setScrollAmount calls are not
		// left bypassed.
		try {
			list.method_25307(nextScroll);
		} finally {
			esmations$bypassSet = false;
		}
	}

	/** If vanilla drags the visible scrollbar, reset to that authoritative position. */
	@Inject(method = "mouseDragged", at = @At("RETURN"))
	private void esmations$mouseDragged(double mouseX, double mouseY, int button, double deltaX, double deltaY, CallbackInfoReturnable<Boolean> cir) {
		// Only after vanilla has moved the scroll by its scrollbar.
		if (!field_22750) return;

		class_350<?> list = (class_350<?>) (Object) this;
		// Taking the dragged scroll as the target stops the spring from pulling back toward the
		// old target.
		esmations$targetScroll = list.method_25341();
		esmations$velocity = 0.0D;
		esmations$initialized = true;
	}

	@Unique
	private void esmations$initialize(class_350<?> list) {
		// Runs once per enabled period; esmations$resetState clears the flag.
		if (esmations$initialized) return;

		esmations$targetScroll = list.method_25341();
		esmations$velocity = 0.0D;
		esmations$lastFrameAt = System.nanoTime();
		esmations$initialized = true;
	}

	@Unique
	private void esmations$resetState() {
		// Clearing initialized makes setScrollAmount pass through until the next initialization.
		esmations$initialized = false;
		esmations$velocity = 0.0D;
		esmations$lastFrameAt = 0L;
		esmations$bypassSet = false;
	}

	@Unique
	private static int esmations$withAlpha(int color, float alpha) {
		// Alpha is clamped to 0..1 first, then scales the colour's own alpha. Example: 0xFF808080
		// at 0.5 gives 0x80808080.
		float resolved = Math.max(0.0F, Math.min(1.0F, alpha));
		int originalAlpha = (color >>> 24) & 0xFF;
		int newAlpha = Math.max(0, Math.min(255, Math.round(originalAlpha * resolved)));
		return (color & 0x00FFFFFF) | (newAlpha << 24);
	}

	@Unique
	private static double esmations$clamp(double value, double minimum, double maximum) {
		// If maximum is below minimum, for example a negative max scroll, minimum wins and the
		// result is 0.
		return Math.max(minimum, Math.min(maximum, value));
	}
}
