package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's PackListWidget: one of the two pack columns. */
public class class_521 extends class_4280<class_521.class_4271> {
    private static final class_2960 RESOURCE_PACKS_TEXTURE = new class_2960("textures/gui/resource_packs.png");
    private final class_5375 screen;
    private final class_2561 title;

    public class_521(class_310 client, class_5375 screen, int width, int height, class_2561 title) {
        super(client, width, height, 32, 36);
        this.screen = screen;
        this.title = title;
        method_25315(true, 13);
    }

    void setPacks(List<class_5369.class_5371> packs) {
        method_25339();
        for (class_5369.class_5371 pack : packs) {
            method_25321(new class_4271(client(), this, pack));
        }
    }

    private class_310 client() {
        return this.field_22740;
    }

    @Override
    protected void method_25312(class_332 context, int x, int y) {
        // The title is drawn plain; Minecraft draws it bold and underlined.
        context.method_27534(this.field_22740.field_1772, title, x + method_25322() / 2, Math.min(method_46427() + 3, y), 0xFFFFFF);
    }

    @Override
    public int method_25322() {
        return this.field_22758;
    }

    @Override
    protected int method_25329() {
        return method_46426() + this.field_22758 - 6;
    }

    /** Stand-in for PackListWidget.ResourcePackEntry. */
    public static class class_4271 extends class_4280.class_4281<class_4271> {
        private final class_310 client;
        private final class_521 field_19130;
        private final class_5369.class_5371 field_19129;
        private final class_5481 displayName;
        private final class_5489 description;

        public class_4271(class_310 client, class_521 widget, class_5369.class_5371 pack) {
            this.client = client;
            this.field_19130 = widget;
            this.field_19129 = pack;
            this.displayName = class_5481.of(pack.method_29650());
            this.description = new class_5489(client.field_1772, List.of(pack.method_29651()));
        }

        public String method_48279() {
            return field_19129.id();
        }

        @Override
        public void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight,
                int mouseX, int mouseY, boolean hovered, float tickDelta) {
            if (!field_19129.compatible()) {
                context.method_25294(x - 1, y - 1, x + entryWidth - 3, y + entryHeight + 1, 0xFF770000);
            }
            context.method_25290(field_19129.method_30286(), x, y, 0.0F, 0.0F, 32, 32, 32, 32);
            if (selectable() && (hovered || field_19130.method_25334() == this && field_19130.method_25370())) {
                context.method_25294(x, y, x + 32, y + 32, 0xA0909090);
                int relX = mouseX - x;
                int relY = mouseY - y;
                if (field_19129.method_29661()) {
                    context.method_25290(RESOURCE_PACKS_TEXTURE, x, y, 0.0F, relX < 32 ? 32.0F : 0.0F, 32, 32, 256, 256);
                } else {
                    if (field_19129.method_29662()) {
                        context.method_25290(RESOURCE_PACKS_TEXTURE, x, y, 32.0F, relX < 16 ? 32.0F : 0.0F, 32, 32, 256, 256);
                    }
                    if (field_19129.method_29663()) {
                        context.method_25290(RESOURCE_PACKS_TEXTURE, x, y, 96.0F, relX < 32 && relX > 16 && relY < 16 ? 32.0F : 0.0F,
                            32, 32, 256, 256);
                    }
                    if (field_19129.method_29664()) {
                        context.method_25290(RESOURCE_PACKS_TEXTURE, x, y, 64.0F, relX < 32 && relX > 16 && relY > 16 ? 32.0F : 0.0F,
                            32, 32, 256, 256);
                    }
                }
            }
            context.method_35720(client.field_1772, displayName, x + 32 + 2, y + 1, 0xFFFFFF);
            description.method_30893(context, x + 32 + 2, y + 12, 10, 0xFF808080);
        }

        private boolean selectable() {
            return !field_19129.method_29654() || !field_19129.method_29655();
        }

        /**
         * The pack changes at once even when it is incompatible; Minecraft first opens a
         * confirmation screen before it enables an incompatible pack.
         */
        public void method_48280() {
            if (field_19129.method_29661()) {
                field_19129.method_29656();
            } else if (field_19129.method_29662()) {
                field_19129.method_29657();
            }
        }

        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            double relX = mouseX - field_19130.method_25342();
            double relY = mouseY - field_19130.method_25337(field_19130.method_25396().indexOf(this));
            if (selectable() && relX <= 32.0) {
                if (field_19129.method_29661()) {
                    method_48280();
                    return true;
                }
                if (relX < 16.0 && field_19129.method_29662()) {
                    method_48280();
                    return true;
                }
                if (relX > 16.0 && relY < 16.0 && field_19129.method_29663()) {
                    field_19129.method_29658();
                    return true;
                }
                if (relX > 16.0 && relY > 16.0 && field_19129.method_29664()) {
                    field_19129.method_29659();
                    return true;
                }
            }
            return false;
        }
    }
}
