package net.minecraft;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Queue;
import net.minecraft.client.main.Output;
import net.minecraft.client.main.Script;

/**
 * Stand-in for Minecraft's MinecraftClient: the frame loop (script input, queued tasks, a tick every 50 ms,
 * then the frame), the open screen, and the parts the mod reaches through it.
 */
public class class_310 {
    private static class_310 instance;
    public static final boolean field_1703 = false;
    public class_437 field_1755;
    public class_638 field_1687;
    public final class_312 field_1729;
    public final class_327 field_1772 = new class_327();
    public final File field_1697;
    private final class_1041 window = new class_1041();
    private final class_1144 soundManager = new class_1144();
    private final class_309 keyboard;
    private final class_757 gameRenderer;
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private class_4071 overlay;
    private boolean running = true;

    public class_310(Path runDirectory) {
        instance = this;
        this.field_1697 = runDirectory.toFile();
        this.field_1729 = new class_312(this);
        this.keyboard = new class_309(this);
        this.gameRenderer = new class_757(this);
    }

    public static class_310 method_1551() {
        return instance;
    }

    /** Runs frames at about 60 a second until the script ends or the game is asked to stop. */
    public void run(Script script) throws InterruptedException {
        window.createContext();
        method_1507(new class_442(true));
        long nextTick = System.nanoTime();
        while (running && script.step(this)) {
            long frameStart = System.nanoTime();
            Runnable task;
            while ((task = tasks.poll()) != null) {
                task.run();
            }
            if (frameStart >= nextTick) {
                method_1574();
                nextTick = Math.max(nextTick + 50_000_000L, frameStart - 50_000_000L);
            }
            gameRenderer.method_3192(1.0F, frameStart, true);
            Output.showing = false;
            long sleep = 16_000_000L - (System.nanoTime() - frameStart);
            if (sleep > 0) {
                Thread.sleep(sleep / 1_000_000L, (int) (sleep % 1_000_000L));
            }
        }
    }

    public void method_1574() {
        if (this.field_1755 != null) {
            this.field_1755.method_25393();
        }
    }

    public void method_1507(class_437 screen) {
        if (screen == null && this.field_1687 == null) {
            screen = new class_442();
        }
        if (this.field_1755 != null && screen != this.field_1755) {
            this.field_1755.method_25432();
        }
        this.field_1755 = screen;
        if (screen != null) {
            Output.print("screen " + Output.name(screen.getClass()));
            screen.method_49589();
            screen.method_25423(this, window.method_4486(), window.method_4502());
        } else {
            Output.print("screen none");
        }
    }

    public void method_1592() {
        running = false;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    public class_1041 method_22683() {
        return window;
    }

    public class_4071 method_18506() {
        return overlay;
    }

    public void method_18502(class_4071 overlay) {
        this.overlay = overlay;
    }

    public class_309 keyboard() {
        return keyboard;
    }

    /** Which modifier keys the script holds down. */
    public Modifiers keyboardState() {
        return new Modifiers(window.pressedKeys().contains(340) || window.pressedKeys().contains(344),
            window.pressedKeys().contains(342) || window.pressedKeys().contains(346));
    }

    public record Modifiers(boolean shiftDown, boolean altDown) {
    }

    /** The screen changes that title-screen buttons ask for; each opens its screen where the stand-in has one. */
    public void openSingleplayer(class_437 parent) {
    }

    public void openMultiplayer(class_437 parent) {
    }

    public void openOptions(class_437 parent) {
    }
}
