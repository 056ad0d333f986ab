package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's DebugHud (F3): a few lines of text on each side, on grey backgrounds. */
public class class_340 {
    private final class_310 client;
    private boolean showDebugHud;
    private boolean renderingAndTickChartsVisible;
    private boolean packetSizeAndPingChartsVisible;

    public class_340(class_310 client) {
        this.client = client;
    }

    public boolean method_53536() {
        return showDebugHud;
    }

    public void method_53539() {
        showDebugHud = !showDebugHud;
    }

    public void method_53540() {
        packetSizeAndPingChartsVisible = !packetSizeAndPingChartsVisible;
    }

    public void method_53541() {
        renderingAndTickChartsVisible = !renderingAndTickChartsVisible;
    }

    public void method_1846(class_332 context) {
        method_1847(context);
        method_1848(context);
    }

    protected void method_1847(class_332 context) {
        // Fixed text replaces the game's live frame rate, position and system figures.
        method_51745(context, new ArrayList<>(List.of("Minecraft 1.20.6 (stand-in)", "60 fps", "XYZ: 0.500 / 64.000 / 0.500")), true);
    }

    protected void method_1848(class_332 context) {
        method_51745(context, new ArrayList<>(List.of("Java: " + System.getProperty("java.version"), "Display: 854x480")), false);
    }

    private void method_51745(class_332 context, List<String> text, boolean left) {
        int lineHeight = 9;
        for (int i = 0; i < text.size(); i++) {
            String line = text.get(i);
            int width = client.field_1772.method_1727(line);
            int x = left ? 2 : context.method_51421() - 2 - width;
            int y = 2 + lineHeight * i;
            context.method_25294(x - 1, y - 1, x + width + 1, y + lineHeight - 1, 0x90505050);
            context.method_51433(client.field_1772, line, x, y, 0xE0E0E0, false);
        }
    }
}
