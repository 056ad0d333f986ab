package dev.talraro.esmations.animation;

import dev.talraro.esmations.config.EsmationsConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_310;
import net.minecraft.class_350;
import net.minecraft.class_364;
import net.minecraft.class_437;

/**
 * Per-pack memory for the pack screen. The game rebuilds its pack rows on every list update, so
 * positions, arrivals, removals and pending toggles are kept here by pack id.
 */
public final class ResourcePackAnimations {
    /**
     * A toggled row fades out over 390 ms before the pack really moves.
     */
    private static final long MOVE_OUT_NANOS = 390_000_000L;
    private static final long PULSE_NANOS = 280_000_000L;
    /**
     * Reaches 1 before the screen's deferred refresh, which runs 350 ms after the removal began.
     */
    private static final long FOLDER_REMOVAL_NANOS = 300_000_000L;
    private static final Map<String, int[]> positions = new HashMap<>();
    private static final Set<String> added = new HashSet<>();
    private static final Set<String> removing = new HashSet<>();
    private static final List<Pending> pending = new ArrayList<>();
    private static long removalStartedAt;
    private static boolean folderRefreshed;

    private ResourcePackAnimations() {
    }

    /**
     * Compares the row's last seen place with this one, in layout space: the y is taken with its
     * list's scroll added back, so scrolling is not reported as a move.
     */
    public static LayoutChange observe(String packId, int x, int y, long now) {
        int layoutY = y + scrollAt(x);
        int[] last = positions.put(packId, new int[] {x, layoutY});
        if (last == null) {
            return new LayoutChange(false, false, folderRefreshed, 0.0F);
        }
        if (last[0] != x) {
            return new LayoutChange(true, true, false, 0.0F);
        }
        return new LayoutChange(true, false, false, last[1] - layoutY);
    }

    private static int scrollAt(int x) {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1755 == null || !ScreenPolicy.isPackScreen(client.field_1755)) return 0;
        for (class_364 element : client.field_1755.method_25396()) {
            if (element instanceof class_350<?> list && x >= list.method_46426() && x < list.method_46426() + list.method_25368()) {
                return (int) list.method_25341();
            }
        }
        return 0;
    }

    public static boolean consumeAdded(String packId) {
        return added.remove(packId);
    }

    public static void announceAdded(Set<String> packIds) {
        added.addAll(packIds);
    }

    /** Packs first seen after this count as newly found in the folder; the screen's first refresh does not count. */
    public static void markFolderRefreshed() {
        if (!positions.isEmpty()) folderRefreshed = true;
    }

    public static void beginFolderRemoval(Set<String> packIds, long startedAt) {
        removing.clear();
        removing.addAll(packIds);
        removalStartedAt = startedAt;
    }

    public static float folderRemovalProgress(String packId, long now) {
        if (!removing.contains(packId)) return 0.0F;
        return Math.max(0.0F, Math.min(1.0F, (now - removalStartedAt) / (float) FOLDER_REMOVAL_NANOS));
    }

    public static void finishFolderRemoval() {
        removing.clear();
        removalStartedAt = 0L;
    }

    /**
     * The row fades out once its control pulse has played; the toggle itself runs from the tick
     * when the fade has ended.
     */
    public static void scheduleToggle(ResourcePackMoveAccess entry) {
        if (isPending(entry)) return;
        long pulse = Math.max(90_000_000L, (long) (PULSE_NANOS / EsmationsConfig.buttonSpeed()));
        long moveOutAt = System.nanoTime() + pulse;
        entry.esmations$beginMoveOut(moveOutAt);
        pending.add(new Pending(entry, moveOutAt + MOVE_OUT_NANOS));
    }

    public static boolean isPending(ResourcePackMoveAccess entry) {
        for (Pending toggle : pending) {
            if (toggle.entry == entry) return true;
        }
        return false;
    }

    public static void tick() {
        long now = System.nanoTime();
        for (Iterator<Pending> it = pending.iterator(); it.hasNext(); ) {
            Pending toggle = it.next();
            if (now >= toggle.executeAt) {
                it.remove();
                toggle.entry.esmations$executeToggle();
            }
        }
    }

    /**
     * Entering or leaving a pack screen starts the memory afresh. A toggle still pending is run at
     * once rather than dropped.
     */
    public static void onScreenChange(class_437 screen) {
        List<Pending> flushed = new ArrayList<>(pending);
        pending.clear();
        for (Pending toggle : flushed) {
            toggle.entry.esmations$executeToggle();
        }
        positions.clear();
        added.clear();
        removing.clear();
        folderRefreshed = false;
    }

    public record LayoutChange(boolean known, boolean columnChanged, boolean newlyDiscovered, float offsetY) {
    }

    private record Pending(ResourcePackMoveAccess entry, long executeAt) {
    }
}
