/*
 * Checks per-widget animations by running scripted clients and reading their printed draw calls:
 * hover growth, press pulses, outlines, label swings and clipping, slider drags and wheel steps,
 * text field focus, the lock button's entrance, tab slides, and smooth scrolling. translation and
 * alpha pull a draw call's x and y offset, or a fill's alpha byte, out of a printed line for
 * comparison. Some tests first create a saves folder so that the scripts that enter a world or
 * create one have what they need.
 */
package dev.talraro.esmations;

import static dev.talraro.esmations.StandInClient.CREATE_WORLD;
import static dev.talraro.esmations.StandInClient.scale;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Buttons, links, sliders, text fields, the lock button, tabs and smooth scrolling. */
class WidgetsTest {
    private static final String TITLE_READY = "wait 2500\n";
    /**
     * The title, then Options, with 1.7 s for the zoom to finish.
     */
    private static final String OPTIONS = TITLE_READY + "click \"Options...\"\nwait 1700\n";

    @TempDir
    Path dir;

    private static String translation(String line) {
        String[] parts = line.substring(line.indexOf("| m ") + 4).split(" ");
        return parts[0] + " " + parts[1];
    }

    /**
     * Token 5 of "fill x1 y1 x2 y2 colour" is the colour; its first two hex digits give the alpha,
     * so "ffa0a0a0" gives 255.
     */
    private static int alpha(String fill) {
        return Integer.parseInt(fill.split(" ")[5].substring(0, 2), 16);
    }

    @Test
    void buttonsGrowOnHoverPulseOnPressOutlineAndAnimateAChangedValue() throws Exception {
        // Hover Singleplayer at 213 118 and show after one frame and again 300 ms later; then
        // click Options and show eight frames in a row; then, on Options, click the difficulty
        // button at 290 52 and show 80 ms later.
        List<List<String>> frames = new StandInClient(dir).run(TITLE_READY + """
            move 213 118
            frames 1
            show
            wait 300
            show
            click "Options..."
            """ + "show\n".repeat(8) + """
            wait 1700
            click 290 52
            wait 80
            show
            """).frames();
        double first = scale(StandInClient.find(frames.get(0), "text \"Singleplayer\""));
        // One frame into the hover, the scale has started to grow but has not yet reached 1.045.
        assertTrue(first > 1.0 && first < 1.045);
        assertEquals(1.045, scale(StandInClient.find(frames.get(1), "text \"Singleplayer\"")), 0.001);
        // The hovered button's outline: four fills at the button's edges.
        assertTrue(alpha(StandInClient.find(frames.get(1), "fill 113 108 313 109")) > 0xf0);
        // The press pulse overshoots the largest hover scale.
        List<Double> pulse = frames.subList(2, 10).stream().map(frame -> scale(StandInClient.find(frame, "text \"Options...\""))).toList();
        assertTrue(pulse.stream().anyMatch(s -> s > 1.1), pulse.toString());
        // The cycling button's old value leaves as the new one arrives.
        StandInClient.find(frames.get(10), "text \"Difficulty: Normal\"");
        // Both the Normal and the Hard label are drawn in the same frame.
        StandInClient.find(frames.get(10), "text \"Difficulty: Hard\"");
    }

