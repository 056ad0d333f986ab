package net.minecraft;

/** Stand-in for Minecraft's InGameHud: the hotbar, the chat and the debug screen. */
public class class_329 {
    private final class_310 client;
    private final class_338 chatHud;
    private final class_340 debugHud;
    private int ticks;

    public class_329(class_310 client) {
        this.client = client;
        this.chatHud = new class_338(client);
        this.debugHud = new class_340(client);
    }

    /**
     * Only the hotbar sprite, the chat and the debug screen are drawn, far less than the game's
     * hud.
     */
    public void method_1753(class_332 context, float tickDelta) {
        int width = context.method_51421();
        int height = context.method_51443();
        context.method_52706(new class_2960("hud/hotbar"), width / 2 - 91, height - 22, 182, 22);
        chatHud.method_1805(context, ticks, (int) client.field_1729.method_1603(), (int) client.field_1729.method_1604(),
            client.field_1755 instanceof class_408);
        if (debugHud.method_53536()) {
            debugHud.method_1846(context);
        }
    }

    public void tick() {
        ticks++;
    }

    public class_338 method_1743() {
        return chatHud;
    }

    public class_340 method_53531() {
        return debugHud;
    }
}
