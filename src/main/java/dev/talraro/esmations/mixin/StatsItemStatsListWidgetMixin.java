/*
 * Animates the header row of the item stats list. Column icons ease their hover and selection
 * amounts, the sort arrow cross-fades between columns, clicked headers pulse, and tooltips are
 * routed through StatsTooltipAnimations. The HEAD hook of renderHeader updates all eased state and
 * records the header origin. The two redirects then catch each icon draw in order, map the running
 * draw count to a column, and draw that icon scaled about its cell centre. The TAIL hook draws the
 * arrow last, using the same category-switch offset, scale and alpha as the icons, while
 * clickedHeader's HEAD hook only stamps pulse start times that pulseScale turns into a scale
 * curve.
 */
package dev.talraro.esmations.mixin;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.talraro.esmations.animation.StatsCategoryAnimations;
import dev.talraro.esmations.animation.StatsCategoryListIndex;
import dev.talraro.esmations.animation.StatsSpriteAccess;
import dev.talraro.esmations.animation.StatsTooltipAnimations;
import dev.talraro.esmations.config.EsmationsConfig;

import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3448;
import net.minecraft.class_447;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "net.minecraft.client.gui.screen.StatsScreen$ItemStatsListWidget")
public abstract class StatsItemStatsListWidgetMixin implements StatsCategoryListIndex {
    @Shadow @Final private class_2960[] field_45422;
    @Shadow protected int field_18756;
    @Shadow protected class_3448<?> field_18759;
    @Shadow protected int field_18760;
    @Shadow @Final protected List<class_3448<class_2248>> field_18754;
    @Shadow @Final protected List<class_3448<class_1792>> field_18755;
    @Shadow @Final class_447 field_18752;

    /**
     * Per-column eased hover and selected amounts, indexed like field_45422 and moved toward 0 or
     * 1 each frame; null until ensureHeaderState runs.
     */
    @Unique private float[] esmations$headerHover;
    @Unique private float[] esmations$headerSelected;
    /**
     * nanoTime at which each column's click pulse started; 0 means no pulse, which pulseScale
     * treats as scale 1.
     */
    @Unique private long[] esmations$headerPulseAt;
    /**
     * Pulse start for the single sort arrow, set when a click lands in the arrow half of a column.
     */
    @Unique private long esmations$arrowPulseAt;
    @Unique private float esmations$arrowHover;
    /**
     * Arrow fade amount from updateArrowTransition; the TAIL hook stops drawing below 0.001 and
     * the hover test ignores it below 0.01.
     */
    @Unique private float esmations$arrowAlpha;
    /**
     * Arrow position actually drawn (render), where a fade started (from) and where it is heading
     * (target); index -1 means no arrow, and U 36 selects the up texture while any other U selects
     * the down texture.
     */
    @Unique private int esmations$arrowRenderIndex = -1;
    @Unique private int esmations$arrowRenderU = 18;
    @Unique private int esmations$arrowFromIndex = -1;
    @Unique private int esmations$arrowFromU = 18;
    @Unique private int esmations$arrowTargetIndex = -1;
    @Unique private int esmations$arrowTargetU = 18;
    /**
     * nanoTime the current arrow transition began; 0 means none is running, and
     * updateArrowTransition then snaps straight to the target.
     */
    @Unique private long esmations$arrowTransitionAt;
    /**
     * Time of the previous HEAD hook, used for the frame delta; 0 before the first frame.
     */
    @Unique private long esmations$lastHeaderFrameAt;
    /**
     * Header origin captured at HEAD, because the icon redirect only receives the icon's own draw
     * position.
     */
    @Unique private int esmations$headerOriginX;
    @Unique private int esmations$headerOriginY;
    /**
     * Counts intercepted icon draws within one renderHeader call; HEAD resets it to 0 so the
     * redirect can tell which column each draw belongs to.
     */
    @Unique private int esmations$renderIconCall;
    /**
     * Whether field_18759 was non-null at HEAD; the redirect then treats draw number count as the
     * arrow draw and suppresses it.
     */
    @Unique private boolean esmations$hadArrowCall;

