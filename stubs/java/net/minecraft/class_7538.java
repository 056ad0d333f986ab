package net.minecraft;

/** Stand-in for Minecraft's ChatReportScreen: a comment box that scrolls, and a way back. */
public class class_7538 extends class_437 {
    private final class_437 parent;

    public class_7538(class_437 parent) {
        super(class_2561.method_43470("Report Player Chat"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Twelve fixed lines stand in for the game's editable comments box; its reason, chat
        // selection and send controls are absent here.
        method_37063(new class_7528(this.field_22789 / 2 - 100, 60, 200, 60, class_2561.method_43470("Comments")) {
            private static final int LINES = 12;

            @Override
            protected int method_44395() {
                return LINES * 9 + 8;
            }

            @Override
            protected double method_44393() {
                return 9.0;
            }

            @Override
            protected void method_44389(class_332 context, int mouseX, int mouseY, float delta) {
                for (int i = 0; i < LINES; i++) {
                    context.method_25303(class_310.method_1551().field_1772, "Comment line " + (i + 1), method_46426() + 4,
                        method_46427() + 4 + i * 9, 0xE0E0E0);
                }
            }
        });
        method_37063(new class_4185(this.field_22789 / 2 - 100, this.field_22790 - 28, 200, 20,
            class_2561.method_43471("gui.back"), button -> method_25419()));
    }

    @Override
    public void method_25419() {
        this.field_22787.method_1507(parent);
    }
}
