package net.minecraft;

/** Stand-in for Minecraft's ProgressScreen, shown while a world is deleted or saved. */
public class class_435 extends class_437 {
    private final boolean closeAfterFinished;

    public class_435(boolean closeAfterFinished) {
        super(class_2561.method_43473());
        this.closeAfterFinished = closeAfterFinished;
    }

    @Override
    public boolean method_25422() {
        return false;
    }
}