    @Test
    void aLabelWiderThanItsButtonSwingsInsideTheButtonsBounds() throws Exception {
        Files.createDirectories(dir.resolve("saves/alpha"));
        // Pick the language row at 213 97, confirm with Done and then with its French label, enter
        // the world and open the pause menu, show three frames 2.2 s apart, then hover the label's
        // button at 266 150.
        List<List<String>> frames = new StandInClient(dir).run(OPTIONS + """
            click "Language..."
            wait 1600
            click 213 97
            wait 300
            click "Done"
            wait 1500
            click "Terminé"
            """ + StandInClient.IN_WORLD + """
            key ESCAPE
            wait 1500
            show
            wait 2200
            show
            wait 2200
            show
            move 266 150
            wait 600
            show
            """).frames();
        // Token 5 of a split label line is its x, which must take more than one value across the
        // first three frames; the expected clip width of 188 is (98 − 2 − 2) × 2 and its height of
        // 40 is 20 × 2.
        List<String> labels = frames.stream().map(frame -> StandInClient.find(frame, "text \"Ouvrir au réseau local\"")).toList();
        // The clip is the label's area (the 98 px button less 2 px a side) in window pixels, at a GUI scale of 2.
        assertTrue(labels.subList(0, 3).stream().allMatch(line -> line.contains("| sc 438,280,188,40 |")), labels.toString());
        // 4.4 s is longer than the swing lingers at either end.
        assertTrue(labels.subList(0, 3).stream().map(line -> line.split(" ")[5]).distinct().count() > 1, labels.toString());
        // Hovered, the clip grows once with the button's 1.045 scale about its centre.
        assertTrue(labels.get(3).contains("| m -11.97 -6.75 1.0450 1.0450 |") && labels.get(3).contains("| sc 432,278,200,44 |"), labels.get(3));
    }

    @Test
    void theCopyrightLinksUnderlineFadesIn() throws Exception {
        List<List<String>> frames = new StandInClient(dir).run(TITLE_READY + "move 300 235\nshow\nwait 300\nshow\n").frames();
        // The underline is the one-pixel fill under the link; its alpha is below ff at first and
        // above f0 after 300 ms.
        assertTrue(alpha(StandInClient.find(frames.get(0), "fill 191 239 425 240")) < 0xff);
        assertTrue(alpha(StandInClient.find(frames.get(1), "fill 191 239 425 240")) > 0xf0);
    }

    @Test
    void slidersGrowYieldBounceTakeTheWheelAndOutlineTheirHandle() throws Exception {
        // Hover the slider at 120 52, press and drag it to 160, release it, then scroll one notch
        // over it.
        List<List<String>> frames = new StandInClient(dir).run(OPTIONS + """
            move 120 52
            wait 300
            show
            press 120 52
            drag 160 52
            wait 100
            show
            release 160 52
            wait 80
            show
            scroll 160 52 1
            wait 50
            show
            """).frames();
        String slider = "sprite minecraft:widget/slider";
        double hovered = scale(StandInClient.find(frames.get(0), slider));
        double dragged = scale(StandInClient.find(frames.get(1), slider));
        double released = scale(StandInClient.find(frames.get(2), slider));
        assertEquals(1.045, hovered, 0.002);
        // Dragging shrinks the slider below its hover scale, and releasing it overshoots above
        // that scale.
        assertTrue(dragged < hovered && released > hovered, dragged + " " + released);
        // The handle outline follows the handle.
        assertTrue(alpha(StandInClient.find(frames.get(0), "fill 129 42 137 43 ")) > 0xf0);
        StandInClient.find(frames.get(2), "text \"FOV: 85\"");
        // The drag leaves FOV at 85, and one wheel notch raises it to 88.
        StandInClient.find(frames.get(3), "text \"FOV: 88\"");
    }

    @Test
    void aTextFieldsFrameBrightensAsItTakesFocus() throws Exception {
        Files.createDirectories(dir.resolve("saves"));
        // Show the screen, click the name field at 213 58, then show frames 40 and 440 ms later.
        List<List<String>> frames = new StandInClient(dir).run(CREATE_WORLD + """
            show
            click 213 58
            wait 40
            show
            wait 400
            show
            """).frames();
        // The field's frame fill; token 5 is its colour, grey ffa0a0a0 before focus and white
        // ffffffff once focused.
        String frame = "fill 108 49 318 71 ";
        assertEquals("ffa0a0a0", StandInClient.find(frames.get(0), frame).split(" ")[5]);
        String between = StandInClient.find(frames.get(1), frame).split(" ")[5];
        assertFalse(between.equals("ffa0a0a0") || between.equals("ffffffff"), between);
        assertEquals("ffffffff", StandInClient.find(frames.get(2), frame).split(" ")[5]);
    }

