package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's LanguageOptionsScreen: a fixed list of languages; Done applies a new one and reloads. */
public class class_426 extends class_437 {
    /**
     * Ten fixed entries here, unlike Minecraft, whose screen lists every language that the
     * language manager has loaded from resource packs.
     */
    private static final List<String[]> LANGUAGES = List.of(new String[] {"en_us", "English (US)"},
        new String[] {"de_de", "Deutsch (Deutschland)"}, new String[] {"es_es", "Español (España)"},
        new String[] {"fr_fr", "Français (France)"}, new String[] {"it_it", "Italiano (Italia)"},
        new String[] {"ja_jp", "日本語 (日本)"}, new String[] {"nl_nl", "Nederlands (Nederland)"},
        new String[] {"pl_pl", "Polski (Polska)"}, new String[] {"pt_br", "Português (Brasil)"},
        new String[] {"sv_se", "Svenska (Sverige)"});
    private final class_437 parent;
    private final class_315 options;
    private class_4195 field_2486;

    public class_426(class_437 parent, class_315 options) {
        super(class_2561.method_43471("options.language.title"));
        this.parent = parent;
        this.options = options;
    }

    @Override
    protected void method_25426() {
        field_2486 = method_37063(new class_4195(this.field_22787));
        method_37063(new class_4185(this.field_22789 / 2 - 100, this.field_22790 - 27, 200, 20,
            class_2561.method_43471("gui.done"), button -> method_52184()));
    }

    private void method_52184() {
        class_4195.class_4194 selected = field_2486.method_25334();
        if (selected != null && !selected.code.equals(options.language)) {
            options.language = selected.code;
            class_1074.load(selected.code);
            this.field_22787.method_1521();
        }
        this.field_22787.method_1507(parent);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 16, 0xFFFFFF);
    }

    @Override
    public void method_25419() {
        this.field_22787.method_1507(parent);
    }

    /** Stand-in for LanguageOptionsScreen.LanguageSelectionListWidget. */
    class class_4195 extends class_4280<class_4195.class_4194> {
        class_4195(class_310 client) {
            super(client, class_426.this.field_22789, class_426.this.field_22790 - 73, 32, 18);
            for (String[] language : LANGUAGES) {
                class_4194 entry = new class_4194(language[0], language[1]);
                method_25321(entry);
                if (language[0].equals(options.language)) {
                    method_25313(entry);
                }
            }
        }

        @Override
        public int method_25322() {
            return super.method_25322() + 50;
        }

        /** Stand-in for LanguageSelectionListWidget.LanguageEntry. */
        class class_4194 extends class_4280.class_4281<class_4194> {
            final String code;
            private final class_2561 languageDefinition;
            private long clickTime;

            class_4194(String code, String name) {
                this.code = code;
                this.languageDefinition = class_2561.method_43470(name);
            }

            @Override
            public void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight,
                    int mouseX, int mouseY, boolean hovered, float tickDelta) {
                context.method_27534(class_426.this.field_22793, languageDefinition, class_426.this.field_22789 / 2, y + 1, 0xFFFFFF);
            }

            @Override
            public boolean method_25402(double mouseX, double mouseY, int button) {
                if (button != 0) {
                    return false;
                }
                method_19381();
                if (class_156.method_658() - clickTime < 250L) {
                    method_52184();
                }
                clickTime = class_156.method_658();
                return true;
            }

            void method_19381() {
                class_4195.this.method_25313(this);
            }
        }
    }
}
