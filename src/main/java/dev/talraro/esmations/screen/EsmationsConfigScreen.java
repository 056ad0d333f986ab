/*
 * Draws a settings panel with a column of section tabs on the left, a clipped and scrollable
 * column of option rows on the right, and a footer holding a reset button and a done button.
 * method_25426 works out every rectangle from field_22789 and field_22790 and rebuilds the rows.
 * method_25394 eases the scroll and hover values each frame and then draws in a fixed order. The
 * press, drag, release and wheel handlers hit-test against those same rectangles. Each row either
 * flips a boolean or sets a multiplier from 0.5 to 2.0 through an EsmationsConfig getter and
 * setter. Scroll offsets are kept per section for as long as this instance lives.
 */
package dev.talraro.esmations.screen;

import dev.talraro.esmations.config.EsmationsConfig;
import dev.talraro.esmations.sound.EsmationsSounds;

import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * The Esmations configuration screen: a sidebar of sections and a scrollable list of options,
 * laid out from the current screen dimensions.
 */
public final class EsmationsConfigScreen extends class_437 {
    /**
     * The top byte of each colour is what alpha() scales and what drawText checks. All of these
     * start at 255, so the entrance fades can take them from invisible to full.
     */
    private static final int BACKGROUND = 0xFF101613;
    private static final int SIDEBAR = 0xFF151D19;
    private static final int SURFACE = 0xFF19231D;
    private static final int SURFACE_HOVER = 0xFF23382C;
    private static final int ACCENT = 0xFF56DDA7;
    private static final int PRIMARY = 0xFFF0F8F2;
    private static final int MUTED = 0xFF9BAD9F;
    /**
     * The vertical gap between rows. computeMaxScroll, drawOptions and the row hit test all add it
     * the same way, so it has to stay the same across all three.
     */
    private static final int ROW_GAP = 7;

    /**
     * The screen that method_25419 hands back to when this one closes.
     */
    private final class_437 parent;
    /**
     * Holds the offset for each section. It is written when a tab is left, during wheel and
     * scrollbar moves, and on release, and it is cleared by reset. Stored values are clamped to
     * the current computeMaxScroll when read back, because the viewport may have changed size
     * since.
     */
    private final EnumMap<Section, Float> rememberedScroll = new EnumMap<>(Section.class);
    /**
     * Holds the eased hover amount, from 0 to 1, for each tab. It is indexed in Section.values()
     * order, so adding a Section grows it automatically.
     */
    private final float[] tabHover = new float[Section.values().length];

    /**
     * method_25426 does not reset this, so a re-layout stays on the same tab.
     */
    private Section section = Section.SCENES;
    /**
     * Stays empty until method_25426 runs. Afterwards it is rebuilt on each tab switch, each reset
     * and each re-layout.
     */
    private List<Option> options = List.of();

    /**
     * The layout fields from here down to navStep are written only by method_25426 and read by
     * every draw and hit-test method.
     */
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    private int sidebarWidth;
    private int contentX;
    private int contentWidth;
    /**
     * These bound the clipped row area. Their difference is the viewport height that
     * computeMaxScroll subtracts.
     */
    private int viewportTop;
    private int viewportBottom;
    private int rowX;
    private int rowWidth;
    /**
     * Tab i occupies navStart + i * navStep with height navHeight. drawSidebar and the press
     * handler both use this formula.
     */
    private int navStart;
    private int navHeight;
    private int navStep;
    /**
     * scroll is the offset that is drawn and hit-tested, and it eases toward targetScroll.
     * maxScroll is refreshed at the start of each frame.
     */
    private float scroll;
    private float targetScroll;
    private float maxScroll;
    /**
     * These are System.nanoTime stamps. A zero means "restart": method_25394 replaces a zero with
     * the current time, which replays the matching entrance animation.
     */
    private long firstFrameAt;
    private long sectionFrameAt;
    private long lastFrameAt;
    /**
     * These drive the short squeeze pulse in drawOption. The initial empty key matches none of the
     * keys built in createOptions.
     */
    private long lastPressedAt;
    private String lastPressedKey = "";
    /**
     * Points to the speed row being dragged, or is null. It is set on press and cleared on
     * release, on a tab switch and on a re-layout.
     */
    private Option dragging;
    private boolean compact;
    private boolean scrollbarDragging;
    /**
     * Holds the distance from the thumb's top to the point where it was grabbed. Keeping it means
     * the thumb does not jump to the pointer when a drag begins.
     */
    private float scrollbarGrabOffset;

    /**
     * Only stores the parent. All layout waits for method_25426.
     */
    public EsmationsConfigScreen(class_437 parent) {
        super(class_2561.method_43473());
        this.parent = parent;
    }

