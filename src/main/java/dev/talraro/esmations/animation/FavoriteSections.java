/*
 * Keeps animated amounts for a favorites section and a section of other entries, one pair per list
 * object, held in a weak map so lists that are no longer referenced can drop their state. update
 * eases both amounts toward their targets each frame, and the other section shows only when
 * favorites exist too. The gap methods scale the amounts to 0..21, and the alpha methods return
 * them as they are.
 */
package dev.talraro.esmations.animation;

import java.util.WeakHashMap;

public final class FavoriteSections {
    private static final WeakHashMap<Object, FavoriteSections> lists = new WeakHashMap<>();
    private float favorite;
    private float other;
    private long previous;

    private FavoriteSections() {
    }

    public static synchronized FavoriteSections of(Object list) {
        return lists.computeIfAbsent(list, ignored -> new FavoriteSections());
    }

    public void update(boolean hasFavorite, boolean hasOther) {
        long now = System.nanoTime();
        // The first call assumes 16 ms, and gaps are capped at 50 ms.
        float dt = previous == 0L ? 0.016F : Math.min(0.05F, (now - previous) / 1_000_000_000.0F);
        previous = now;
        // A rate of 13 per second closes about 19% of the gap in a 16 ms frame.
        favorite += ((hasFavorite ? 1.0F : 0.0F) - favorite) * (1.0F - (float) Math.exp(-13.0F * dt));
        other += ((hasFavorite && hasOther ? 1.0F : 0.0F) - other) * (1.0F - (float) Math.exp(-13.0F * dt));
        if (Math.abs(favorite) < 0.002F) {
            favorite = 0.0F;
        }
        if (Math.abs(other) < 0.002F) {
            other = 0.0F;
        }
    }

    public int favoriteGap() {
        return Math.round(favorite * 21.0F);
    }

    public int otherGap() {
        return Math.round(other * 21.0F);
    }

    public float favoriteAlpha() {
        return favorite;
    }

    public float otherAlpha() {
        return other;
    }
}
