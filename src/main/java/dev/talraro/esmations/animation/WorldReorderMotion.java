/*
 * Keeps the list's world rows in an order of its own, lets a left-button drag reorder them, and
 * eases the other rows to their new places. mousePressed picks a row, mouseDragged turns it into
 * the held row after 5 px and moves it in both this order and the list's entries, and
 * mouseReleased ends the drag or, when the release is outside the list, restores the starting
 * order and glides the row back. renderY eases each row that isn't held, and renderHeld draws the
 * held or returning row on top. Favorites are kept ahead of the rest.
 */
package dev.talraro.esmations.animation;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_528;

/**
 * Gives the drawn world rows the same mouse-driven reorder slide as the servers. Worlds have no
 * stored order of their own, so a dragged order lasts as long as the list; favorites always lead.
 */
public final class WorldReorderMotion {
    /**
     * Per-second rate of the row slide: a 16 ms frame closes 1 - exp(-15.5 * 0.016), about 22% of
     * the gap.
     */
    private static final float RESPONSE = 15.5F;
    private final class_528 list;
    /**
     * Written back into the list's first entry slots, so an index here also indexes the list's
     * entries.
     */
    private final List<class_528.class_7414> worlds = new ArrayList<>();
    private final WorldReorderLayoutAccess layout;
    /**
     * Keyed by entry identity, so two entries that compare equal still slide independently.
     * Cleared whenever the list is rebuilt.
     */
    private final IdentityHashMap<class_528.class_7414, Row> motion = new IdentityHashMap<>();
    /**
     * pressed is set on a press over a row; held is set only once the drag passes 5 px.
     */
    private class_528.class_7414 pressed;
    private class_528.class_7414 held;
    private double startX;
    private double startY;
    /**
     * The row's drawn top follows pointerY - offsetY, so the grab point stays under the pointer.
     */
    private double pointerY;
    private double offsetY;
    /**
     * Zero means autoScroll has not stepped yet in this drag, so its first step uses 16 ms.
     */
    private long lastAutoScroll;
    private boolean needsFavoriteRefresh;
    private long dragBeganAt;
    private long releaseAt;
    private class_528.class_7414 released;
    /**
     * Snapshot of the order when the drag began, restored if the row is dropped outside the list.
     */
    private List<class_528.class_7414> startingWorlds;
    private class_528.class_7414 returning;
    private long returnAt;
    private float returnFromY;
    /**
     * NaN until renderHeld has drawn the held row; the last drawn top is where a return starts.
     */
    private float heldVisualY = Float.NaN;

    public WorldReorderMotion(class_528 list) {
        this.list = list;
        this.layout = (WorldReorderLayoutAccess) list;
    }

    /** The list was rebuilt: the world rows are taken again, favorites first. */
    public void listRefreshed() {
        worlds.clear();
        for (class_528.class_7414 entry : list.method_25396()) if (entry instanceof WorldReorderEntryAccess) worlds.add(entry);
        // Rebuilt entries may no longer include the old rows, so all drag and motion state is
        // dropped and rows start at their targets.
        this.pressed = null;
        this.held = null;
        this.returning = null;
        motion.clear();
        applyFavoriteOrder();
    }

    /**
     * The reorder waits for the next beforeRender.
     */
    public void favoriteChanged() { needsFavoriteRefresh = true; }
    public boolean isDragging() { return held != null; }
    /**
     * 380 ms matches the return glide in renderHeld.
     */
    public boolean isReturning() { return returning != null && System.nanoTime() - returnAt < 380_000_000L; }

    public float releasedScale(class_528.class_7414 entry) {
        if (entry != released || releaseAt == 0L) return 1.0F;
        // A 260 ms bump: at t = 0.5 the scale is 1 + 0.018 * 1 * 0.5 = 1.009, back to 1 at the
        // end.
        float t = (System.nanoTime() - releaseAt) / 260_000_000f;
        if (t >= 1f) { released = null; return 1.0F; }
        return 1.0F + 0.018F * (float) Math.sin(t * Math.PI) * (1.0F - t);
    }

    public void beforeRender() {
        if (!needsFavoriteRefresh) return;
        needsFavoriteRefresh = false;
        applyFavoriteOrder();
    }

    private void applyFavoriteOrder() {
        if (worlds.isEmpty()) return;
        // List.sort is stable, so favorites lead and each group keeps its order.
        worlds.sort(Comparator.comparingInt(e -> favorite(e) ? 0 : 1));
        List<class_528.class_7414> entries = list.method_25396();
        for (int i = 0; i < worlds.size() && i < entries.size(); i++) {
            entries.set(i, worlds.get(i));
        }
    }

