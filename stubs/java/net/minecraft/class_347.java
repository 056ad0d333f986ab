package net.minecraft;

/** Stand-in for Minecraft's LockButtonWidget: a padlock that locks once pressed. */
public class class_347 extends class_4185 {
    private boolean locked;

    public class_347(int x, int y, class_4185.class_4241 action) {
        super(x, y, 20, 20, class_2561.method_43471("narrator.button.difficulty_lock"), action);
    }

    public boolean method_1896() {
        return locked;
    }

    public void method_1895(boolean locked) {
        this.locked = locked;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        String state = (locked ? "locked" : "unlocked") + (!this.field_22763 ? "_disabled" : method_25367() ? "_highlighted" : "");
        context.method_52706(new class_2960("widget/" + state + "_button"), method_46426(), method_46427(), this.field_22758,
            this.field_22759);
    }
}