    @Override
    public int esmations$getStatsCategoryIndex() {
        // Index 1 identifies this list among the stats categories; StatsScreenMixin reads it when
        // this list is selected.
        return 1;
    }

    /**
     * Per-column value that callers add to the header x; icon cells start 18 pixels before the
     * result and arrow cells 36 before it.
     */
    @Shadow protected abstract int method_57742(int column);

    @Unique
    private int esmations$columnX(int column) {
        return method_57742(column);
    }

    @Unique
    private void esmations$drawHeaderIcon(class_332 context, int x, int y, class_2960 texture) {
        // Always draws an 18x18 sprite, so the width and height the redirected call asked for are
        // ignored.
        context.method_52707(texture, x, y, 0, 18, 18);
    }

    @Inject(method = "renderHeader", at = @At("HEAD"))
    private void esmations$prepareAnimatedStatsHeader(class_332 context, int x, int y, CallbackInfo ci) {
        if (!EsmationsConfig.statsHeaderAnimations()) return;
        esmations$ensureHeaderState();
        esmations$headerOriginX = x;
        esmations$headerOriginY = y;
        esmations$renderIconCall = 0;
        esmations$hadArrowCall = this.field_18759 != null;
        long now = System.nanoTime();
        // Frame delta in seconds, 0.016 on the first frame and capped at 0.05 so a stall does not
        // jump the easing; e.g. 10 ms since the last frame gives 0.01.
        float dt = esmations$lastHeaderFrameAt == 0L ? 0.016f : Math.min(0.05f, (now - esmations$lastHeaderFrameAt) / 1_000_000_000.0f);
        esmations$lastHeaderFrameAt = now;
        // Frame-rate-independent easing factor: with buttonSpeed 1 and dt 0.016, response = 1 -
        // e^-0.256 ≈ 0.226, so each value closes about 23% of its remaining gap this frame.
        float response = 1.0f - (float)Math.exp(-16.0f * (float)EsmationsConfig.buttonSpeed() * dt);

        class_310 client = class_310.method_1551();
        // Mouse position rescaled by ratios read from method_22683(), so it can be compared with
        // the header's cell coordinates.
        double mouseX = client.field_1729.method_1603() * client.method_22683().method_4486() / client.method_22683().method_4480();
        double mouseY = client.field_1729.method_1604() * client.method_22683().method_4502() / client.method_22683().method_4507();
        // -1 when nothing is selected; otherwise entries of field_18754 come first and entries of
        // field_18755 follow.
        int selectedIndex = esmations$getSelectedHeaderIndex();
        for (int i = 0; i < this.field_45422.length; i++) {
            // Each icon cell is 18 pixels ending at x + columnX(i); the hit test is half-open on
            // its right and bottom edges.
            int cellX = x + esmations$columnX(i) - 18;
            int cellY = y + 1;
            float hoverTarget = mouseX >= cellX && mouseX < cellX + 18
                    && mouseY >= cellY && mouseY < cellY + 18 ? 1.0f : 0.0f;
            esmations$headerHover[i] += (hoverTarget - esmations$headerHover[i]) * response;
            float selectedTarget = i == selectedIndex ? 1.0f : 0.0f;
            esmations$headerSelected[i] += (selectedTarget - esmations$headerSelected[i]) * response;
        }

        int targetArrowIndex = selectedIndex;
        // U is 36 when field_18760 is 1 and 18 otherwise, and also 18 with no selection so the
        // no-arrow state compares equal from frame to frame.
        int targetArrowU = selectedIndex >= 0 ? (this.field_18760 == 1 ? 36 : 18) : 18;
        // A changed target restarts the transition from the index and U currently drawn, so a
        // change mid-fade begins at the partly shown arrow.
        if (targetArrowIndex != esmations$arrowTargetIndex || targetArrowU != esmations$arrowTargetU) {
            esmations$arrowFromIndex = esmations$arrowRenderIndex;
            esmations$arrowFromU = esmations$arrowRenderU;
            esmations$arrowTargetIndex = targetArrowIndex;
            esmations$arrowTargetU = targetArrowU;
            esmations$arrowTransitionAt = now;
        }
        // Must follow the target update so the render fields and alpha reflect this frame's
        // target.
        esmations$updateArrowTransition(now);

        float arrowHoverTarget = 0.0f;
        // Only a visible arrow can be hovered; its cell is the 18 pixels before the column's icon
        // cell.
        if (esmations$arrowRenderIndex >= 0 && esmations$arrowAlpha > 0.01f) {
            int arrowX = x + esmations$columnX(esmations$arrowRenderIndex) - 36;
            int arrowY = y + 1;
            if (mouseX >= arrowX && mouseX < arrowX + 18
                    && mouseY >= arrowY && mouseY < arrowY + 18) arrowHoverTarget = 1.0f;
        }
        esmations$arrowHover += (arrowHoverTarget - esmations$arrowHover) * response;
    }