    @Test
    void theLockButtonComesInWithTheOptionsInAWorld() throws Exception {
        Files.createDirectories(dir.resolve("saves/alpha"));
        // In the world's pause menu, open Options, then 500 ms later show twenty frames 20 ms
        // apart, and show one final frame 1.2 s later at index 20.
        List<List<String>> frames = new StandInClient(dir).run(StandInClient.IN_WORLD + """
            key ESCAPE
            wait 1000
            click "Options..."
            wait 500
            """ + "show\nwait 20\n".repeat(20) + """
            wait 1200
            show
            """).frames();
        String lock = "sprite minecraft:widget/unlocked_button";
        // The lock rises late in the stagger, for about 100 ms, so frames are taken from 500 ms on.
        assertTrue(frames.subList(0, 20).stream().anyMatch(frame -> frame.stream().anyMatch(line -> line.startsWith(lock) && scale(line) < 1.0)
            && frame.contains("blendFunc CONSTANT_ALPHA ONE_MINUS_CONSTANT_ALPHA")));
        // Once settled, the lock is drawn with no translation.
        assertEquals("0.00 0.00", translation(StandInClient.find(frames.get(20), lock)));
    }

    @Test
    void createWorldsTabsSwitchWithASlide() throws Exception {
        Files.createDirectories(dir.resolve("saves"));
        // Show the first tab, switch to World, then show frames 270 ms and 1.27 s later.
        List<List<String>> frames = new StandInClient(dir).run(CREATE_WORLD + """
            show
            click "World"
            wait 270
            show
            wait 1000
            show
            """).frames();
        // The current tab wears the selected sprite.
        StandInClient.find(frames.get(0), "sprite minecraft:widget/tab_selected 14 0");
        // The World tab is now selected, and the highlighted sprite is used because the pointer
        // rests on it after the click.
        StandInClient.find(frames.get(2), "sprite minecraft:widget/tab_selected_highlighted 147 0");
        String worldType = "text \"World Type: Superflat\"";
        // Mid-slide the Superflat label is offset, and once settled it is back at no translation.
        assertFalse(translation(StandInClient.find(frames.get(1), worldType)).equals("0.00 0.00"));
        assertEquals("0.00 0.00", translation(StandInClient.find(frames.get(2), worldType)));
    }

    @Test
    void listsAndScrollableWidgetsScrollSmoothly() throws Exception {
        List<List<String>> frames = new StandInClient(dir).run(OPTIONS + """
            click "Language..."
            wait 1600
            scroll 213 100 -1
            wait 40
            show
            wait 500
            show
            """).frames();
        String english = "text \"English (US)\"";
        // The English (US) row's y before scrolling; token 4 of its split text line is the current
        // y.
        int before = 37;
        int during = Integer.parseInt(StandInClient.find(frames.get(0), english).split(" ")[4]);
        int after = Integer.parseInt(StandInClient.find(frames.get(1), english).split(" ")[4]);
        // The y must fall strictly, so the row passes through a middle position rather than
        // jumping.
        assertTrue(after < during && during < before, during + " " + after);

        Files.createDirectories(dir.resolve("saves/alpha"));
        // A second client in the same run directory opens the report screen from the pause menu
        // and scrolls its comment box one notch.
        List<List<String>> box = new StandInClient(dir).run(StandInClient.IN_WORLD + """
            key ESCAPE
            wait 1000
            click "Player Reporting"
            wait 1500
            click "Report"
            wait 1500
            scroll 213 90 -1
            wait 32
            show
            wait 400
            show
            """).frames();
        String line = "text \"Comment line 1\"";
        // 32 ms after the scroll, the comment line's y offset is between 0 and −9; 400 ms later it
        // settles at −9 within 0.1.
        double mid = Double.parseDouble(translation(StandInClient.find(box.get(0), line)).split(" ")[1]);
        assertTrue(mid < 0 && mid > -9, "" + mid);
        assertEquals(-9.0, Double.parseDouble(translation(StandInClient.find(box.get(1), line)).split(" ")[1]), 0.1);
    }
}
