package net.minecraft;

/** Stand-in for Minecraft's OptionsScreen: a slider, a cycling button, in a world the difficulty lock, and sub-screens. */
public class class_429 extends class_437 {
    private static final String[] DIFFICULTIES = {"Peaceful", "Easy", "Normal", "Hard"};
    private final class_437 parent;
    private final class_315 settings;

    public class_429(class_437 parent, class_315 settings) {
        super(class_2561.method_43471("options.title"));
        this.parent = parent;
        this.settings = settings;
    }

    @Override
    protected void method_25426() {
        int left = this.field_22789 / 2 - 155;
        int right = this.field_22789 / 2 + 5;
        method_37063(new class_357(left, 42, 150, 20, fovText(), (settings.fov - 30.0) / 80.0) {
            @Override
            protected void method_25346() {
                method_25355(fovText());
            }

            @Override
            protected void method_25344() {
                settings.fov = 30.0 + this.field_22753 * 80.0;
            }
        });
        boolean inWorld = this.field_22787.field_1687 != null;
        method_37063(new class_4185(right, 42, inWorld ? 130 : 150, 20, difficultyText(), button -> {
            settings.difficulty = (settings.difficulty + 1) % DIFFICULTIES.length;
            button.method_25355(difficultyText());
        })).method_47400(class_2561.method_43470("How hard the game is"));
        if (inWorld) {
            class_347[] lock = new class_347[1];
            // The difficulty locks at once here, while Minecraft first asks for confirmation and
            // then sends the lock to the integrated server.
            lock[0] = method_37063(new class_347(right + 130, 42, button -> {
                lock[0].method_1895(true);
                lock[0].field_22763 = false;
            }));
        }
        // Only two sub-screens are offered here, while Minecraft's options screen also links
        // video, controls, sound, chat, accessibility and more.
        method_37063(new class_4185(left, 90, 150, 20, class_2561.method_43471("options.language"),
            button -> this.field_22787.method_1507(new class_426(this, settings))));
        method_37063(new class_4185(right, 90, 150, 20, class_2561.method_43471("options.resourcepack"),
            button -> this.field_22787.method_1507(new class_5375(this, this.field_22787.field_1697.toPath().resolve("resourcepacks")))));
        method_37063(new class_4185(this.field_22789 / 2 - 100, this.field_22790 - 27, 200, 20,
            class_2561.method_43471("gui.done"), button -> method_25419()));
    }

    private class_2561 fovText() {
        return class_2561.method_43470("FOV: " + Math.round(settings.fov));
    }

    private class_2561 difficultyText() {
        return class_2561.method_43470("Difficulty: " + DIFFICULTIES[settings.difficulty]);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 15, 0xFFFFFF);
    }

    @Override
    public void method_25419() {
        this.field_22787.method_1507(parent);
    }
}