    private static boolean favorite(class_528.class_7414 entry) {
        return EntryFavorites.world(((WorldReorderEntryAccess) entry).esmations$getWorldDirectory());
    }

    public void mousePressed(double x, double y, int button) {
        // Any new press cancels a drag or return still under way.
        pressed = null; held = null; returning = null;
        if (button != 0 || x < list.method_25342() + 37 || x >= list.method_31383() - 38
                || y < layout.esmations$getWorldListTop() || y > layout.esmations$getWorldListBottom()) return;
        // A row is hit from its top to top + item height - 4, inclusive.
        int height = layout.esmations$getWorldItemHeight() - 4;
        for (int i = 0; i < worlds.size(); i++) {
            int top = layout.esmations$getWorldRowTop(i);
            if (y >= top && y <= top + height) {
                pressed = worlds.get(i); startX = x; startY = y; pointerY = y; offsetY = y - top;
                return;
            }
        }
    }

    public boolean mouseDragged(double x, double y, int button) {
        if (button != 0 || pressed == null || !worlds.contains(pressed)) return false;
        pointerY = y;
        if (held == null) {
            // Euclidean distance: a move of 3 by 4 is exactly 5 and starts the drag.
            if (Math.hypot(x - startX, y - startY) < 5.0) return false;
            held = pressed; heldVisualY = Float.NaN; startingWorlds = new ArrayList<>(worlds);
            dragBeganAt = System.nanoTime();
        }
        // Scroll first so the row's slot is found against the scrolled layout.
        autoScroll(); moveHeld();
        return true;
    }

    public boolean mouseReleased(double x, double y, int button) {
        if (button != 0) return false;
        boolean wasHeld = held != null;
        pressed = null;
        if (wasHeld) {
            // Outside the list's box the drop is refused; the bottom edge itself already counts as
            // outside here.
            boolean invalid = x < list.method_25342() || x >= list.method_31383() || y < layout.esmations$getWorldListTop() || y >= layout.esmations$getWorldListBottom();
            releaseAt = System.nanoTime(); released = held;
            if (invalid && startingWorlds != null) {
                int h = Math.max(1, layout.esmations$getWorldItemHeight() - 4);
                // If the held row was never drawn, the return starts from the clamped spot
                // renderHeld would have used.
                returnFromY = Float.isNaN(heldVisualY) ? (float) Math.max(layout.esmations$getWorldListTop() + 2, Math.min(pointerY - offsetY, layout.esmations$getWorldListBottom() - h - 2)) : heldVisualY;
                worlds.clear(); worlds.addAll(startingWorlds);
                List<class_528.class_7414> entries = list.method_25396();
                for (int i = 0; i < worlds.size(); i++) entries.set(i, worlds.get(i));
                // released is cleared so a returning row gets no bump.
                returning = held; returnAt = System.nanoTime(); released = null;
            }
        }
        // The result tells the caller whether a drag ended.
        held = null; startingWorlds = null; lastAutoScroll = 0L; return wasHeld;
    }

    public boolean isReturning(int index) {
        return returning != null && System.nanoTime() - returnAt < 380_000_000L && index >= 0 && index < worlds.size() && list.method_25396().get(index) == returning;
    }

    public int renderY(int index, int target) {
        if (index < 0 || index >= worlds.size()) return target;
        class_528.class_7414 entry = list.method_25396().get(index);
        // The held row is drawn by renderHeld, so its slot keeps its target.
        if (entry == held) return target;
        // A row seen for the first time starts at its target, with no slide.
        Row row = motion.computeIfAbsent(entry, e -> new Row(target));
        long now = System.nanoTime();
        float dt = row.updated == 0L ? 0.016F : Math.min(0.05F, (now - row.updated) / 1_000_000_000f);
        row.updated = now;
        row.y += (target - row.y) * (1.0F - (float) Math.exp(-RESPONSE * dt));
        // Snaps within 0.15 px so the exponential approach ends.
        if (Math.abs(row.y - target) < 0.15F) row.y = target;
        return Math.round(row.y);
    }

    public boolean isHeld(int index) {
        return held != null && index >= 0 && index < worlds.size() && list.method_25396().get(index) == held;
    }

