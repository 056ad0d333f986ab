package net.minecraft;

/** Stand-in for Minecraft's OrderedText. */
@FunctionalInterface
public interface class_5481 {
    class_5481 field_26385 = visitor -> true;

    boolean accept(class_5224 visitor);

    static class_5481 of(String text) {
        return visitor -> {
            for (int i = 0; i < text.length(); i++) {
                // Visits each UTF-16 char alone; Minecraft's visitors join surrogate pairs into
                // one code point.
                if (!visitor.accept(i, class_2583.field_24360, text.charAt(i))) {
                    return false;
                }
            }
            return true;
        };
    }

    /** The characters of an ordered text, for printing and measuring. */
    static String string(class_5481 text) {
        StringBuilder out = new StringBuilder();
        text.accept((index, style, codePoint) -> {
            out.appendCodePoint(codePoint);
            return true;
        });
        return out.toString();
    }
}
