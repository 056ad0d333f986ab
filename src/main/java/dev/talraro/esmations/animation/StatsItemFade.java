package dev.talraro.esmations.animation;

import java.util.Locale;

import net.minecraft.class_1059;
import net.minecraft.class_1921;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

/** Applies a thread-local opacity multiplier to item rendering. */
public final class StatsItemFade {
    /**
     * Thread-local, so only rendering between begin and end on the same thread is faded.
     */
    private static final ThreadLocal<Float> ALPHA = new ThreadLocal<>();

    private StatsItemFade() {}

    public static void begin(float alpha) { ALPHA.set(Math.max(0.0F, Math.min(1.0F, alpha))); }
    public static void end() { ALPHA.remove(); }

    public static class_4597 wrap(class_4597 original) {
        Float alpha = ALPHA.get();
        // Near-opaque values return the original source untouched, avoiding layer swaps.
        if (alpha == null || alpha > 0.999F) return original;
        final float opacity = alpha;
        // Opaque layers are swapped for translucent ones so the alpha takes effect.
        return layer -> {
            String name = layer.toString().toLowerCase(Locale.ROOT);
            class_1921 target = layer;
            // Glint layers keep their own layer. Entity names are checked before the generic
            // solid/cutout match, which would also catch them. Only entity layers on the block
            // atlas are swapped; one bound to its own texture (trident, shield, head) keeps it.
            if (!name.contains("glint")) {
                if (name.contains("entity_cutout") || name.contains("entity_solid")) {
                    if (name.contains(class_1059.field_5275.toString())) target = class_1921.method_23580(class_1059.field_5275);
                } else if (name.contains("solid") || name.contains("cutout")) target = class_1921.method_23583();
            }
            return new AlphaConsumer(original.getBuffer(target), opacity);
        };
    }

    private static final class AlphaConsumer implements class_4588 {
        private final class_4588 delegate; private final float opacity;
        private AlphaConsumer(class_4588 delegate, float opacity) { this.delegate = delegate; this.opacity = opacity; }
        @Override public class_4588 method_22912(double x, double y, double z) { delegate.method_22912(x, y, z); return this; }
        /**
         * Alpha is scaled and clamped. For example, 255 at opacity 0.5 becomes 128.
         */
        @Override public class_4588 method_1336(int r, int g, int b, int a) { delegate.method_1336(r, g, b, Math.max(0, Math.min(255, Math.round(a * opacity)))); return this; }
        @Override public class_4588 method_22913(float u, float v) { delegate.method_22913(u, v); return this; }
        @Override public class_4588 method_22917(int u, int v) { delegate.method_22917(u, v); return this; }
        @Override public class_4588 method_22921(int u, int v) { delegate.method_22921(u, v); return this; }
        @Override public class_4588 method_22914(float x, float y, float z) { delegate.method_22914(x, y, z); return this; }
        @Override public void method_1344() { delegate.method_1344(); }
        @Override public void method_22901(int r, int g, int b, int a) { delegate.method_22901(r, g, b, Math.max(0, Math.min(255, Math.round(a * opacity)))); }
        @Override public void method_35666() { delegate.method_35666(); }
    }
}
