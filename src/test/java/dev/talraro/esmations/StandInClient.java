/*
 * Starts the Fabric loader's Knot launcher in a child JVM with the test classpath, passing it the
 * run directory and a script file, and keeps the child's standard output as lines and its standard
 * error as text. Tests create one per run directory, optionally call config(json) first, then call
 * run and read lines, frames() or errors. frames() groups output into shown frames, and the static
 * helpers parse one printed draw call or find one by prefix.
 */
package dev.talraro.esmations;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/** Runs the real start (launcher, mixins, entrypoints, stand-in client) on a script, in a JVM of its own. */
final class StandInClient {
    /** Plays the first world under saves/ from the start; the world is in about 3 s later. */
    static final String IN_WORLD = """
        wait 2500
        click "Singleplayer"
        wait 1600
        click 200 80
        wait 300
        click "Play Selected World"
        wait 3000
        """;
    /** Opens Create New World from the start. */
    static final String CREATE_WORLD = """
        wait 2500
        click "Singleplayer"
        wait 1600
        click "Create New World"
        wait 1600
        """;
    final Path runDirectory;
    /**
     * Empty until run has finished, then replaced by the output of the latest run.
     */
    List<String> lines = List.of();
    String errors = "";

    StandInClient(Path runDirectory) {
        this.runDirectory = runDirectory;
    }

    /**
     * Creates the config folder if needed and replaces the file's contents; it returns this so
     * that run can be chained on.
     */
    StandInClient config(String json) throws IOException {
        Files.createDirectories(config().getParent());
        Files.writeString(config(), json);
        return this;
    }

    Path config() {
        return runDirectory.resolve("config/esmations.json");
    }

    JsonObject readConfig() throws IOException {
        return JsonParser.parseString(Files.readString(config())).getAsJsonObject();
    }

    /**
     * The properties are added before "-cp", so they are options of the child JVM, such as -D
     * settings.
     */
    StandInClient run(String script, String... properties) throws Exception {
        Path scriptFile = runDirectory.resolve("script.txt");
        Files.writeString(scriptFile, script);
        List<String> command = new ArrayList<>();
        // The child uses the same Java installation as the test.
        command.add(Path.of(System.getProperty("java.home"), "bin", "java").toString());
        command.addAll(List.of(properties));
        command.addAll(List.of("-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.impl.launch.Knot",
            runDirectory.toString(), scriptFile.toString()));
        ProcessBuilder builder = new ProcessBuilder(command).directory(runDirectory.toFile());
        // Sets EGL's platform to surfaceless in the child's environment.
        builder.environment().put("EGL_PLATFORM", "surfaceless");
        File err = runDirectory.resolve("stderr.txt").toFile();
        // Standard error goes to a file and is read back once the process is done.
        builder.redirectError(err);
        Process process = builder.start();
        // Reads standard output to its end before waiting for the process.
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!process.waitFor(120, TimeUnit.SECONDS)) {
            process.destroyForcibly();
        }
        errors = Files.readString(err.toPath());
        lines = out.lines().collect(Collectors.toList());
        // A nonzero exit fails the test and includes both the output and the error text.
        if (process.exitValue() != 0) {
            throw new AssertionError("client failed:\n" + out + errors);
        }
        return this;
    }

    /** The lines of each shown frame, in order. */
    List<List<String>> frames() {
        // Lines before the first "frame" are dropped, and screen and sound lines stay only in
        // lines; for example, [screen X, frame, a, sound s, b, frame, c] gives [[a, b], [c]].
        List<List<String>> frames = new ArrayList<>();
        for (String line : lines) {
            if (line.equals("frame")) {
                frames.add(new ArrayList<>());
            } else if (!frames.isEmpty() && !line.startsWith("screen ") && !line.startsWith("sound ")) {
                frames.get(frames.size() - 1).add(line);
            }
        }
        return frames;
    }

    /** A printed draw call's matrix scale. */
    static double scale(String line) {
        // Third token after "| m ", after the x and y translation.
        return Double.parseDouble(line.substring(line.indexOf("| m ") + 4).split(" ")[2]);
    }

    /** A printed draw call's shader alpha. */
    static double shaderAlpha(String line) {
        // Fourth value after "| c ".
        return Double.parseDouble(line.substring(line.indexOf("| c ") + 4).split(" ")[3]);
    }

    /**
     * The first line in the frame starting with the prefix; when there is none it fails with the
     * whole frame, so tests also call it without using the result as a presence check.
     */
    static String find(List<String> frame, String start) {
        return frame.stream().filter(line -> line.startsWith(start)).findFirst()
            .orElseThrow(() -> new AssertionError("no line starting with " + start + " in " + frame));
    }
}