    public void renderHeld(class_332 context, int mouseX, int mouseY, float delta) {
        if (held == null && returning == null) return;
        // Moving here too keeps the edge auto-scroll going while the mouse is still.
        if (held != null) { autoScroll(); moveHeld(); }
        int width = list.method_25322(); int height = Math.max(1, layout.esmations$getWorldItemHeight() - 4);
        int x = list.method_25342();
        class_528.class_7414 drawable = held != null ? held : returning;
        int index = worlds.indexOf(drawable);
        // A row no longer among the worlds is dropped.
        if (index < 0) { returning = null; return; }
        int y;
        if (held != null) {
            // Kept 2 px inside the list's top and bottom.
            y = (int) Math.round(Math.max(layout.esmations$getWorldListTop() + 2.0, Math.min(pointerY - offsetY, layout.esmations$getWorldListBottom() - height - 2.0)));
        } else {
            float p = Math.min(1f, (System.nanoTime() - returnAt) / 380_000_000f);
            if (p >= 1f) { returning = null; return; }
            // Ease-out cubic: at p = 0.5 the row has covered 87.5% of the way.
            float eased = 1f - (float) Math.pow(1f - p, 3.0);
            y = Math.round(returnFromY + (layout.esmations$getWorldRowTop(index) - returnFromY) * eased);
        }
        if (held != null) heldVisualY = y;
        // The pick-up pop starts at 1.04 and shrinks quadratically over 210 ms; t = 0.5 gives
        // 1.01. A returning row uses t = 1, scale 1.
        float t = held != null ? Math.min(1f, (System.nanoTime() - dragBeganAt) / 210_000_000f) : 1f;
        float scale = 1.0F + 0.040F * (1f - t) * (1f - t);
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        float cx = x + width * 0.5F, cy = y + height * 0.5F;
        // Scales about the row's centre.
        matrices.method_46416(cx, cy, 0f); matrices.method_22905(scale, scale, 1f); matrices.method_46416(-cx, -cy, 0f);
        context.method_44379(x - 7, layout.esmations$getWorldListTop(), x + width + 3, layout.esmations$getWorldListBottom());
        String directory = ((WorldReorderEntryAccess) drawable).esmations$getWorldDirectory();
        String visit = RecentWorldBadge.label(directory);
        int textX = x + 1, textY = y - 14; class_310 mc = class_310.method_1551();
        if (mc != null) {
            if (!visit.isEmpty()) context.method_25303(mc.field_1772, visit, textX, textY, 0xFFE0E0E0);
            // The star follows the badge text with a 7 px gap, or starts at textX when there is no
            // badge.
            FavoriteStarAnimation.draw(context, mc.field_1772, drawable, textX + mc.field_1772.method_1727(visit) + (visit.isEmpty() ? 0 : 7), textY, EntryFavorites.world(directory));
        }
        // A white frame, then a black fill one pixel inside it, behind the row.
        context.method_25294(x - 7, y - 2, x + width + 2, y + height + 2, -1);
        context.method_25294(x - 6, y - 1, x + width + 1, y + height + 1, 0xff000000);
        drawable.method_25343(context, index, y, x, width, height, mouseX, mouseY, false, delta);
        context.method_44380(); matrices.method_22909();
    }

    private void autoScroll() {
        if (held == null) return;
        long now = System.nanoTime();
        float dt = lastAutoScroll == 0L ? 0.016F : Math.min(0.05F, (now - lastAutoScroll) / 1_000_000_000f);
        lastAutoScroll = now;
        int top = layout.esmations$getWorldListTop(), bottom = layout.esmations$getWorldListBottom();
        // Within 22 px of an edge the speed ramps linearly to 260 per second: 11 px from the top
        // gives -0.5, -130 per second, about -2.1 in a 16 ms step.
        double amount = pointerY < top + 22 ? -Math.min(1.0, (top + 22.0 - pointerY) / 22.0) : pointerY > bottom - 22 ? Math.min(1.0, (pointerY - (bottom - 22.0)) / 22.0) : 0.0;
        if (amount != 0.0) list.method_25307(list.method_25341() + amount * 260.0 * dt);
    }

    private void moveHeld() {
        if (held == null || worlds.size() < 2) return;
        List<class_528.class_7414> entries = list.method_25396();
        int current = entries.indexOf(held); if (current < 0) return;
        int destination = 0; double center = pointerY - offsetY + (layout.esmations$getWorldItemHeight() - 4) * 0.5;
        // destination ends at the last row whose centre lies above the held row's centre.
        for (int i = 0; i < worlds.size() && center > layout.esmations$getWorldRowTop(i) + (layout.esmations$getWorldItemHeight() - 4) * 0.5; i++) destination = i;
        int pinned = 0; for (class_528.class_7414 world : worlds) if (favorite(world)) pinned++;
        // Favorites stay within slots 0 to pinned - 1 and the rest at pinned or later: with 2
        // favorites, a non-favorite dropped at 0 lands at 2.
        destination = favorite(held) ? Math.min(destination, Math.max(0, pinned - 1)) : Math.max(destination, pinned);
        // The move is made in both lists so their indices stay aligned.
        if (current != destination) { entries.remove(current); entries.add(destination, held); worlds.remove(held); worlds.add(destination, held); }
    }

    private static final class Row { float y; long updated; Row(int y) { this.y = y; } }
}
