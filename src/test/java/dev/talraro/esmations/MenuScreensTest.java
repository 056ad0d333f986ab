package dev.talraro.esmations;

import static dev.talraro.esmations.StandInClient.scale;
import static dev.talraro.esmations.StandInClient.shaderAlpha;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The title screen, scene transitions and entrances, the button delay, the camera, the badge, the reload and tooltips. */
class MenuScreensTest {
    /**
     * The exact line printed for a scene zoom at the default speed; the sceneSpeed test expects
     * pitch 2.00 at speed 2.0, so the pitch follows the speed.
     */
    private static final String ZOOM = "sound esmations:scene_zoom pitch 1.00 volume 0.92";
    /** The first title fades in over 2 s before its buttons can be used. */
    private static final String TITLE_READY = "wait 2500\n";

    @TempDir
    Path dir;

    /** The matrix part of a printed draw call: translation x, y and scale. */
    private static String matrix(String line) {
        // The text after "| m " is split on spaces and only the first three tokens are kept, so
        // equal results mean the same position and scale, whatever follows them.
        String[] parts = line.substring(line.indexOf("| m ") + 4).split(" ");
        return parts[0] + " " + parts[1] + " " + parts[2];
    }

    @Test
    void theTitleShownAgainBringsTheLogoInAndItDriftsAfterward() throws Exception {
        // Going to Options and back shows the title a second time; the three shows give a frame
        // 700 ms into that return and two later frames 300 ms apart.
        List<List<String>> frames = new StandInClient(dir).run(TITLE_READY + """
            click "Options..."
            wait 1700
            click "Done"
            wait 700
            show
            wait 1500
            show
            wait 300
            show
            """).frames();
        String logo = "texture minecraft:textures/gui/title/minecraft.png";
        // The logo starts 0.88 of its size, the foreground under a colour mask.
        assertEquals(0.88, scale(StandInClient.find(frames.get(0), logo)), 0.001);
        assertTrue(frames.get(0).contains("colorMask false false false false"));
        // Once in, it drifts: its transform changes from frame to frame.
        assertNotEquals(matrix(StandInClient.find(frames.get(1), logo)), matrix(StandInClient.find(frames.get(2), logo)));
    }

    @Test
    void theTitleForegroundRisesAndFadesIn() throws Exception {
        // Thirty shows 30 ms apart cover about 0.9 s after the return, so at least one frame
        // should catch a Singleplayer label drawn below full scale and not opaque white.
        List<List<String>> frames = new StandInClient(dir).run(TITLE_READY + """
            click "Options..."
            wait 1700
            click "Done"
            wait 500
            """ + "show\nwait 30\n".repeat(30)).frames();
        // In one of the frames the title's buttons are on their way in: raised, smaller, faded.
        assertTrue(frames.stream().flatMap(List::stream).filter(line -> line.startsWith("text \"Singleplayer\""))
            .anyMatch(line -> scale(line) < 1.0 && !line.contains(" ffffffff ")));
    }

    @Test
    void theMenuCameraRedrawsTheFrameScaledAndOffsetAgainstThePointer() throws Exception {
        // The pointer is moved to x 427 and left there for 800 ms before the frame is shown, so
        // the camera has time to settle against it.
        String script = TITLE_READY + "move 427 120\nwait 800\nshow\n";
        List<String> frame = new StandInClient(dir).config("{\"optionsVersion\":3,\"menuCamera\":true}").run(script).frames().get(0);
        String redraw = StandInClient.find(frame, "quads POSITION_TEXTURE");
        // 854 px wide at 1.012 is 864.2; the pointer at the right edge moves it 2.73 px left.
        String[] corners = redraw.split("[(,]");
        double left = Double.parseDouble(corners[1]);
        double right = Double.parseDouble(corners[4]);
        assertEquals(864.2, right - left, 0.2);
        assertEquals(-2.73, (left + right) / 2 - 427, 0.2);

        // The same script with no config file draws no quads line at all, so the redraw only
        // happens with menuCamera set.
        Path plain = dir.resolve("plain");
        java.nio.file.Files.createDirectories(plain);
        assertTrue(new StandInClient(plain).run(script).frames().get(0).stream().noneMatch(line -> line.startsWith("quads")));
    }

    @Test
    void aZoomRunsBetweenMenuScreensWithOneSoundAndIgnoresInput() throws Exception {
        // Escape is pressed 600 ms into the zoom towards Options.
        StandInClient client = new StandInClient(dir).run(TITLE_READY + """
            click "Options..."
            wait 600
            key ESCAPE
            wait 1200
            """);
        // The first four event lines: the title screen, its capture, the Options screen and
        // exactly one zoom sound.
        assertEquals(List.of("screen TitleScreen", "capture 1: TitleScreen", "screen OptionsScreen", ZOOM), client.lines.subList(0, 4));
        // Escape during the zoom is dropped: no way back to the title.
        assertEquals(1, client.lines.stream().filter(line -> line.equals("screen TitleScreen")).count());

        Path fast = dir.resolve("fast");
        java.nio.file.Files.createDirectories(fast);
        StandInClient quick = new StandInClient(fast).config("{\"optionsVersion\":3,\"sceneSpeed\":2.0}").run(TITLE_READY + "click \"Options...\"\nwait 500\n");
        assertTrue(quick.lines.contains("sound esmations:scene_zoom pitch 2.00 volume 0.92"));
    }

