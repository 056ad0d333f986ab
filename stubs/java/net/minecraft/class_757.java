package net.minecraft;

/** Stand-in for Minecraft's GameRenderer: draws the open screen and the overlay each frame. */
public class class_757 {
    private final class_310 field_4015;

    public class_757(class_310 client) {
        this.field_4015 = client;
    }

    public void method_3192(float tickDelta, long startTime, boolean tick) {
        class_1041 window = field_4015.method_22683();
        int mouseX = (int) (field_4015.field_1729.method_1603() / window.method_4495());
        int mouseY = (int) (field_4015.field_1729.method_1604() / window.method_4495());
        class_332 context = new class_332(field_4015);
        if (field_4015.field_1755 != null) {
            field_4015.field_1755.method_47413(context, mouseX, mouseY, tickDelta);
        }
        if (field_4015.method_18506() != null) {
            field_4015.method_18506().method_25394(context, mouseX, mouseY, tickDelta);
        }
        context.method_51452();
    }
}
