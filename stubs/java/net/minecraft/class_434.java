package net.minecraft;

/** Stand-in for Minecraft's DownloadingTerrainScreen: closes itself once the world is there. */
public class class_434 extends class_437 {
    public class_434() {
        super(class_2561.method_43470("Loading terrain"));
    }

    @Override
    public boolean method_25422() {
        return false;
    }

    @Override
    public void method_25393() {
        if (this.field_22787.field_1687 != null) {
            method_25419();
        }
    }
}
