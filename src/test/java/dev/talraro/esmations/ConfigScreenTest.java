/*
 * Drives the config screen through scripted input on StandInClient and checks four outputs: the
 * logged frames, the click sounds counted against CLICK, the config file left in the temp
 * directory and the last screen opened. Each test runs one script from a fresh directory. Each
 * script waits 1600 ms after clicking Mods before it clicks any fixed coordinates.
 */
package dev.talraro.esmations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigScreenTest {
    /**
     * The exact log line of one click sound; counting equal lines tells how many clicks reached a
     * control, whatever the coordinates.
     */
    private static final String CLICK = "sound esmations:ui_click pitch 1.00 volume 0.72";

    @TempDir
    Path dir;

    @Test
    void modsOpensTheScreenAndAToggleRowFlipsAndSavesItsOption() throws Exception {
        StandInClient client = new StandInClient(dir).run("""
            click "Mods"
            wait 1600
            show
            click 200 70
            frames 2
            """);
        assertTrue(client.lines.contains("screen EsmationsConfigScreen"));
        StandInClient.find(client.frames().get(0), "fill 9 8 418 232 ff");
        // One CLICK line in the whole run, and sceneTransitions now false, show that the click at
        // 200 70 hit a toggle and that the change was saved.
        assertEquals(1, client.lines.stream().filter(CLICK::equals).count());
        assertFalse(client.readConfig().get("sceneTransitions").getAsBoolean());
    }

    @Test
    void tabsSlidersScrollAndEscape() throws Exception {
        StandInClient client = new StandInClient(dir).run("""
            click "Mods"
            wait 1600
            scroll 200 100 -1
            wait 600
            show
            click 5 5
            click 30 44
            click 30 140
            wait 500
            press 232 180
            drag 400 180
            release 400 180
            show
            key ESCAPE
            frames 2
            """);
        List<List<String>> frames = client.frames();
        // The wheel moved the first row up by one step of 38.
        StandInClient.find(frames.get(0), "fill 122 17 405 66");
        // A click outside the panel and one in the gap between tabs do nothing; the MENU tab clicks.
        assertEquals(2, client.lines.stream().filter(CLICK::equals).count());
        StandInClient.find(frames.get(1), "text \"Camera strength\"");
        StandInClient.find(frames.get(1), "text \"2.00x\"");
        // The drag on the slider from 232 to 400 set cameraIntensity to its 2.0 end, which is also
        // drawn as 2.00x.
        assertEquals(2.0, client.readConfig().get("cameraIntensity").getAsDouble());
        // Reducing to the last screen line gives the screen open at the end, so ESCAPE must have
        // returned to the title screen.
        assertEquals("screen TitleScreen", client.lines.stream().filter(line -> line.startsWith("screen ")).reduce((a, b) -> b).get());
    }

    @Test
    void resetRestoresAndWritesTheDefaults() throws Exception {
        // The file starts from non-default sceneSpeed 1.5 and worldHover false, so a reset has
        // something to restore. The size line fixes the layout that the later click coordinates
        // are measured against.
        StandInClient client = new StandInClient(dir).config("{\"optionsVersion\":3,\"sceneSpeed\":1.5,\"worldHover\":false}")
            .run("""
                size 1280 720 2
                click "Mods"
                wait 1600
                click 50 312
                click 50 348
                click 50 330
                frames 2
                """);
        // Both values come back to their defaults in the file on disk, not only on screen.
        assertEquals(1.0, client.readConfig().get("sceneSpeed").getAsDouble());
        assertTrue(client.readConfig().get("worldHover").getAsBoolean());
        // Only the click on the drawn button resets; the strips above and below it do nothing.
        assertEquals(1, client.lines.stream().filter(CLICK::equals).count());
    }
}