    @Test
    void aNewScreensWidgetsEnterStaggered() throws Exception {
        // 850 ms after the click, twenty shows with no waits between them catch consecutive frames
        // of the entrance.
        List<List<String>> frames = new StandInClient(dir).run(TITLE_READY + """
            click "Options..."
            wait 850
            """ + "show\n".repeat(20)).frames();
        // In some frame the first widget is further in than the last, which is still rising.
        assertTrue(frames.stream().anyMatch(frame -> {
            // Widget sprites in draw order; the last one is expected at 113 213, the bottom of the
            // stagger.
            List<String> buttons = frame.stream().filter(line -> line.startsWith("sprite minecraft:widget/")).toList();
            String last = buttons.isEmpty() ? null : buttons.get(buttons.size() - 1);
            return last != null && last.startsWith("sprite minecraft:widget/button 113 213")
                && shaderAlpha(buttons.get(0)) > shaderAlpha(last) && scale(last) < 1.0;
        }));
    }

    @Test
    void aButtonPressDelaysTheScreenChangeUntilItsPulseEnds() throws Exception {
        // "frames 1" advances a single frame straight after the click, before anything else
        // happens.
        String script = TITLE_READY + "click \"Options...\"\nframes 1\nshow\nwait 500\n";
        List<String> lines = new StandInClient(dir).run(script).lines;
        // With the pulse on, that frame comes before the screen change.
        assertTrue(lines.indexOf("frame") < lines.indexOf("screen OptionsScreen"));

        Path plain = dir.resolve("plain");
        java.nio.file.Files.createDirectories(plain);
        // With buttonPulse off, the screen changes before the first frame.
        List<String> direct = new StandInClient(plain).config("{\"optionsVersion\":3,\"buttonPulse\":false}").run(script).lines;
        assertTrue(direct.indexOf("screen OptionsScreen") < direct.indexOf("frame"));
    }

    @Test
    void theUpdateBadgeFollowsTheModsButtonOnce() throws Exception {
        // The property is passed to the client's JVM; the pointer rests on the Mods button at 213
        // 166, so the button is hovered.
        List<String> frame = new StandInClient(dir).run(TITLE_READY + "move 213 166\nwait 400\nshow\n", "-Dmodmenu.update=true")
            .frames().get(0);
        // The line printed just before the "Mods" label is taken as the button's own draw call.
        String button = frame.get(frame.indexOf(StandInClient.find(frame, "text \"Mods\"")) - 1);
        String badge = StandInClient.find(frame, "texture realms:textures/gui/realms/trial_icon.png");
        assertTrue(scale(button) > 1.0);
        // A button scaled past 1.0 and a badge with the same translation and scale show that the
        // badge is drawn in the button's transform.
        assertEquals(matrix(button), matrix(badge));
    }

    @Test
    void aLanguageChangeHoldsTheFrameThroughTheReload() throws Exception {
        // Options, then Language, then a language row at 213 68, then Done, which triggers the
        // resource reload.
        StandInClient client = new StandInClient(dir).run(TITLE_READY + """
            click "Options..."
            wait 1600
            click "Language..."
            wait 1600
            click 213 68
            wait 300
            click "Done"
            wait 1500
            """);
        // From the third capture up to the line before the last one.
        List<String> events = client.lines.subList(client.lines.indexOf("capture 3: LanguageOptionsScreen"), client.lines.size() - 1);
        // The reload overlay covers the switch back to Options, and the zoom sound is played only
        // after the overlay is gone.
        assertEquals(List.of("capture 3: LanguageOptionsScreen", "reloadResources", "overlay reload", "screen OptionsScreen",
            "overlay none", ZOOM), events);
    }

    @Test
    void aHoveredButtonsTooltipFadesAndTypesIn() throws Exception {
        // Four frames after hovering the difficulty button at 290 52, the tooltip is caught part
        // way in; 600 ms later it is caught again.
        List<List<String>> frames = new StandInClient(dir).run(TITLE_READY + """
            click "Options..."
            wait 1700
            move 290 52
            frames 4
            show
            wait 600
            show
            """).frames();
        // Four frames in, the tooltip's gradient background is still translucent and its text has
        // not yet been typed; the second frame must contain the text.
        assertTrue(shaderAlpha(StandInClient.find(frames.get(0), "fillGradient")) < 1.0);
        assertFalse(frames.get(0).stream().anyMatch(line -> line.startsWith("text \"How hard the game is\"")));
        StandInClient.find(frames.get(1), "text \"How hard the game is\"");

        Path plain = dir.resolve("plain");
        java.nio.file.Files.createDirectories(plain);
        // With tooltipAnimations off, the same four frames already show the background at full
        // alpha.
        List<String> still = new StandInClient(plain).config("{\"optionsVersion\":3,\"tooltipAnimations\":false}").run(TITLE_READY + """
            click "Options..."
            wait 1700
            move 290 52
            frames 4
            show
            """).frames().get(0);
        assertEquals(1.0, shaderAlpha(StandInClient.find(still, "fillGradient")));
    }
}
