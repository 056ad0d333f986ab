package net.minecraft;

import java.util.function.Consumer;

/** Stand-in for Minecraft's ConfirmScreen: a question with Yes and No. */
public class class_410 extends class_437 {
    private final Consumer<Boolean> callback;
    private final class_2561 message;

    public class_410(Consumer<Boolean> callback, class_2561 title, class_2561 message) {
        super(title);
        this.callback = callback;
        this.message = message;
    }

    @Override
    protected void method_25426() {
        method_37063(new class_4185(this.field_22789 / 2 - 155, this.field_22790 / 6 + 96, 150, 20,
            class_2561.method_43471("gui.yes"), button -> callback.accept(true)));
        method_37063(new class_4185(this.field_22789 / 2 + 5, this.field_22790 / 6 + 96, 150, 20,
            class_2561.method_43471("gui.no"), button -> callback.accept(false)));
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 70, 0xFFFFFF);
        // The message is drawn as one unwrapped line, where the game wraps it over several lines.
        context.method_27534(this.field_22793, message, this.field_22789 / 2, 90, 0xFFFFFF);
    }
}
