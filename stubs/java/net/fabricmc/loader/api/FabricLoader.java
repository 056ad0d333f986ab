package net.fabricmc.loader.api;

import java.nio.file.Path;
import net.fabricmc.loader.impl.launch.Knot;

/** Stand-in for Fabric Loader's API: the config folder is {@code <run directory>/config}. */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return Knot.runDirectory().resolve("config");
    }
}
