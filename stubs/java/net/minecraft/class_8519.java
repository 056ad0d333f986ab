package net.minecraft;

import org.joml.Quaternionf;

/** Stand-in for Minecraft's SplashTextRenderer: the yellow splash beside the logo. */
public class class_8519 {
    private final String text;

    public class_8519(String text) {
        this.text = text;
    }

    public void method_51453(class_332 context, int screenWidth, class_327 textRenderer, int alpha) {
        context.method_51448().method_22903();
        context.method_51448().method_46416(screenWidth / 2.0F + 123.0F, 69.0F, 0.0F);
        context.method_51448().method_22907(new Quaternionf().rotationZ((float) Math.toRadians(-20.0)));
        // The game takes this pulse from its monotonic millisecond clock; here it follows
        // wall-clock time.
        float scale = 1.8F - Math.abs((float) Math.sin((System.currentTimeMillis() % 1000L) / 1000.0F * (float) (Math.PI * 2)) * 0.1F);
        scale = scale * 100.0F / (textRenderer.method_1727(text) + 32);
        context.method_51448().method_22905(scale, scale, scale);
        context.method_25300(textRenderer, text, 0, -8, 0xFFFF00 | alpha);
        context.method_51448().method_22909();
    }
}
