package net.minecraft.client.main;

import java.nio.file.Path;
import net.minecraft.class_310;

/** The stand-in client's start: a client on the run directory, driven by the script. */
public final class Main {
    private Main() {
    }

    public static void main(Path runDirectory, Path script) throws Exception {
        class_310 client = new class_310(runDirectory);
        client.run(Script.read(script));
        Output.print("quit");
    }
}
