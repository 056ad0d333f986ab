package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's MultilineText: lines drawn one under another. */
public class class_5489 {
    private final class_327 textRenderer;
    private final List<String> lines;

    /**
     * The game's MultilineText is an interface built through create.
     */
    public class_5489(class_327 textRenderer, List<String> lines) {
        this.textRenderer = textRenderer;
        this.lines = lines;
    }

    public int method_30893(class_332 context, int x, int y, int lineHeight, int color) {
        int lineY = y;
        for (String line : lines) {
            context.method_25303(textRenderer, line, x, lineY, color);
            lineY += lineHeight;
        }
        return lineY;
    }
}
