package net.minecraft.client.main;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_4069;
import org.lwjgl.glfw.GLFW;

/**
 * Part of the stand-in client: the script that plays the user. One command a line, coordinates in GUI units:
 * size W H SCALE · move X Y · click X Y [BUTTON] · click "Label" · press X Y [BUTTON] · release X Y [BUTTON] ·
 * drag X Y · scroll X Y AMOUNT · key NAME · keydown NAME · keyup NAME · type TEXT · frames N · wait MS · show · quit.
 * Each input takes one frame; a click is a press in one frame and a release in the next.
 */
public final class Script {
    private final Deque<String> lines;
    private final Deque<Runnable> pending = new ArrayDeque<>();
    private int framesLeft;
    private long waitUntil;
    private double x;
    private double y;

    private Script(List<String> lines) {
        this.lines = new ArrayDeque<>(lines);
    }

    public static Script read(Path path) throws IOException {
        List<String> lines = new ArrayList<>();
        if (path != null) {
            for (String line : Files.readAllLines(path)) {
                int hash = line.indexOf('#');
                String command = (hash < 0 || line.trim().startsWith("type ") ? line : line.substring(0, hash)).trim();
                if (!command.isEmpty()) {
                    lines.add(command);
                }
            }
        }
        return new Script(lines);
    }

    /** Gives this frame's input to the client; false when the script has ended. */
    public boolean step(class_310 client) {
        if (!pending.isEmpty()) {
            pending.poll().run();
            return true;
        }
        if (framesLeft > 0) {
            framesLeft--;
            return true;
        }
        if (System.nanoTime() < waitUntil) {
            return true;
        }
        while (!lines.isEmpty()) {
            if (run(client, lines.poll())) {
                return true;
            }
        }
        return false;
    }

    /** Runs one command; true when it took this frame. */
    private boolean run(class_310 client, String line) {
        String[] words = line.split("\\s+");
        double scale = client.method_22683().method_4495();
        long handle = client.method_22683().method_4490();
        switch (words[0]) {
            case "size" -> {
                client.method_22683().setSize(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
                client.resized();
                return false;
            }
            case "show" -> {
                Output.showing = true;
                Output.print("frame");
                return true;
            }
            case "frames" -> {
                framesLeft = Integer.parseInt(words[1]) - 1;
                return true;
            }
            case "wait" -> {
                waitUntil = System.nanoTime() + Long.parseLong(words[1]) * 1_000_000L;
                return true;
            }
            case "quit" -> {
                lines.clear();
                return false;
            }
            case "move", "drag" -> moveTo(client, coordinate(words[1]), coordinate(words[2]));
            case "click" -> {
                int button = 0;
                if (line.contains("\"")) {
                    double[] centre = find(client, line.substring(line.indexOf('"') + 1, line.lastIndexOf('"')));
                    moveTo(client, centre[0], centre[1]);
                } else {
                    moveTo(client, coordinate(words[1]), coordinate(words[2]));
                    button = words.length > 3 ? Integer.parseInt(words[3]) : 0;
                }
                int pressed = button;
                client.field_1729.method_1601(handle, pressed, 1, 0);
                pending.add(() -> client.field_1729.method_1601(handle, pressed, 0, 0));
            }
            case "press", "release" -> {
                moveTo(client, coordinate(words[1]), coordinate(words[2]));
                int button = words.length > 3 ? Integer.parseInt(words[3]) : 0;
                client.field_1729.method_1601(handle, button, words[0].equals("press") ? 1 : 0, 0);
            }
            case "scroll" -> {
                moveTo(client, coordinate(words[1]), coordinate(words[2]));
                client.field_1729.method_1598(handle, 0.0, Double.parseDouble(words[3]));
            }
            case "key" -> {
                int key = key(words[1]);
                keyDown(client, key);
                pending.add(() -> keyUp(client, key));
            }
            case "keydown" -> keyDown(client, key(words[1]));
            case "keyup" -> keyUp(client, key(words[1]));
            case "type" -> {
                String text = line.substring(5);
                text.codePoints().forEach(c -> pending.add(() -> client.keyboard().method_1457(handle, c, 0)));
                return !pending.isEmpty() && runPending();
            }
            default -> throw new IllegalArgumentException("unknown script command: " + line);
        }
        return true;
    }

    private boolean runPending() {
        pending.poll().run();
        return true;
    }

    private static double coordinate(String word) {
        return Double.parseDouble(word);
    }

    private void moveTo(class_310 client, double guiX, double guiY) {
        double scale = client.method_22683().method_4495();
        x = guiX;
        y = guiY;
        client.field_1729.method_1600(client.method_22683().method_4490(), x * scale, y * scale);
    }

    private static void keyDown(class_310 client, int key) {
        client.method_22683().pressedKeys().add(key);
        client.keyboard().method_1466(client.method_22683().method_4490(), key, 0, 1, 0);
    }

    private static void keyUp(class_310 client, int key) {
        client.method_22683().pressedKeys().remove(key);
        client.keyboard().method_1466(client.method_22683().method_4490(), key, 0, 0, 0);
    }

    private static int key(String name) {
        try {
            Field field = GLFW.class.getField("GLFW_KEY_" + name.toUpperCase());
            return field.getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("unknown key: " + name);
        }
    }

    /** The centre of the visible widget with that message, searched through the screen's children. */
    private static double[] find(class_310 client, String label) {
        class_339 widget = find(client.field_1755 == null ? List.of() : client.field_1755.method_25396(), label);
        if (widget == null) {
            throw new IllegalArgumentException("no visible widget labelled " + label);
        }
        return new double[] {widget.method_46426() + widget.method_25368() / 2.0, widget.method_46427() + widget.method_25364() / 2.0};
    }

    private static class_339 find(List<? extends class_364> children, String label) {
        for (class_364 child : children) {
            if (child instanceof class_339 widget && widget.field_22764 && label.equals(widget.method_25369().getString())) {
                return widget;
            }
            if (child instanceof class_4069 parent) {
                class_339 found = find(parent.method_25396(), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
