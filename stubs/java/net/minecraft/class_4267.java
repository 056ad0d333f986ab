package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's MultiplayerServerListWidget: the listed servers, then the LAN scan and its worlds. */
public class class_4267 extends class_4280<class_4267.class_504> {
    private static final class_2960 JOIN_HIGHLIGHTED = new class_2960("minecraft", "server_list/join_highlighted");
    private static final class_2960 JOIN = new class_2960("minecraft", "server_list/join");
    private final class_500 screen;
    private final List<class_4270> field_19109 = new ArrayList<>();
    private final List<class_4269> lanServers = new ArrayList<>();
    private final class_504 scanningEntry = new ScanningEntry();

    public class_4267(class_500 screen, class_310 client, int width, int height, int y, int itemHeight) {
        super(client, width, height, y, itemHeight);
        this.screen = screen;
    }

    private void updateEntries() {
        method_25339();
        field_19109.forEach(this::method_25321);
        method_25321(scanningEntry);
        lanServers.forEach(this::method_25321);
    }

    public void method_20125(class_641 servers) {
        field_19109.clear();
        for (int i = 0; i < servers.method_2984(); i++) {
            field_19109.add(new class_4270(this, screen, servers.method_2982(i)));
        }
        updateEntries();
    }

    public void setLanServers(List<class_642> servers) {
        lanServers.clear();
        for (class_642 server : servers) {
            lanServers.add(new class_4269(this, server));
        }
        updateEntries();
    }

    @Override
    public void method_25313(class_504 entry) {
        super.method_25313(entry);
        screen.updateButtonActivationStates();
    }

    @Override
    public int method_25322() {
        return 305;
    }

    /** Stand-in for MultiplayerServerListWidget.Entry. */
    public abstract static class class_504 extends class_4280.class_4281<class_504> {
    }

    /** The "Scanning for games on your local network" row. */
    static final class ScanningEntry extends class_504 {
        @Override
        public void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight,
                int mouseX, int mouseY, boolean hovered, float tickDelta) {
            class_327 textRenderer = class_310.method_1551().field_1772;
            // This stub draws fixed English text with no animation, while Minecraft draws the
            // translated lanServer.scanning text with an animated loading indicator below it.
            context.method_25300(textRenderer, "Scanning for games on your local network", x + entryWidth / 2, y + 1, 0xFFFFFF);
        }
    }

    /** Stand-in for MultiplayerServerListWidget.LanServerEntry. */
    public static class class_4269 extends class_504 {
        private final class_4267 list;
        final class_642 info;

        class_4269(class_4267 list, class_642 info) {
            this.list = list;
            this.info = info;
        }

        @Override
        public void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight,
                int mouseX, int mouseY, boolean hovered, float tickDelta) {
            class_327 textRenderer = class_310.method_1551().field_1772;
            context.method_51433(textRenderer, "LAN World", x + 32 + 3, y + 2, 0xFFFFFF, false);
            context.method_51433(textRenderer, info.field_3752, x + 32 + 3, y + 12, 0xFF808080, false);
            context.method_51433(textRenderer, info.field_3761, x + 32 + 3, y + 12 + 11, 0xFF303030, false);
        }

        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            // This stub only selects the row, while Minecraft's LAN entry also connects when a
            // second click comes within 250 ms.
            list.method_25313(this);
            return true;
        }
    }

    /** Stand-in for MultiplayerServerListWidget.ServerEntry. */
    public static class class_4270 extends class_504 {
        final class_4267 field_19117;
        private final class_500 screen;
        private final class_642 server;
        private long time;

        class_4270(class_4267 outer, class_500 screen, class_642 server) {
            this.field_19117 = outer;
            this.screen = screen;
            this.server = server;
        }

        public class_642 method_20133() {
            return server;
        }

        @Override
        public void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight,
                int mouseX, int mouseY, boolean hovered, float tickDelta) {
            class_327 textRenderer = class_310.method_1551().field_1772;
            context.method_51433(textRenderer, server.field_3752, x + 32 + 3, y + 1, 0xFFFFFF, false);
            // The label is fixed here, while Minecraft shows the server's status line or a pinging
            // message, along with its ping icon and favicon.
            context.method_51433(textRenderer, "A Minecraft Server", x + 32 + 3, y + 12, 0xFF808080, false);
            method_20134(context, x, y, new class_2960("textures/misc/unknown_server.png"));
            if (class_310.method_1551().field_1690.method_42446().method_41753() || hovered) {
                context.method_25294(x, y, x + 32, y + 32, 0xA0909090);
                int relX = mouseX - x;
                int relY = mouseY - y;
                context.method_52706(relX < 32 && relX > 16 ? JOIN_HIGHLIGHTED : JOIN, x, y, 32, 32);
                // Only a move-up arrow is drawn here, and clicking it just selects the row, while
                // Minecraft also draws move-down and both arrows reorder the list.
                if (index > 0) {
                    context.method_52706(new class_2960(relX < 16 && relY < 16 ? "server_list/move_up_highlighted" : "server_list/move_up"),
                        x, y, 32, 32);
                }
            }
        }

        private void method_20134(class_332 context, int x, int y, class_2960 textureId) {
            context.method_25290(textureId, x, y, 0.0F, 0.0F, 32, 32, 32, 32);
        }

        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            double relX = mouseX - field_19117.method_25342();
            field_19117.method_25313(this);
            if (relX <= 32.0 && relX > 16.0 || class_156.method_658() - time < 250L) {
                screen.connect();
                return true;
            }
            time = class_156.method_658();
            return true;
        }
    }
}