    /**
     * Recomputes the whole layout. Example with an 854 x 480 window: the panel is 650 x 438 at
     * (102, 21), not compact, and the sidebar is min(150, round(159.25)) = 150.
     */
    @Override
    protected void method_25426() {
        // The first line clamps the width between 220 and 650, and the second caps it at 8 px
        // under the window. A 200 px window gives 220 first, then 192, so the lower bound gives
        // way.
        panelWidth = Math.min(650, Math.max(220, this.field_22789 - 18));
        panelWidth = Math.min(panelWidth, this.field_22789 - 8);
        panelHeight = Math.min(438, Math.max(158, this.field_22790 - 16));
        panelHeight = Math.min(panelHeight, this.field_22790 - 8);
        panelX = (this.field_22789 - panelWidth) / 2;
        panelY = (this.field_22790 - panelHeight) / 2;
        // Below 277 px the header subtitle is dropped, the header moves up, and the tabs shrink to
        // fit the height.
        compact = panelHeight < 277;
        // The sidebar takes about 24.5% of the panel, clamped to between 87 and 150 px.
        sidebarWidth = Math.max(87, Math.min(150, Math.round(panelWidth * 0.245F)));
        contentX = panelX + sidebarWidth;
        contentWidth = panelWidth - sidebarWidth;
        rowX = contentX + 13;
        // Rows are inset 13 px on each side of the content column but never narrower than 65 px.
        rowWidth = Math.max(65, contentWidth - 26);
        viewportTop = panelY + (compact ? 44 : 62);
        viewportBottom = panelY + panelHeight - (compact ? 37 : 47);
        navStart = panelY + (compact ? 10 : 30);
        // In compact mode the tab height and step are fitted to the panel height. For example, a
        // 200 px panel gives navHeight = min(23, 134 / 5 = 26) = 23 and navStep = max(25, min(29,
        // 106 / 4 = 26)) = 26.
        navHeight = compact ? Math.max(15, Math.min(23, (panelHeight - 66) / 5)) : 29;
        navStep = compact ? Math.max(navHeight + 2, Math.min(29, (panelHeight - 71 - navHeight) / 4)) : 38;
        // The rows and viewport have to be set before computeMaxScroll runs, because it reads
        // both. The remembered offset is clamped to the new range.
        options = createOptions(section);
        scroll = Math.min(rememberedScroll.getOrDefault(section, 0.0F), computeMaxScroll());
        targetScroll = scroll;
        // Zeroing the stamps replays every entrance animation. Clearing the drag state stops a
        // drag that was in progress from continuing against the old layout.
        firstFrameAt = 0L;
        sectionFrameAt = 0L;
        lastFrameAt = 0L;
        dragging = null;
        scrollbarDragging = false;
        scrollbarGrabOffset = 0.0F;
    }

