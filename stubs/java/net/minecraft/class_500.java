package net.minecraft;

/** Stand-in for Minecraft's MultiplayerScreen: the listed servers, a LAN scan, and Join Server. */
public class class_500 extends class_437 {
    private final class_437 parent;
    private class_641 serverList;
    private class_4267 serverListWidget;
    private class_4185 joinButton;

    public class_500(class_437 parent) {
        super(class_2561.method_43471("multiplayer.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        serverList = new class_641(this.field_22787);
        serverList.method_2981();
        serverListWidget = method_37063(new class_4267(this, this.field_22787, this.field_22789, this.field_22790 - 96, 32, 36));
        serverListWidget.method_20125(serverList);
        // The LAN list is one fixed entry; Minecraft fills it from a background scan of the local
        // network.
        serverListWidget.setLanServers(java.util.List.of(new class_642("LAN World", "localhost:25565", true)));
        joinButton = method_37063(new class_4185(this.field_22789 / 2 - 154, this.field_22790 - 52, 100, 20,
            class_2561.method_43471("selectServer.select"), button -> connect()));
        method_37063(new class_4185(this.field_22789 / 2 + 4 + 76, this.field_22790 - 28, 75, 20,
            class_2561.method_43471("gui.back"), button -> method_25419()));
        updateButtonActivationStates();
    }

    public void updateButtonActivationStates() {
        joinButton.field_22763 = serverListWidget.method_25334() instanceof class_4267.class_4270
            || serverListWidget.method_25334() instanceof class_4267.class_4269;
    }

    public void connect() {
        class_4267.class_504 selected = serverListWidget.method_25334();
        if (selected instanceof class_4267.class_4270 server) {
            this.field_22787.connect(server.method_20133());
        } else if (selected instanceof class_4267.class_4269 lan) {
            this.field_22787.connect(lan.info);
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 20, 0xFFFFFF);
    }

    @Override
    public void method_25419() {
        this.field_22787.method_1507(parent);
    }
}
