/*
 * Runs a frame loop driven by the script: each pass drains queued tasks, ticks once 50 ms have
 * passed, renders, then sleeps toward 16 ms a frame. Starting a world or connecting to a server is
 * simulated by an inner object whose progress rises 25 per tick until a world exists.
 */
package net.minecraft;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import net.minecraft.client.main.Output;
import net.minecraft.client.main.Script;

/**
 * Stand-in for Minecraft's MinecraftClient: the frame loop (script input, queued tasks, a tick every 50 ms,
 * then the frame), the open screen, the world, and the parts the mod reaches through it.
 */
public class class_310 {
    private static class_310 instance;
    public static final boolean field_1703 = false;
    public class_437 field_1755;
    public class_638 field_1687;
    public final class_312 field_1729;
    public final class_327 field_1772 = new class_327();
    public final File field_1697;
    public final class_315 field_1690 = new class_315();
    public final class_329 field_1705;
    private final class_1041 window = new class_1041();
    private final class_1144 soundManager = new class_1144();
    private final class_1060 textureManager = new class_1060();
    private final class_918 itemRenderer = new class_918();
    private final class_309 keyboard;
    private final class_757 gameRenderer;
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private class_276 framebuffer;
    private class_4071 field_18175;
    private boolean running = true;
    private IntegratedServer server;
    private boolean singleplayer;

    public class_310(Path runDirectory) {
        instance = this;
        this.field_1697 = runDirectory.toFile();
        this.field_1729 = new class_312(this);
        this.keyboard = new class_309(this);
        this.gameRenderer = new class_757(this);
        this.field_1705 = new class_329(this);
    }

    public static class_310 method_1551() {
        return instance;
    }

    /** Runs frames at about 60 a second until the script ends or the game is asked to stop. */
    public void run(Script script) throws InterruptedException {
        window.createContext();
        framebuffer = new class_6367(window.method_4480(), window.method_4507(), true, field_1703);
        class_1074.load(field_1690.language);
        method_1507(new class_442(true));
        long nextTick = System.nanoTime();
        while (running && script.step(this)) {
            long frameStart = System.nanoTime();
            Runnable task;
            while ((task = tasks.poll()) != null) {
                task.run();
            }
            // At most one tick runs per frame, and nextTick never trails the frame by more than 50
            // ms, unlike Minecraft's client, which runs several ticks in one frame to catch up.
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
        close();
    }

    /** The window was resized: the framebuffer follows it and the screen is laid out again. */
    public void resized() {
        framebuffer.method_1238();
        framebuffer = new class_6367(window.method_4480(), window.method_4507(), true, field_1703);
        if (field_1755 != null) {
            field_1755.method_25410(this, window.method_4486(), window.method_4502());
        }
    }

    public void method_1574() {
        if (this.field_1755 != null) {
            this.field_1755.method_25393();
        }
        if (server != null) {
            server.tick();
        }
        if (this.field_18175 instanceof ReloadOverlay reload) {
            reload.tick();
        }
    }

    public void method_1507(class_437 screen) {
        if (this.field_1755 != null && screen != this.field_1755) {
            this.field_1755.method_25432();
        }
        if (screen == null && this.field_1687 == null) {
            screen = new class_442();
        }
        this.field_1755 = screen;
        Output.print("screen " + (screen == null ? "none" : Output.name(screen.getClass())));
        if (screen != null) {
            screen.method_49589();
            screen.method_25423(this, window.method_4486(), window.method_4502());
        }
    }

    public CompletableFuture<Void> method_1521() {
        Output.print("reloadResources");
        ReloadOverlay overlay = new ReloadOverlay();
        method_18502(overlay);
        return overlay.done;
    }

    public void method_18502(class_4071 overlay) {
        this.field_18175 = overlay;
        Output.print("overlay " + (overlay == null ? "none" : "reload"));
    }

    public class_4071 method_18506() {
        return this.field_18175;
    }

    public void close() {
        running = false;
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

    public class_918 method_1480() {
        return itemRenderer;
    }

    public class_1060 method_1531() {
        return textureManager;
    }

    public class_1041 method_22683() {
        return window;
    }

    public class_276 method_1522() {
        return framebuffer;
    }

    public boolean method_1542() {
        return singleplayer;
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

    /** Starts the integrated server of a world: the loading screen shows its progress until it joins. */
    public void startIntegratedServer(String worldName) {
        Output.print("start world " + worldName);
        this.singleplayer = true;
        this.server = new IntegratedServer(new class_3953(), null);
        method_1507(new class_3928(server.progress));
    }

    /** Joins a listed server; with no network, the join succeeds after a few ticks. */
    public void connect(class_642 info) {
        Output.print("connect " + info.field_3761);
        this.singleplayer = false;
        this.server = new IntegratedServer(new class_3953(), info);
        method_1507(new class_412());
    }

    /** Leaves the world, then shows the given screen. */
    public void disconnect(class_437 screen) {
        Output.print("disconnect");
        this.field_1687 = null;
        this.server = null;
        this.singleplayer = false;
        method_1507(screen);
    }

    /** A stand-in for the world's server: progress rises over a few ticks, then the client joins the world. */
    private final class IntegratedServer {
        final class_3953 progress;
        final class_642 info;

        IntegratedServer(class_3953 progress, class_642 info) {
            this.progress = progress;
            this.info = info;
        }

        void tick() {
            if (field_1687 != null) {
                return;
            }
            // Four ticks of 25 reach 100 and join, with no world loaded.
            progress.advance(25);
            if (progress.method_17679() >= 100) {
                field_1687 = new class_638();
                new class_634(info).method_11120(new class_2678());
                method_1507(new class_434());
            }
        }
    }

    /** The resource reload's overlay: drawn for a few ticks, then removed. */
    private final class ReloadOverlay extends class_4071 {
        final CompletableFuture<Void> done = new CompletableFuture<>();
        /**
         * Four ticks stand in for the reload; no resources are read, and the future completes
         * after the overlay is removed and the screen is laid out again.
         */
        private int ticks = 4;

        void tick() {
            if (--ticks <= 0) {
                method_18502(null);
                if (field_1755 != null) {
                    field_1755.method_25410(class_310.this, window.method_4486(), window.method_4502());
                }
                done.complete(null);
            }
        }

        @Override
        public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
            context.method_25294(0, 0, context.method_51421(), context.method_51443(), 0xFFEF323D);
        }
    }

    /** Title-screen buttons: each opens its screen. */
    public void openSingleplayer(class_437 parent) {
        method_1507(new class_526(parent));
    }

    public void openMultiplayer(class_437 parent) {
        method_1507(new class_500(parent));
    }

    public void openOptions(class_437 parent) {
        method_1507(new class_429(parent, field_1690));
    }
}
