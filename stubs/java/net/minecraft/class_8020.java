package net.minecraft;

/** Stand-in for Minecraft's LogoDrawer: the logo and the edition label, drawn with the given alpha. */
public class class_8020 {
    private final boolean ignoreAlpha;

    public class_8020(boolean ignoreAlpha) {
        this.ignoreAlpha = ignoreAlpha;
    }

    public void method_48209(class_332 context, int screenWidth, float alpha) {
        method_48210(context, screenWidth, alpha, 30);
    }

    public void method_48210(class_332 context, int screenWidth, float alpha, int y) {
        context.method_51422(1.0F, 1.0F, 1.0F, ignoreAlpha ? 1.0F : alpha);
        // Always the normal logo; the game rarely picks a misspelt one at random.
        context.method_25290(new class_2960("textures/gui/title/minecraft.png"), screenWidth / 2 - 128, y, 0.0F, 0.0F,
            256, 44, 256, 64);
        context.method_25290(new class_2960("textures/gui/title/edition.png"), screenWidth / 2 - 64, y + 37, 0.0F, 0.0F,
            128, 14, 128, 16);
        context.method_51422(1.0F, 1.0F, 1.0F, 1.0F);
    }
}
