package net.minecraft;

/** Stand-in for Minecraft's ButtonWidget. */
public class class_4185 extends class_4264 {
    protected final class_4241 field_22767;

    /**
     * Public, with no narration supplier; the game's constructor is protected.
     */
    public class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress) {
        super(x, y, width, height, message);
        this.field_22767 = onPress;
    }

    @Override
    public void method_25306() {
        this.field_22767.onPress(this);
    }

    /** Stand-in for ButtonWidget.PressAction. */
    @FunctionalInterface
    public interface class_4241 {
        void onPress(class_4185 button);
    }
}
