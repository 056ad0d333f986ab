package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Stand-in for Fabric Loader's launcher (Knot): boots Mixin with {@link StandInMixinService}, loads the game and
 * mod classes through {@link KnotClassLoader}, runs the mod's entrypoints and starts the stand-in client.
 * Usage: {@code Knot <run directory> <script file>}.
 */
public final class Knot {
    static KnotClassLoader loader;
    static IMixinTransformer transformer;
    static Path runDirectory = Paths.get(".");

    private Knot() {
    }

    /**
     * Fabric's Knot discovers every mod and passes game arguments on. This one takes only a run
     * directory and a script, reads a single fabric.mod.json, and calls Main.main with two paths.
     */
    public static void main(String[] args) throws Exception {
        runDirectory = Paths.get(args.length > 0 ? args[0] : ".").toAbsolutePath();
        Path script = args.length > 1 ? Paths.get(args[1]) : null;
        loader = new KnotClassLoader(Knot.class.getClassLoader());
        Thread.currentThread().setContextClassLoader(loader);

        JsonObject mod = readModJson();
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (JsonElement config : mod.getAsJsonArray("mixins")) {
            Mixins.addConfiguration(config.getAsString());
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        transformer = StandInMixinService.factory.createTransformer();

        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        for (Object initializer : create(entrypoints, "client")) {
            ((net.fabricmc.api.ClientModInitializer) initializer).onInitializeClient();
        }
        // Only the first modmenu entrypoint is handed over. Mod Menu itself collects the
        // entrypoints of every mod from the loader.
        List<Object> modMenu = create(entrypoints, "modmenu");
        loader.loadClass("com.terraformersmc.modmenu.ModMenu").getMethod("register", String.class, Object.class)
            .invoke(null, mod.get("id").getAsString(), modMenu.isEmpty() ? null : modMenu.get(0));

        if (Boolean.getBoolean("knot.loadAll")) {
            loadAll();
        }
        loader.loadClass("net.minecraft.client.main.Main").getMethod("main", Path.class, Path.class)
            .invoke(null, runDirectory, script);
    }

    /** Loads every class of the stand-in game and Mod Menu, so that each mixin is applied, and prints how many. */
    private static void loadAll() throws Exception {
        Path classes = Paths.get(Knot.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<Path> files;
        try (var walk = java.nio.file.Files.walk(classes)) {
            files = walk.filter(path -> path.toString().endsWith(".class")).toList();
        }
        int loaded = 0;
        for (Path file : files) {
            String name = classes.relativize(file).toString().replace(java.io.File.separatorChar, '.').replaceAll("\\.class$", "");
            if (name.startsWith("net.minecraft.") || name.startsWith("com.terraformersmc.")) {
                Class.forName(name, false, loader);
                loaded++;
            }
        }
        System.out.println("loaded " + loaded + " classes");
    }

    private static JsonObject readModJson() throws Exception {
        try (Reader reader = new InputStreamReader(loader.getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static List<Object> create(JsonObject entrypoints, String key) throws Exception {
        List<Object> made = new ArrayList<>();
        if (entrypoints != null && entrypoints.has(key)) {
            for (JsonElement name : entrypoints.getAsJsonArray(key)) {
                made.add(loader.loadClass(name.getAsString()).getDeclaredConstructor().newInstance());
            }
        }
        return made;
    }

    public static Path runDirectory() {
        return runDirectory;
    }
}
