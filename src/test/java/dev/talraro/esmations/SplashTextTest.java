/*
 * Shows the title twice, 200 ms apart, and compares the splash text's position between the two
 * frames, once with default settings and once with logoMotion off. splashes reduces each frame to
 * the splash's x and y translation, so the first test expects the two positions to differ and the
 * second expects them to match.
 */
package dev.talraro.esmations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SplashTextTest {
    private static final String SCRIPT = """
        wait 2200
        show
        wait 200
        show
        """;

    @TempDir
    Path dir;

    private static List<String> splashes(StandInClient client) {
        return client.frames().stream().map(frame -> {
            String line = StandInClient.find(frame, "text \"Also try terraria!\"");
            // The translation alone: the game's own splash pulses in scale.
            String[] matrix = line.substring(line.indexOf("| m")).split(" ");
            return matrix[2] + " " + matrix[3];
        }).toList();
    }

    @Test
    void theSplashFloatsWhileLogoMotionIsOn() throws Exception {
        List<String> splashes = splashes(new StandInClient(dir).run(SCRIPT));
        assertNotEquals(splashes.get(0), splashes.get(1));
    }

    @Test
    void theSplashHoldsStillWithLogoMotionOff() throws Exception {
        List<String> splashes = splashes(new StandInClient(dir).config("{\"optionsVersion\":3,\"logoMotion\":false}").run(SCRIPT));
        assertEquals(splashes.get(0), splashes.get(1));
    }
}