    /**
     * Runs once per frame. It updates the timing, scroll easing and entrance progress, then draws
     * the layers back to front.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        long now = System.nanoTime();
        if (firstFrameAt == 0L) firstFrameAt = now;
        if (sectionFrameAt == 0L) sectionFrameAt = now;
        // dt is in seconds and capped at 0.05, so a stalled frame does not snap the animations.
        // The first frame assumes 16 ms.
        float dt = lastFrameAt == 0L ? 0.016F : Math.min(0.05F, (now - lastFrameAt) / 1_000_000_000.0F);
        lastFrameAt = now;
        // maxScroll is refreshed here before clamping. The input handlers between frames read this
        // value.
        maxScroll = computeMaxScroll();
        targetScroll = clamp(targetScroll, 0.0F, maxScroll);
        scroll = clamp(scroll, 0.0F, maxScroll);
        float speed = (float) EsmationsConfig.entranceSpeed();
        // This is frame-rate-independent easing. At dt = 0.016 the factor is 1 - e^-0.272, about
        // 0.24, so roughly a quarter of the remaining gap closes each frame.
        scroll += (targetScroll - scroll) * (1.0F - (float) Math.exp(-17.0F * dt));
        // opening goes from 0 to 1 over 400 ms divided by entranceSpeed, so a speed of 2.0
        // finishes in 200 ms. It is fixed at 1 when configEntrance is off.
        float opening = EsmationsConfig.configEntrance()
                ? easeOutCubic(clamp01((now - firstFrameAt) / (400_000_000.0F / speed))) : 1.0F;
        // The header, options and footer slide up from 11 px below their place as opening reaches
        // 1.
        float entranceY = 11.0F * (1.0F - opening);

        // The backdrop, panel and sidebar fills come first so the widgets drawn afterwards paint
        // over them.
        context.method_25296(0, 0, this.field_22789, this.field_22790, 0xFF0D1410, 0xFF111A14);
        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + panelHeight, BACKGROUND);
        context.method_25294(panelX, panelY, contentX, panelY + panelHeight, SIDEBAR);
        drawSidebar(context, mouseX, mouseY, now, dt, opening);
        drawHeader(context, opening, entranceY);
        drawOptions(context, mouseX, mouseY, now, entranceY);
        drawScrollThumb(context, mouseX, mouseY);
        drawFooter(context, mouseX, mouseY, now, opening);
    }

    /**
     * Handles only button 0; other buttons go to super, and presses outside the panel return
     * false. Hit tests run in this order: footer, tabs, scrollbar strip, rows.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button != 0) return super.method_25402(mouseX, mouseY, button);
        if (!inside(mouseX, mouseY, panelX, panelY, panelWidth, panelHeight)) return false;

        int bottom = panelY + panelHeight;
        // Footer strip hit test. These rectangles must stay in step with drawFooter: the strip is
        // its 25 px row at bottom - 34, the reset span panelX + 9 to contentX - 10 equals its
        // resetWidth of sidebarWidth - 19, and the done button reuses the same width formula.
        if (mouseY >= bottom - 34 && mouseY < bottom - 9) {
            // Reset restores the config through EsmationsConfig.reset, rebuilds the rows so they
            // read the restored values, zeroes the scroll, forgets every section's offset and
            // replays all entrance animations.
            if (mouseX >= panelX + 9 && mouseX < contentX - 10) {
                playClick();
                EsmationsConfig.reset();
                options = createOptions(section);
                targetScroll = 0;
                scroll = 0;
                rememberedScroll.clear();
                sectionFrameAt = 0;
                firstFrameAt = 0;
                return true;
            }
            // This is the same width formula as drawFooter, so the clickable area matches the
            // drawn button.
            int doneWidth = Math.min(112, Math.max(63, rowWidth / 3));
            if (inside(mouseX, mouseY, panelX + panelWidth - doneWidth - 12, bottom - 34, doneWidth, 25)) {
                playClick();
                method_25419();
                return true;
            }
        }

        // Presses left of contentX can only hit tabs. Gaps between tabs return false.
        if (mouseX < contentX) {
            Section[] tabs = Section.values();
            for (int i = 0; i < tabs.length; i++) {
                if (inside(mouseX, mouseY, panelX + 9, navStart + i * navStep, sidebarWidth - 18, navHeight)) {
                    // Pressing the tab that is already selected is consumed but changes nothing. A
                    // switch saves the current offset, loads the new section's clamped offset and
                    // drops any slider drag.
                    if (section != tabs[i]) {
                        playClick();
                        rememberedScroll.put(section, scroll);
                        section = tabs[i];
                        options = createOptions(section);
                        scroll = Math.min(rememberedScroll.getOrDefault(section, 0.0F), computeMaxScroll());
                        targetScroll = scroll;
                        // Only the row entrance replays. The sidebar and header keep their
                        // progress because firstFrameAt is left alone.
                        sectionFrameAt = 0;
                        dragging = null;
                    }
                    return true;
                }
            }
            return false;
        }

        // The scrollbar strip is 15 px wide and overlaps the right edge of the rows. It is tested
        // before the rows so a press there never toggles a row, and only when there is something
        // to scroll.
        if (mouseY >= viewportTop && mouseY < viewportBottom && mouseX >= rowX + rowWidth - 10 && mouseX < rowX + rowWidth + 5 && maxScroll > 0) {
            float thumbHeight = scrollThumbHeight();
            float thumbY = scrollThumbY();
            // A press on the thumb keeps the grab offset. A press elsewhere on the track centres
            // the thumb under the pointer. For example, with a 300 px viewport and a 100 px thumb
            // the track is 200, so a press 150 px down gives (150 - 50) / 200 = 0.5 of maxScroll.
            if (mouseY >= thumbY && mouseY <= thumbY + thumbHeight) {
                scrollbarDragging = true;
                scrollbarGrabOffset = (float) mouseY - thumbY;
            } else {
                float track = Math.max(1.0F, viewportBottom - viewportTop - thumbHeight);
                float ratio = clamp(((float) mouseY - viewportTop - thumbHeight * 0.5F) / track, 0.0F, 1.0F);
                targetScroll = ratio * maxScroll;
                // The scroll is set directly instead of eased, so the thumb lands under the
                // pointer in the same frame.
                scroll = targetScroll;
                rememberedScroll.put(section, targetScroll);
                scrollbarDragging = true;
                scrollbarGrabOffset = thumbHeight * 0.5F;
            }
            return true;
        }

        // The rows are walked from the top using the same start, heights and gap as drawOptions
        // and the drawn scroll value, so a press matches what is shown.
        if (mouseX < rowX || mouseX >= rowX + rowWidth || mouseY < viewportTop || mouseY >= viewportBottom) return false;
        float y = viewportTop + 3.0F - scroll;
        for (Option option : options) {
            // A speed row is 68 px tall and a toggle row is 49 px. These sizes are repeated in
            // drawOptions and computeMaxScroll.
            int h = option.speed ? 68 : 49;
            if (mouseY >= y && mouseY < y + h) {
                // A speed row starts a drag and applies the value at once, but saving waits for
                // release. A toggle flips and saves immediately.
                if (option.speed) {
                    dragging = option;
                    applySpeed(option, mouseX);
                } else {
                    option.booleanSetter.accept(!option.booleanGetter.getAsBoolean());
                    EsmationsConfig.save();
                }
                // Recording the row starts its pulse in drawOption.
                lastPressedKey = option.key;
                lastPressedAt = System.nanoTime();
                playClick();
                return true;
            }
            // A press in the gap between rows matches no row and falls through to return false.
            y += h + ROW_GAP;
        }
        return false;
    }

    /**
     * The scrollbar drag takes precedence over the slider drag. The ratio subtracts the grab
     * offset so the grabbed point stays under the pointer, and the result is clamped to 0 to 1.
     */
    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (button == 0 && scrollbarDragging && maxScroll > 0.0F) {
            float thumbHeight = scrollThumbHeight();
            float track = Math.max(1.0F, viewportBottom - viewportTop - thumbHeight);
            float ratio = clamp(((float) mouseY - viewportTop - scrollbarGrabOffset) / track, 0.0F, 1.0F);
            targetScroll = ratio * maxScroll;
            scroll = targetScroll;
            rememberedScroll.put(section, targetScroll);
            return true;
        }
        if (button == 0 && dragging != null) {
            applySpeed(dragging, mouseX);
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    /**
     * On release the final scrollbar offset is stored, or the final slider value is applied and
     * then saved, once per drag.
     */
    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (button == 0 && scrollbarDragging) {
            scrollbarDragging = false;
            rememberedScroll.put(section, targetScroll);
            return true;
        }
        if (button == 0 && dragging != null) {
            applySpeed(dragging, mouseX);
            dragging = null;
            EsmationsConfig.save();
            return true;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    /**
     * The wheel works only over the content column's viewport band. Each unit moves the target by
     * 38 px, and a positive amount reduces the offset. Only the target changes, so method_25394
     * eases the visible scroll toward it.
     */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double amount) {
        if (inside(mouseX, mouseY, contentX, viewportTop, contentWidth, viewportBottom - viewportTop)) {
            targetScroll = clamp(targetScroll - (float) amount * 38.0F, 0.0F, maxScroll);
            rememberedScroll.put(section, targetScroll);
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, amount);
    }

    /**
     * Saves before leaving. The switch to the parent happens only when field_22787 is set.
     */
    @Override
    public void method_25419() {
        EsmationsConfig.save();
        if (this.field_22787 != null) this.field_22787.method_1507(parent);
    }

    /**
     * Each tab's hover is eased at rate 13 per second, and each tab's entrance starts 38 ms after
     * the one above it. The hover is updated before the skip, so tabs that are not yet visible
     * keep easing too.
     */
    private void drawSidebar(class_332 context, int mouseX, int mouseY, long now, float dt, float opening) {
        Section[] tabs = Section.values();
        int x = panelX + 9;
        int w = sidebarWidth - 18;
        for (int i = 0; i < tabs.length; i++) {
            float hover = inside(mouseX, mouseY, x, navStart + i * navStep, w, navHeight) ? 1.0F : 0.0F;
            tabHover[i] += (hover - tabHover[i]) * (1.0F - (float) Math.exp(-13.0F * dt));
            float phase = EsmationsConfig.configEntrance()
                    ? easeOutCubic(clamp01((now - firstFrameAt - i * 38_000_000L) / (310_000_000.0F / (float) EsmationsConfig.entranceSpeed())))
                    : 1.0F;
            if (phase < 0.003F) continue;

            // A tab slides down by up to 7 px while it fades in.
            int y = navStart + i * navStep + Math.round(7.0F * (1.0F - phase));
            // The selected tab gets a fixed fill. Other tabs blend toward SURFACE_HOVER by up to
            // 65% as their hover rises.
            int base = section == tabs[i] ? 0xFF285743 : blend(0xFF18231C, SURFACE_HOVER, tabHover[i] * 0.65F);
            context.method_25294(x, y, x + w, y + navHeight, alpha(base, phase));
            // The label is centred vertically by assuming text 8 px tall, with 9 px of left
            // padding inside the tab.
            drawText(context, class_2561.method_43471(tabs[i].key).getString(), x + 9, y + (navHeight - 8) / 2, w - 17,
                    alpha(section == tabs[i] ? PRIMARY : MUTED, phase));
        }
    }

    /**
     * Draws the section title and, outside compact mode, a subtitle 15 px below it. Both slide
     * with the panel entrance.
     */
    private void drawHeader(class_332 context, float opening, float entranceY) {
        int x = contentX + 13;
        int top = panelY + (compact ? 12 : 19) + Math.round(entranceY);
        drawText(context, class_2561.method_43471(section.key).getString(), x, top, rowWidth, alpha(PRIMARY, opening));
        if (!compact) {
            drawText(context, class_2561.method_43471(section.description).getString(), x, top + 15, rowWidth, alpha(MUTED, opening));
        }
    }

    /**
     * Clips drawing to the content band. The finally block makes sure method_44380 runs even if a
     * row throws, so the two calls always pair up. Rows outside the viewport are skipped, but y
     * still advances so positions match computeMaxScroll.
     */
    private void drawOptions(class_332 context, int mouseX, int mouseY, long now, float entranceY) {
        context.method_44379(contentX + 8, viewportTop, panelX + panelWidth - 8, viewportBottom);
        try {
            float y = viewportTop + 3.0F - scroll;
            for (int i = 0; i < options.size(); i++) {
                Option option = options.get(i);
                int h = option.speed ? 68 : 49;
                if (y + h >= viewportTop && y < viewportBottom) {
                    // The stagger is 33 ms per list index, counted from the top of the list rather
                    // than from the first visible row. At speed 1.0, row 10 starts 330 ms after
                    // the section appears.
                    float reveal = EsmationsConfig.configEntrance()
                            ? easeOutCubic(clamp01((now - sectionFrameAt - i * 33_000_000L) / (300_000_000.0F / (float) EsmationsConfig.entranceSpeed())))
                            : 1.0F;
                    if (reveal > 0.003F) {
                        // A row is offset by 45% of the panel's entrance slide plus up to 13 px of
                        // its own reveal slide.
                        int drawY = Math.round(y + entranceY * 0.45F + (1.0F - reveal) * 13.0F);
                        drawOption(context, option, mouseX, mouseY, drawY, h, reveal, now);
                    }
                }
                y += h + ROW_GAP;
            }
        } finally {
            context.method_44380();
        }
    }

    /**
     * A row counts as hovered only while the pointer is also inside the viewport, so a partly
     * clipped row does not highlight from outside the visible area.
     */
    private void drawOption(class_332 context, Option option, int mouseX, int mouseY, int y, int h, float reveal, long now) {
        boolean hovered = inside(mouseX, mouseY, rowX, y, rowWidth, h) && mouseY >= viewportTop && mouseY < viewportBottom;
        int base = hovered ? SURFACE_HOVER : SURFACE;
        // pulse runs from 0 to 1 over 260 ms for the last pressed row, and sin(pi * pulse) rises
        // and falls back. At 130 ms the wave is 1, so the row draws inset by 2 px on each side.
        float pulse = option.key.equals(lastPressedKey) ? clamp01((now - lastPressedAt) / 260_000_000.0F) : 1.0F;
        float wave = pulse < 1.0F ? (float) Math.sin(Math.PI * pulse) : 0.0F;
        int left = rowX + Math.round(2.0F * wave);
        int right = rowX + rowWidth - Math.round(2.0F * wave);
        context.method_25294(left, y, right, y + h, alpha(base, reveal));
        // The title width leaves 73 px free for the number on a speed row and 81 px for the switch
        // on a toggle row.
        drawText(context, class_2561.method_43471(option.key).getString(), left + 11, y + 9, Math.max(18, rowWidth - (option.speed ? 73 : 81)), alpha(PRIMARY, reveal));

        if (option.speed) {
            // The track runs from left + 12 to right - 75, with a minimum width of 16. When there
            // is no pulse its width equals rowWidth - 87, which is what applySpeed assumes.
            float trackX = left + 12;
            float trackEnd = right - 75;
            float trackWidth = Math.max(16, trackEnd - trackX);
            int trackY = y + 49;
            context.method_25294((int) trackX, trackY, (int) (trackX + trackWidth), trackY + 4, alpha(0xFF304239, reveal));
            // This is the inverse of applySpeed: it maps 0.5 to 2.0 onto 0 to 1. For example, 1.25
            // gives 0.75 / 1.5 = 0.5, a half-filled track.
            float value = (float) ((option.numberGetter.getAsDouble() - 0.5D) / 1.5D);
            int filled = (int) (trackX + trackWidth * value);
            context.method_25294((int) trackX, trackY, filled, trackY + 4, alpha(ACCENT, reveal));
            int knobX = filled - 3;
            context.method_25294(knobX, trackY - 4, knobX + 6, trackY + 8, alpha(0xFFDEFFF0, reveal));
            // Locale.ROOT keeps a dot as the decimal separator, so the label reads like "1.25x" in
            // every locale.
            String number = String.format(Locale.ROOT, "%.2fx", option.numberGetter.getAsDouble());
            drawText(context, number, right - 60, trackY - 2, 49, alpha(PRIMARY, reveal));
        } else {
            String description = class_2561.method_43471(option.description).getString();
            drawText(context, description, left + 11, y + 26, Math.max(15, rowWidth - 85), alpha(MUTED, reveal));
            boolean enabled = option.booleanGetter.getAsBoolean();
            // The switch is rowWidth / 7 wide, clamped to 24 to 34 px, and centred vertically. Its
            // 11 px knob sits on the left when off and on the right when on.
            int sw = Math.min(34, Math.max(24, rowWidth / 7));
            int sx = right - sw - 12;
            int sy = y + (h - 16) / 2;
            context.method_25294(sx, sy, sx + sw, sy + 16, alpha(enabled ? 0xFF2D8062 : 0xFF34453A, reveal));
            int knob = enabled ? sx + sw - 14 : sx + 3;
            context.method_25294(knob, sy + 3, knob + 11, sy + 13, alpha(enabled ? 0xFFE9FFF3 : 0xFFB2C2B6, reveal));
        }
    }

    /**
     * Draws a 4 px thumb only when there is something to scroll. Its hover box is padded 3 px
     * sideways and 2 px vertically, and it stays highlighted while being dragged.
     */
    private void drawScrollThumb(class_332 context, int mouseX, int mouseY) {
        if (maxScroll <= 0.0F) return;
        int x = rowX + rowWidth - 5;
        int w = 4;
        float thumbY = scrollThumbY();
        float thumbHeight = scrollThumbHeight();
        boolean hovered = mouseX >= x - 3 && mouseX <= x + w + 3 && mouseY >= thumbY - 2.0F && mouseY <= thumbY + thumbHeight + 2.0F;
        context.method_25294(x, Math.round(thumbY), x + w, Math.round(thumbY + thumbHeight), hovered || scrollbarDragging ? ACCENT : 0xFF5B7466);
    }

    /**
     * The thumb height is proportional to viewport divided by content, with a minimum of 22 px.
     * For example, a 300 px viewport with maxScroll 300 gives 300 * 300 / 600 = 150.
     */
    private float scrollThumbHeight() {
        float viewport = Math.max(1.0F, viewportBottom - viewportTop);
        float content = viewport + maxScroll;
        return Math.max(22.0F, viewport * viewport / content);
    }

    /**
     * Maps scroll / maxScroll onto the track, which is the viewport minus the thumb. Using the
     * eased scroll means the thumb glides along with the content.
     */
    private float scrollThumbY() {
        float thumbHeight = scrollThumbHeight();
        float track = Math.max(1.0F, viewportBottom - viewportTop - thumbHeight);
        float ratio = maxScroll <= 0.0F ? 0.0F : clamp(scroll / maxScroll, 0.0F, 1.0F);
        return viewportTop + ratio * track;
    }

    /**
     * Hover is tested at the resting y while the buttons draw at the sliding footerY. Labels are
     * skipped until opening passes 0.03.
     */
    private void drawFooter(class_332 context, int mouseX, int mouseY, long now, float opening) {
        int bottom = panelY + panelHeight;
        int y = bottom - 34;
        int resetX = panelX + 9;
        // This width spans panelX + 9 to contentX - 10, the same span the press handler tests,
        // apart from the 20 px floor.
        int resetWidth = Math.max(20, sidebarWidth - 19);
        boolean resetHover = inside(mouseX, mouseY, resetX, y, resetWidth, 25);
        int footerY = y + Math.round(10.0F * (1.0F - opening));
        context.method_25294(resetX, footerY, resetX + resetWidth, footerY + 25, alpha(resetHover ? 0xFF304538 : 0xFF223029, opening));
        String reset = class_2561.method_43471("esmations.config.reset").getString();
        if (opening > 0.03F) drawTextCentered(context, reset, resetX, footerY + 9, resetWidth, alpha(MUTED, opening));
        int doneWidth = Math.min(112, Math.max(63, rowWidth / 3));
        int doneX = panelX + panelWidth - doneWidth - 12;
        boolean doneHover = inside(mouseX, mouseY, doneX, y, doneWidth, 25);
        context.method_25294(doneX, footerY, doneX + doneWidth, footerY + 25, alpha(doneHover ? 0xFF70EABD : ACCENT, opening));
        if (opening > 0.03F) drawTextCentered(context, class_2561.method_43471("gui.done").getString(), doneX, footerY + 9, doneWidth, alpha(0xFF112419, opening));
    }

    /**
     * Skips text whose alpha is below 9 or whose width is under 8 px, and otherwise trims it with
     * method_27523 to fit the available width.
     */
    private void drawText(class_332 context, String string, int x, int y, int availableWidth, int color) {
        if ((color >>> 24) < 9 || availableWidth < 8) return;
        String clipped = this.field_22793.method_27523(string, availableWidth);
        context.method_51433(this.field_22793, clipped, x, y, color, false);
    }

    /**
     * Trims the text to the width minus 12 so there are 6 px of margin on each side, then centres
     * it using the width measured by method_1727.
     */
    private void drawTextCentered(class_332 context, String string, int x, int y, int availableWidth, int color) {
        String clipped = this.field_22793.method_27523(string, Math.max(0, availableWidth - 12));
        int textX = x + (availableWidth - this.field_22793.method_1727(clipped)) / 2;
        context.method_51433(this.field_22793, clipped, textX, y, color, false);
    }

    /**
     * Maps the pointer onto the same track drawOption uses when there is no pulse, clamps it to 0
     * to 1, and scales it to 0.5 to 2.0. With rowWidth 487 the track is 400 px, so a point 100 px
     * in gives 0.5 + 0.25 * 1.5 = 0.875.
     */
    private void applySpeed(Option option, double mouseX) {
        double trackLeft = rowX + 12.0;
        double trackWidth = Math.max(16.0, rowWidth - 87.0);
        double normalized = Math.max(0.0, Math.min(1.0, (mouseX - trackLeft) / trackWidth));
        option.numberSetter.accept(0.5 + normalized * 1.5);
    }

    /**
     * The content height is 3 px of top padding plus each row's height and gap, minus the trailing
     * gap. The result is how far that height exceeds the viewport, floored at 0. For example,
     * SCROLL gives 3 + 56 + 75 - 7 = 127, which is under a 329 px viewport, so its max is 0.
     */
    private float computeMaxScroll() {
        int sum = 3;
        for (Option option : options) sum += (option.speed ? 68 : 49) + ROW_GAP;
        return Math.max(0.0F, sum - ROW_GAP - (viewportBottom - viewportTop));
    }

    /**
     * The setting is read on every call. Because a toggle flips before its click plays, switching
     * the sound row on clicks and switching it off stays silent.
     */
    private void playClick() {
        if (this.field_22787 != null && EsmationsConfig.uiClickSound()) {
            EsmationsSounds.playUiClick(this.field_22787.method_1483());
        }
    }

    /**
     * The rectangle is half-open: left and top are inside, right and bottom are not.
     */
    private static boolean inside(double x, double y, int left, int top, int width, int height) {
        return x >= left && x < left + width && y >= top && y < top + height;
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    private static float clamp01(float value) {
        return clamp(value, 0.0F, 1.0F);
    }

    /**
     * Computes 1 - (1 - v)^3 after clamping v to 0 to 1. For example, 0.5 gives 0.875, so motion
     * is fast at the start and slow at the end.
     */
    private static float easeOutCubic(float value) {
        float t = 1.0F - clamp01(value);
        return 1.0F - t * t * t;
    }

    /**
     * Scales only the top byte by the clamped opacity and leaves the colour bytes unchanged. A top
     * byte of 255 at 0.5 becomes round(127.5) = 128.
     */
    private static int alpha(int color, float opacity) {
        int a = Math.round((color >>> 24) * clamp01(opacity));
        return (a << 24) | (color & 0x00FFFFFF);
    }

    /**
     * Interpolates each colour channel linearly by t clamped to 0 to 1. The result is always fully
     * opaque, whatever the inputs' top bytes.
     */
    private static int blend(int a, int b, float t) {
        float p = clamp01(t);
        int r = Math.round(((a >>> 16) & 0xFF) * (1 - p) + ((b >>> 16) & 0xFF) * p);
        int g = Math.round(((a >>> 8) & 0xFF) * (1 - p) + ((b >>> 8) & 0xFF) * p);
        int blue = Math.round((a & 0xFF) * (1 - p) + (b & 0xFF) * p);
        return 0xFF000000 | (r << 16) | (g << 8) | blue;
    }

    /**
     * Builds a boolean row whose title and hint are translation keys.
     */
    private static Option toggle(String key, String description, BooleanSupplier getter, Consumer<Boolean> setter) {
        return new Option(key, description, getter, setter);
    }

    /**
     * Builds a multiplier row. Speed rows carry no hint.
     */
    private static Option speed(String key, DoubleSupplier getter, DoubleConsumer setter) {
        return new Option(key, getter, setter);
    }

    /**
     * Each list's order is its on-screen order and also sets each row's entrance delay. Every
     * Section constant has a case, so the switch expression covers them all.
     */
    private static List<Option> createOptions(Section section) {
        return switch (section) {
            case SCENES -> List.of(
                    toggle("esmations.option.scene.zoom", "esmations.hint.scene.zoom", EsmationsConfig::sceneTransitions, EsmationsConfig::setSceneTransitions),
                    toggle("esmations.option.scene.entrance", "esmations.hint.scene.entrance", EsmationsConfig::sceneEntrance, EsmationsConfig::setSceneEntrance),
                    toggle("esmations.option.scene.pause", "esmations.hint.scene.pause", EsmationsConfig::pauseExit, EsmationsConfig::setPauseExit),
                    toggle("esmations.option.scene.pauseFade", "esmations.hint.scene.pauseFade", EsmationsConfig::pauseBackgroundFade, EsmationsConfig::setPauseBackgroundFade),
                    toggle("esmations.option.scene.overlayFade", "esmations.hint.scene.overlayFade", EsmationsConfig::inWorldOverlayFade, EsmationsConfig::setInWorldOverlayFade),
                    toggle("esmations.option.scene.advancementEntrance", "esmations.hint.scene.advancementEntrance", EsmationsConfig::advancementWindowEntrance, EsmationsConfig::setAdvancementWindowEntrance),
                    toggle("esmations.option.scene.advancementExit", "esmations.hint.scene.advancementExit", EsmationsConfig::advancementWindowExit, EsmationsConfig::setAdvancementWindowExit),
                    toggle("esmations.option.scene.advancementHover", "esmations.hint.scene.advancementHover", EsmationsConfig::advancementHover, EsmationsConfig::setAdvancementHover),
                    toggle("esmations.option.scene.advancementTooltip", "esmations.hint.scene.advancementTooltip", EsmationsConfig::advancementTooltipFade, EsmationsConfig::setAdvancementTooltipFade),
                    toggle("esmations.option.scene.social", "esmations.hint.scene.social", EsmationsConfig::socialScreenAnimation, EsmationsConfig::setSocialScreenAnimation),
                    toggle("esmations.option.scene.debugHud", "esmations.hint.scene.debugHud", EsmationsConfig::debugHudAnimation, EsmationsConfig::setDebugHudAnimation),
                    toggle("esmations.option.scene.gameModeSwitcher", "esmations.hint.scene.gameModeSwitcher", EsmationsConfig::gameModeSwitcherAnimation, EsmationsConfig::setGameModeSwitcherAnimation),
                    toggle("esmations.option.scene.resourceReload", "esmations.hint.scene.resourceReload", EsmationsConfig::resourceReloadTransition, EsmationsConfig::setResourceReloadTransition),
                    toggle("esmations.option.scene.sound", "esmations.hint.scene.sound", EsmationsConfig::zoomSound, EsmationsConfig::setZoomSound),
                    speed("esmations.option.scene.speed", EsmationsConfig::sceneSpeed, EsmationsConfig::setSceneSpeed),
                    speed("esmations.option.scene.entranceSpeed", EsmationsConfig::entranceSpeed, EsmationsConfig::setEntranceSpeed)
            );
            // Ten toggles and a speed slider for the button and slider settings.
            case BUTTONS -> List.of(
                    toggle("esmations.option.button.hover", "esmations.hint.button.hover", EsmationsConfig::buttonHover, EsmationsConfig::setButtonHover),
                    toggle("esmations.option.button.pulse", "esmations.hint.button.pulse", EsmationsConfig::buttonPulse, EsmationsConfig::setButtonPulse),
                    toggle("esmations.option.button.outline", "esmations.hint.button.outline", EsmationsConfig::buttonOutline, EsmationsConfig::setButtonOutline),
                    toggle("esmations.option.button.sliderHover", "esmations.hint.button.sliderHover", EsmationsConfig::sliderHover, EsmationsConfig::setSliderHover),
                    toggle("esmations.option.button.sliderInteract", "esmations.hint.button.sliderInteract", EsmationsConfig::sliderInteraction, EsmationsConfig::setSliderInteraction),
                    toggle("esmations.option.button.sliderWheel", "esmations.hint.button.sliderWheel", EsmationsConfig::sliderWheel, EsmationsConfig::setSliderWheel),
                    toggle("esmations.option.button.sliderOutline", "esmations.hint.button.sliderOutline", EsmationsConfig::sliderHandleOutline, EsmationsConfig::setSliderHandleOutline),
                    toggle("esmations.option.button.textFieldFocus", "esmations.hint.button.textFieldFocus", EsmationsConfig::textFieldFocusFade, EsmationsConfig::setTextFieldFocusFade),
                    toggle("esmations.option.button.textUnderline", "esmations.hint.button.textUnderline", EsmationsConfig::textLinkUnderlineFade, EsmationsConfig::setTextLinkUnderlineFade),
                    toggle("esmations.option.button.gameModeHover", "esmations.hint.button.gameModeHover", EsmationsConfig::gameModeSwitcherHover, EsmationsConfig::setGameModeSwitcherHover),
                    speed("esmations.option.button.speed", EsmationsConfig::buttonSpeed, EsmationsConfig::setButtonSpeed)
            );
            case LISTS -> List.of(
                    toggle("esmations.option.list.languages", "esmations.hint.list.languages", EsmationsConfig::languageEntrance, EsmationsConfig::setLanguageEntrance),
                    toggle("esmations.option.list.languageHover", "esmations.hint.list.languageHover", EsmationsConfig::languageHover, EsmationsConfig::setLanguageHover),
                    toggle("esmations.option.list.languagePulse", "esmations.hint.list.languagePulse", EsmationsConfig::languagePulse, EsmationsConfig::setLanguagePulse),
                    toggle("esmations.option.list.languageSelection", "esmations.hint.list.languageSelection", EsmationsConfig::languageSelectionMotion, EsmationsConfig::setLanguageSelectionMotion),
                    toggle("esmations.option.list.worlds", "esmations.hint.list.worlds", EsmationsConfig::worldEntrance, EsmationsConfig::setWorldEntrance),
                    toggle("esmations.option.list.worldHover", "esmations.hint.list.worldHover", EsmationsConfig::worldHover, EsmationsConfig::setWorldHover),
                    toggle("esmations.option.list.worldSelection", "esmations.hint.list.worldSelection", EsmationsConfig::worldSelectionMotion, EsmationsConfig::setWorldSelectionMotion),
                    toggle("esmations.option.list.worldPlay", "esmations.hint.list.worldPlay", EsmationsConfig::worldPlayAnimation, EsmationsConfig::setWorldPlayAnimation),
                    toggle("esmations.option.list.worldPlayPulse", "esmations.hint.list.worldPlayPulse", EsmationsConfig::worldPlayPulse, EsmationsConfig::setWorldPlayPulse),
                    toggle("esmations.option.list.servers", "esmations.hint.list.servers", EsmationsConfig::serverEntrance, EsmationsConfig::setServerEntrance),
                    toggle("esmations.option.list.packScrollFade", "esmations.hint.list.packScrollFade", EsmationsConfig::packScrollFade, EsmationsConfig::setPackScrollFade),
                    toggle("esmations.option.list.statsItemFade", "esmations.hint.list.statsItemFade", EsmationsConfig::statsItemFade, EsmationsConfig::setStatsItemFade),
                    toggle("esmations.option.list.packEntrance", "esmations.hint.list.packEntrance", EsmationsConfig::packEntrance, EsmationsConfig::setPackEntrance),
                    toggle("esmations.option.list.packHover", "esmations.hint.list.packHover", EsmationsConfig::packHover, EsmationsConfig::setPackHover),
                    toggle("esmations.option.list.packPulse", "esmations.hint.list.packPulse", EsmationsConfig::packPulse, EsmationsConfig::setPackPulse),
                    toggle("esmations.option.list.packSelection", "esmations.hint.list.packSelection", EsmationsConfig::packSelectionMotion, EsmationsConfig::setPackSelectionMotion),
                    toggle("esmations.option.list.packMovement", "esmations.hint.list.packMovement", EsmationsConfig::packMovement, EsmationsConfig::setPackMovement),
                    toggle("esmations.option.list.packFolder", "esmations.hint.list.packFolder", EsmationsConfig::packFolderChanges, EsmationsConfig::setPackFolderChanges),
                    toggle("esmations.option.list.worldGenEntries", "esmations.hint.list.worldGenEntries", EsmationsConfig::worldGenEntryAnimations, EsmationsConfig::setWorldGenEntryAnimations),
                    toggle("esmations.option.list.worldGenSelection", "esmations.hint.list.worldGenSelection", EsmationsConfig::worldGenSelectionMotion, EsmationsConfig::setWorldGenSelectionMotion),
                    toggle("esmations.option.list.superflatDelete", "esmations.hint.list.superflatDelete", EsmationsConfig::superflatDeleteAnimation, EsmationsConfig::setSuperflatDeleteAnimation),
                    toggle("esmations.option.list.statsCategories", "esmations.hint.list.statsCategories", EsmationsConfig::statsCategoryAnimations, EsmationsConfig::setStatsCategoryAnimations),
                    toggle("esmations.option.list.statsHeader", "esmations.hint.list.statsHeader", EsmationsConfig::statsHeaderAnimations, EsmationsConfig::setStatsHeaderAnimations),
                    toggle("esmations.option.list.statsRowHover", "esmations.hint.list.statsRowHover", EsmationsConfig::statsRowHover, EsmationsConfig::setStatsRowHover),
                    toggle("esmations.option.list.statsSort", "esmations.hint.list.statsSort", EsmationsConfig::statsSortMotion, EsmationsConfig::setStatsSortMotion),
                    toggle("esmations.option.list.statsTooltip", "esmations.hint.list.statsTooltip", EsmationsConfig::statsTooltipAnimations, EsmationsConfig::setStatsTooltipAnimations),
                    speed("esmations.option.list.speed", EsmationsConfig::listSpeed, EsmationsConfig::setListSpeed)
            );
            // Only two rows, so with the usual viewport this section does not scroll.
            case SCROLL -> List.of(
                    toggle("esmations.option.scroll.active", "esmations.hint.scroll.active", EsmationsConfig::smoothScrolling, EsmationsConfig::setSmoothScrolling),
                    speed("esmations.option.scroll.speed", EsmationsConfig::scrollSpeed, EsmationsConfig::setScrollSpeed)
            );
            // cameraIntensity is shown as a speed row, so it shares the 0.5 to 2.0 range and the
            // "x" label. configEntrance controls this screen's own entrance animations, and
            // uiClickSound controls playClick.
            case MENU -> List.of(
                    toggle("esmations.option.menu.logo", "esmations.hint.menu.logo", EsmationsConfig::logoMotion, EsmationsConfig::setLogoMotion),
                    toggle("esmations.option.menu.camera", "esmations.hint.menu.camera", EsmationsConfig::menuCamera, EsmationsConfig::setMenuCamera),
                    speed("esmations.option.menu.cameraStrength", EsmationsConfig::cameraIntensity, EsmationsConfig::setCameraIntensity),
                    toggle("esmations.option.menu.config", "esmations.hint.menu.config", EsmationsConfig::configEntrance, EsmationsConfig::setConfigEntrance),
                    toggle("esmations.option.menu.tooltips", "esmations.hint.menu.tooltips", EsmationsConfig::tooltipAnimations, EsmationsConfig::setTooltipAnimations),
                    toggle("esmations.option.menu.createWorldTabs", "esmations.hint.menu.createWorldTabs", EsmationsConfig::createWorldTabAnimations, EsmationsConfig::setCreateWorldTabAnimations),
                    toggle("esmations.option.menu.presetTextMorph", "esmations.hint.menu.presetTextMorph", EsmationsConfig::presetTextMorph, EsmationsConfig::setPresetTextMorph),
                    toggle("esmations.option.menu.sound", "esmations.hint.menu.sound", EsmationsConfig::uiClickSound, EsmationsConfig::setUiClickSound)
            );
        };
    }

    /**
     * Declaration order sets the tab order and the tabHover indices. key is the tab and header
     * title, and description is the header subtitle.
     */
    private enum Section {
        SCENES("esmations.config.section.scenes", "esmations.config.section.scenes.subtitle"),
        BUTTONS("esmations.config.section.buttons", "esmations.config.section.buttons.subtitle"),
        LISTS("esmations.config.section.lists", "esmations.config.section.lists.subtitle"),
        SCROLL("esmations.config.section.scroll", "esmations.config.section.scroll.subtitle"),
        MENU("esmations.config.section.menu", "esmations.config.section.menu.subtitle");

        private final String key;
        private final String description;
        Section(String key, String description) { this.key = key; this.description = description; }
    }

    /**
     * A row takes one of two shapes. When speed is true only the number pair is set, and otherwise
     * only the boolean pair is set, so callers must branch on speed first.
     */
    private static final class Option {
        private final String key;
        private final String description;
        private final boolean speed;
        private final BooleanSupplier booleanGetter;
        private final Consumer<Boolean> booleanSetter;
        private final DoubleSupplier numberGetter;
        private final DoubleConsumer numberSetter;

        /**
         * Leaves the number functions null, so code must not read them for a toggle row.
         */
        private Option(String key, String description, BooleanSupplier getter, Consumer<Boolean> setter) {
            this.key = key;
            this.description = description;
            this.speed = false;
            this.booleanGetter = getter;
            this.booleanSetter = setter;
            this.numberGetter = null;
            this.numberSetter = null;
        }

        /**
         * Stores an empty description. drawOption reads description only for toggle rows.
         */
        private Option(String key, DoubleSupplier getter, DoubleConsumer setter) {
            this.key = key;
            this.description = "";
            this.speed = true;
            this.booleanGetter = null;
            this.booleanSetter = null;
            this.numberGetter = getter;
            this.numberSetter = setter;
        }
    }
}
