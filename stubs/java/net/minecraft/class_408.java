package net.minecraft;

/** Stand-in for Minecraft's ChatScreen: the chat input; the wheel scrolls the chat. */
public class class_408 extends class_437 {
    public class_408() {
        super(class_2561.method_43471("chat_screen.title"));
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        // The game first clamps the wheel amount to -1..1; here a delta of 3 scrolls 21 lines
        // without Shift.
        double amount = class_437.method_25442() ? vertical : vertical * 7.0;
        this.field_22787.field_1705.method_1743().method_1802((int) amount);
        return true;
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(2, this.field_22790 - 14, this.field_22789 - 2, this.field_22790 - 2, 0x80000000);
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25419() {
        this.field_22787.field_1705.method_1743().method_1820();
        super.method_25419();
    }
}
