package net.minecraft;

import net.minecraft.client.main.Output;

/** Stand-in for Minecraft's ScreenshotRecorder: an image of the framebuffer, labelled with what was on screen. */
public final class class_318 {
    private static int count;

    private class_318() {
    }

    public static class_1011 method_1663(class_276 framebuffer) {
        class_437 screen = class_310.method_1551().field_1755;
        String label = "capture " + (++count) + ": " + (screen == null ? "world" : Output.name(screen.getClass()));
        Output.print(label);
        return new class_1011(framebuffer.field_1482, framebuffer.field_1481, label);
    }
}