    /**
     * Replaces each header texture draw inside renderHeader; require = 0 lets the mixin apply even
     * if this call signature is absent, in which case the other overload's redirect is the only
     * one in effect.
     */
    @Redirect(
            method = "renderHeader",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/DrawContext;drawGuiTexture(Lnet/minecraft/util/Identifier;IIIII)V"
            ),
            require = 0
    )
    private void esmations$animateStatsHeaderIcon(class_332 context, class_2960 texture,
                                                  int x, int y, int z, int width, int height) {
        // With the animation off, the icon is drawn at its given position without any scaling.
        if (!EsmationsConfig.statsHeaderAnimations()) {
            esmations$drawHeaderIcon(context, x, y, texture);
            return;
        }
        esmations$ensureHeaderState();
        // Post-increment numbers the draws 0, 1, 2, ... in the order renderHeader issues them
        // within one call.
        int call = esmations$renderIconCall++;
        int count = this.field_45422.length;
        // With a selected stat, draw number count is the arrow, dropped here because the TAIL hook
        // draws its own animated arrow.
        if (esmations$hadArrowCall && call == count) return;
        // Draws after the first count (and after the arrow) map back to columns from 0; e.g. with
        // 6 columns and an arrow, call 7 becomes column 0. Any draw that maps outside the columns
        // is drawn unchanged.
        int column = call < count ? call : call - count - (esmations$hadArrowCall ? 1 : 0);
        if (column < 0 || column >= count) {
            esmations$drawHeaderIcon(context, x, y, texture);
            return;
        }

        int cellX = esmations$headerOriginX + esmations$columnX(column) - 18;
        int cellY = esmations$headerOriginY + 1;
        // Hover adds up to 8.5% and selection up to 10.5%; e.g. a fully hovered, fully selected
        // icon gets 1.19 before any running pulse multiplies in.
        float scale = 1.0f + 0.085f * esmations$headerHover[column] + 0.105f * esmations$headerSelected[column];
        scale *= esmations$pulseScale(esmations$headerPulseAt[column], System.nanoTime());
        // The pivot is the cell centre, 9 pixels in from the cell corner on both axes.
        esmations$renderScaledIcon(context, x, y, texture, cellX + 9.0f, cellY + 9.0f, scale);
    }

    @Redirect(
            method = "renderHeader",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/DrawContext;drawGuiTexture(Lnet/minecraft/util/Identifier;IIII)V"
            ),
            require = 0
    )
    private void esmations$animateStatsHeaderIconWithoutDepth(class_332 context,
                                                              class_2960 texture, int x, int y,
                                                              int width, int height) {
        // Same handling for the overload without a z argument; z is passed as 0 and never used.
        esmations$animateStatsHeaderIcon(context, texture, x, y, 0, width, height);
    }

    @Inject(method = "renderHeader", at = @At("TAIL"))
    private void esmations$renderAnimatedSortArrow(class_332 context, int x, int y, CallbackInfo ci) {
        if (!EsmationsConfig.statsHeaderAnimations() || esmations$arrowRenderIndex < 0
                || esmations$arrowAlpha <= 0.001f) return;
        int arrowX = x + esmations$columnX(esmations$arrowRenderIndex) - 36;
        int arrowY = y + 1;
        // Scale grows with fade and hover: 0.94 when invisible, 1.06 fully shown, 1.18 shown and
        // hovered, before the pulse multiplies in.
        float scale = 0.94f + 0.12f * esmations$arrowAlpha + 0.12f * esmations$arrowHover;
        scale *= esmations$pulseScale(esmations$arrowPulseAt, System.nanoTime());
        // At alpha 0 the arrow is offset by -3 in x and +1.2 in y, settling into its cell as alpha
        // reaches 1.
        float localX = -3.0f * (1.0f - esmations$arrowAlpha);
        float localY = 1.2f * (1.0f - esmations$arrowAlpha);
        // Applies the current category-switch sample so the arrow moves, scales and fades together
        // with the header icons.
        StatsCategoryAnimations.Sample category = StatsCategoryAnimations.sampleCurrent();
        float finalAlpha = esmations$arrowAlpha * category.alpha();
        if (finalAlpha <= 0.001f) return;
        int shiftedArrowX = arrowX + Math.round(category.x());
        int shiftedArrowY = arrowY + Math.round(category.y());
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        // Translates to the centre plus the fade offset, scales, then translates back by the
        // centre alone, so the scale pivots on the cell centre and the fade offset remains as a
        // plain shift.
        matrices.method_46416(shiftedArrowX + 9.0f + localX, shiftedArrowY + 9.0f + localY, 0.0f);
        matrices.method_22905(scale * category.scale(), scale * category.scale(), 1.0f);
        matrices.method_46416(-(shiftedArrowX + 9.0f), -(shiftedArrowY + 9.0f), 0.0f);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        context.method_51452();
        // Final alpha is the arrow fade times the category alpha.
        context.method_51422(1.0f, 1.0f, 1.0f, finalAlpha);
        esmations$drawHeaderIcon(context, shiftedArrowX, shiftedArrowY,
                esmations$arrowRenderU == 36 ? ((StatsSpriteAccess) this.field_18752).esmations$getSortUpTexture()
                        : ((StatsSpriteAccess) this.field_18752).esmations$getSortDownTexture());
        // Colour goes back to opaque white and method_22909 closes the transform, so later header
        // drawing is unaffected.
        context.method_51452();
        context.method_51422(1.0f, 1.0f, 1.0f, 1.0f);
        matrices.method_22909();
    }

    @Inject(method = "clickedHeader", at = @At("HEAD"))
    private void esmations$pulseClickedStatsHeader(int x, int y, CallbackInfoReturnable<Boolean> cir) {
        if (!EsmationsConfig.statsHeaderAnimations()) return;
        esmations$ensureHeaderState();
        long now = System.nanoTime();
        for (int i = 0; i < this.field_45422.length; i++) {
            // dx is the click's offset from the column value: -36 to -19 hits the arrow cell, -18
            // to 0 the icon cell. E.g. a click at the column value minus 25 pulses the arrow,
            // minus 5 the icon. Only the first matching column is used.
            int dx = x - esmations$columnX(i);
            if (dx < -36 || dx > 0) continue;
            if (dx < -18) esmations$arrowPulseAt = now;
            else esmations$headerPulseAt[i] = now;
            return;
        }
    }

    @Inject(method = "renderDecorations", at = @At("HEAD"))
    private void esmations$beginStatsTooltipFrame(class_332 context, int mouseX, int mouseY, CallbackInfo ci) {
        if (EsmationsConfig.statsTooltipAnimations()) StatsTooltipAnimations.beginFrame(this);
    }

    @Redirect(
            method = "renderDecorations",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/DrawContext;drawTooltip(Lnet/minecraft/client/font/TextRenderer;Lnet/minecraft/text/Text;II)V"
            ),
            require = 0
    )
    private void esmations$animateStatsTooltip(class_332 context, class_327 renderer,
                                               class_2561 text, int mouseX, int mouseY) {
        // A null text or disabled animation falls back to the plain tooltip call.
        if (!EsmationsConfig.statsTooltipAnimations() || text == null) {
            context.method_51438(renderer, text, mouseX, mouseY);
            return;
        }
        StatsTooltipAnimations.show(this, context, renderer, text, mouseX, mouseY);
    }

    @Inject(method = "renderDecorations", at = @At("RETURN"))
    private void esmations$finishStatsTooltipFrame(class_332 context, int mouseX, int mouseY,
                                                   CallbackInfo ci) {
        if (EsmationsConfig.statsTooltipAnimations()) {
            StatsTooltipAnimations.endFrame(this, context, class_310.method_1551().field_1772);
        }
    }

    @Unique
    private void esmations$renderScaledIcon(class_332 context, int x, int y,
                                            class_2960 texture, float centerX, float centerY,
                                            float scale) {
        StatsCategoryAnimations.Sample category = StatsCategoryAnimations.sampleCurrent();
        float finalScale = scale * category.scale();
        int drawX = x + Math.round(category.x());
        int drawY = y + Math.round(category.y());
        float shiftedCenterX = centerX + category.x();
        float shiftedCenterY = centerY + category.y();
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        matrices.method_46416(shiftedCenterX, shiftedCenterY, 0.0f);
        matrices.method_22905(finalScale, finalScale, 1.0f);
        matrices.method_46416(-shiftedCenterX, -shiftedCenterY, 0.0f);
        // Colour state is only changed when the category sample is visibly faded, and then reset
        // right after the draw.
        boolean faded = category.alpha() < 0.999f;
        if (faded) {
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            context.method_51452();
            context.method_51422(1.0f, 1.0f, 1.0f, category.alpha());
        }
        esmations$drawHeaderIcon(context, drawX, drawY, texture);
        if (faded) {
            context.method_51452();
            context.method_51422(1.0f, 1.0f, 1.0f, 1.0f);
        }
        matrices.method_22909();
    }

    @Unique
    private void esmations$updateArrowTransition(long now) {
        // 360 ms divided by buttonSpeed (floored at 0.05), but never under 180 ms; e.g. speed 1
        // gives 360 ms and speed 4 gives 180 ms.
        long duration = Math.max(180_000_000L, (long)(360_000_000.0 / Math.max(0.05, EsmationsConfig.buttonSpeed())));
        if (esmations$arrowTransitionAt == 0L) {
            esmations$arrowRenderIndex = esmations$arrowTargetIndex;
            esmations$arrowRenderU = esmations$arrowTargetU;
            esmations$arrowAlpha = esmations$arrowRenderIndex >= 0 ? 1.0f : 0.0f;
            return;
        }
        // Progress of the running transition, clamped to the range 0 to 1.
        float p = Math.max(0.0f, Math.min(1.0f, (float)(now - esmations$arrowTransitionAt) / duration));
        boolean fromVisible = esmations$arrowFromIndex >= 0;
        boolean targetVisible = esmations$arrowTargetIndex >= 0;
        // Moving between two visible arrows fades the old one out over the first 48% and the new
        // one in over the remaining 52%; e.g. at p 0.24 the old arrow shows at 1 - smoothStep(0.5)
        // = 0.5.
        boolean changingArrow = fromVisible && targetVisible
                && (esmations$arrowFromIndex != esmations$arrowTargetIndex
                || esmations$arrowFromU != esmations$arrowTargetU);
        if (changingArrow) {
            if (p < 0.48f) {
                esmations$arrowRenderIndex = esmations$arrowFromIndex;
                esmations$arrowRenderU = esmations$arrowFromU;
                esmations$arrowAlpha = 1.0f - esmations$smoothStep(p / 0.48f);
            } else {
                esmations$arrowRenderIndex = esmations$arrowTargetIndex;
                esmations$arrowRenderU = esmations$arrowTargetU;
                esmations$arrowAlpha = esmations$smoothStep((p - 0.48f) / 0.52f);
            }
        } else if (!fromVisible && targetVisible) {
            esmations$arrowRenderIndex = esmations$arrowTargetIndex;
            esmations$arrowRenderU = esmations$arrowTargetU;
            esmations$arrowAlpha = esmations$smoothStep(p);
        } else if (fromVisible && !targetVisible) {
            esmations$arrowRenderIndex = esmations$arrowFromIndex;
            esmations$arrowRenderU = esmations$arrowFromU;
            esmations$arrowAlpha = 1.0f - esmations$smoothStep(p);
        } else {
            esmations$arrowRenderIndex = esmations$arrowTargetIndex;
            esmations$arrowRenderU = esmations$arrowTargetU;
            esmations$arrowAlpha = targetVisible ? 1.0f : 0.0f;
        }
        // At the end the target becomes the new from-state and the start time is cleared, so later
        // frames take the snap path.
        if (p >= 1.0f) {
            esmations$arrowRenderIndex = esmations$arrowTargetIndex;
            esmations$arrowRenderU = esmations$arrowTargetU;
            esmations$arrowAlpha = esmations$arrowRenderIndex >= 0 ? 1.0f : 0.0f;
            esmations$arrowFromIndex = esmations$arrowRenderIndex;
            esmations$arrowFromU = esmations$arrowRenderU;
            esmations$arrowTransitionAt = 0L;
        }
    }

    @Unique
    private static float esmations$smoothStep(float value) {
        float t = Math.max(0.0f, Math.min(1.0f, value));
        return t * t * (3.0f - 2.0f * t);
    }

    @Unique
    private int esmations$getSelectedHeaderIndex() {
        if (this.field_18759 == null) return -1;
        int block = this.field_18754.indexOf(this.field_18759);
        if (block >= 0) return block;
        int item = this.field_18755.indexOf(this.field_18759);
        return item < 0 ? -1 : this.field_18754.size() + item;
    }

    @Unique
    private void esmations$ensureHeaderState() {
        int size = this.field_45422 == null ? 6 : this.field_45422.length;
        if (esmations$headerHover == null || esmations$headerHover.length != size) {
            esmations$headerHover = new float[size];
            esmations$headerSelected = new float[size];
            esmations$headerPulseAt = new long[size];
        }
    }

    @Unique
    private static float esmations$pulseScale(long startedAt, long now) {
        if (startedAt == 0L) return 1.0f;
        long duration = Math.max(105_000_000L, (long)(285_000_000.0 / Math.max(0.05, EsmationsConfig.buttonSpeed())));
        float t = (float)(now - startedAt) / duration;
        if (t >= 1.0f) return 1.0f;
        t = Math.max(0.0f, t);
        if (t < 0.28f) return 1.0f - 0.075f * esmations$easeOutCubic(t / 0.28f);
        if (t < 0.64f) return 0.925f + 0.135f * esmations$easeOutCubic((t - 0.28f) / 0.36f);
        return 1.06f - 0.06f * esmations$easeOutCubic((t - 0.64f) / 0.36f);
    }

    @Unique
    private static float esmations$easeOutCubic(float value) {
        float t = Math.max(0.0f, Math.min(1.0f, value));
        float inv = 1.0f - t;
        return 1.0f - inv * inv * inv;
    }
}
