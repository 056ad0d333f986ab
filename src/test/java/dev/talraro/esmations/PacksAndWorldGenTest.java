/*
 * Checks the resource pack screen and the superflat layer and preset screens by running scripted
 * clients and reading their printed draw calls. The pack tests first fill the run directory's
 * resourcepacks folder through packs; one of them also edits that folder from a background thread
 * while the client is running. outlineTop and indexOf pull numbers out of frames so that
 * successive frames can be compared.
 */
package dev.talraro.esmations;

import static dev.talraro.esmations.StandInClient.CREATE_WORLD;
import static dev.talraro.esmations.StandInClient.scale;
import static dev.talraro.esmations.StandInClient.shaderAlpha;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Predicate;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The resource pack screen and the world-generation screens. */
class PacksAndWorldGenTest {
    /**
     * Title, then Options, then Resource Packs, with 1.6 s after each click for the scene zoom to
     * finish.
     */
    private static final String PACKS = """
        wait 2500
        click "Options..."
        wait 1600
        click "Resource Packs..."
        wait 1600
        """;
    /**
     * Create New World, then the World tab, then Customize, which opens the superflat layer list.
     */
    private static final String SUPERFLAT = CREATE_WORLD + """
        click "World"
        wait 1200
        click "Customize"
        wait 1600
        """;

    @TempDir
    Path dir;

    /**
     * Names ending in .zip become empty files and all other names become folders, all under
     * resourcepacks; the folder is created before each file is written.
     */
    private void packs(String... names) throws Exception {
        for (String name : names) {
            if (name.endsWith(".zip")) {
                Files.createDirectories(dir.resolve("resourcepacks"));
                Files.writeString(dir.resolve("resourcepacks").resolve(name), "");
            } else {
                Files.createDirectories(dir.resolve("resourcepacks").resolve(name));
            }
        }
    }

    @Test
    void packRowsGrowOnHoverAndMoveAcrossWithAPulseThenSpring() throws Exception {
        packs("Alpha", "Beta", "Old.zip");
        // Hover the first row at 30 70, then click it and show frames 450, 950 and 1950 ms after
        // the click.
        List<List<String>> frames = new StandInClient(dir).run(PACKS + """
            move 30 70
            wait 300
            show
            click 30 70
            wait 450
            show
            wait 500
            show
            wait 1000
            show
            """).frames();
        // Hover: the row grows and the icon overlay shows.
        assertEquals(1.04, scale(StandInClient.find(frames.get(0), "text \"programmer_art\"")), 0.001);
        // "fill 11 49 43 81 " is 17 characters long, so characters 17 and 18 are the first two hex
        // digits of the fill's colour, the alpha, which must be above 0x90.
        assertTrue(Integer.parseInt(StandInClient.find(frames.get(0), "fill 11 49 43 81 ").substring(17, 19), 16) > 0x90);
        // The clicked row pulses and fades out before it moves to the selected column.
        String leaving = StandInClient.find(frames.get(1), "text \"programmer_art\"");
        // The leaving row is either fading or has left the 1.04 hover scale.
        assertTrue(shaderAlpha(leaving) < 1.0 || Math.abs(scale(leaving) - 1.04) > 0.01, leaving);
        // The rows below spring up into the gap.
        String alpha = StandInClient.find(frames.get(2), "text \"Alpha\"");
        // "| m 0.00 0.00" would mean no translation, so Alpha must still be moving into place.
        assertFalse(alpha.contains("| m 0.00 0.00"), alpha);
        // By the last frame, programmer_art is drawn starting at x 253, in the other column.
        assertTrue(frames.get(3).stream().anyMatch(line -> line.startsWith("text \"programmer_art\" 253 ")));
        // An incompatible pack keeps its red frame.
        StandInClient.find(frames.get(3), "fill 10 156 208 190 ff770000");
    }

    @Test
    void aPackAddedToTheFolderEntersAndOneRemovedFadesOut() throws Exception {
        packs("Alpha", "Old.zip");
        // The thread sleeps 9 s from its own start, which comes just before the client's start,
        // then adds Fresh and deletes Old.zip while the frames are being shown; any failure is
        // rethrown unchecked.
        Thread folder = new Thread(() -> {
            try {
                Thread.sleep(9000);
                Files.createDirectories(dir.resolve("resourcepacks/Fresh"));
                Files.delete(dir.resolve("resourcepacks/Old.zip"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        folder.start();
        // Sixty shows 80 ms apart keep the client drawing after the folder changes.
        List<List<String>> frames = new StandInClient(dir).run(PACKS + "show\nwait 80\n".repeat(60)).frames();
        // Joining ensures the thread has finished before the checks run.
        folder.join();
        Predicate<String> fresh = line -> line.startsWith("text \"Fresh\"");
        Predicate<String> old = line -> line.startsWith("text \"Old.zip\"");
        // Requiring an index above 0 also requires at least one frame drawn before Fresh appeared.
        int arrived = indexOf(frames, fresh);
        assertTrue(arrived > 0, "Fresh never showed");
        // It enters: smaller and fainter at first, in place at the end.
        String first = frames.get(arrived).stream().filter(fresh).findFirst().get();
        assertTrue(scale(first) < 1.0 || shaderAlpha(first) < 1.0, first);
        // Old.zip fades before the list refreshes without it.
        assertTrue(frames.subList(0, arrived + 1).stream().flatMap(List::stream).filter(old)
            .anyMatch(line -> shaderAlpha(line) < 0.99));
        // The last frame no longer draws Old.zip.
        assertFalse(frames.get(frames.size() - 1).stream().anyMatch(old));
    }

    /**
     * Index of the first frame with a matching line, or -1 when none has one.
     */
    private static int indexOf(List<List<String>> frames, Predicate<String> line) {
        for (int i = 0; i < frames.size(); i++) {
            if (frames.get(i).stream().anyMatch(line)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    void worldGenRowsGrowAndTheirOutlineGlides() throws Exception {
        // Select the first layer at 213 51, hover the row at 213 99, then click it and show frames
        // 50 and 850 ms later.
        List<List<String>> frames = new StandInClient(dir).run(SUPERFLAT + """
            click 213 51
            move 213 99
            wait 500
            show
            click 213 99
            wait 50
            show
            wait 800
            show
            """).frames();
        assertEquals(1.04, scale(StandInClient.find(frames.get(0), "text \"bedrock\"")), 0.001);
        // The outline leaves the first row for the clicked one.
        int from = outlineTop(frames.get(0));
        int gliding = outlineTop(frames.get(1));
        int settled = outlineTop(frames.get(2));
        // A strictly rising top means the outline passes through a middle position instead of
        // jumping to the clicked row.
        assertTrue(from < gliding && gliding < settled, from + " " + gliding + " " + settled);
    }

    /** The top of the white outline drawn behind the rows, which follows its row's size. */
    private static int outlineTop(List<String> frame) {
        // Matches a fill with any alpha and a colour ending in ffffff, followed by a space; the
        // first match is used, and a missing one fails with the whole frame.
        String fill = frame.stream().filter(line -> line.matches("fill \\d+ \\d+ \\d+ \\d+ ..ffffff .*")).findFirst()
            .orElseThrow(() -> new AssertionError(String.join("\n", frame)));
        // Token 2 of "fill x1 y1 x2 y2 colour" is the top y.
        return Integer.parseInt(fill.split(" ")[2]);
    }

    @Test
    void removingALayerFadesItThenRemovesThatLayer() throws Exception {
        // Select the row at 213 75 and remove it; 100 ms later the frame is shown, then a
        // different row is picked while it is still fading.
        List<List<String>> frames = new StandInClient(dir).run(SUPERFLAT + """
            click 213 75
            wait 300
            click "Remove Layer"
            wait 100
            show
            click 213 51
            wait 800
            show
            """).frames();
        // The removed dirt layer is still drawn, but translucent.
        assertTrue(shaderAlpha(StandInClient.find(frames.get(0), "text \"dirt\"")) < 1.0);
        // Another layer was picked during the fade; the one that faded is the one removed.
        assertFalse(frames.get(1).stream().anyMatch(line -> line.startsWith("text \"dirt\"")));
        StandInClient.find(frames.get(1), "text \"grass_block\"");
    }

    @Test
    void pickingAPresetMorphsThePresetField() throws Exception {
        // Open Presets and pick the row at 213 116, then pick the row at 213 140 one frame after a
        // show, and show again 1.8 s later.
        List<List<String>> frames = new StandInClient(dir).run(SUPERFLAT + """
            click "Presets"
            wait 1600
            click 213 116
            wait 50
            show
            click 213 140
            frames 1
            show
            wait 1800
            show
            """).frames();
        String morphing = StandInClient.find(frames.get(0), "text \"minecraft:bedrock,");
        // 50 ms in, the field does not yet read as the start of the first pick's full string.
        assertFalse(morphing.startsWith("text \"minecraft:bedrock,230*minecraft:stone"), morphing);
        // Water World picked while Tunnelers' Dream is still erasing goes on from the text shown, not Tunnelers' whole string.
        String repicked = StandInClient.find(frames.get(1), "text \"minecraft:bedrock,");
        assertFalse(repicked.contains("230*"), repicked);
        // After 1.8 s the second pick's string has been typed out.
        StandInClient.find(frames.get(2), "text \"minecraft:bedrock,5*minecraft:stone,5*minecraft:dirt,");
    }

    @Test
    void aPackIconFadesWithItsRowWhenOnlyTheScrollFadeIsOn() throws Exception {
        // Eight packs overflow the list; with packEntrance off, only the scroll fade is left to
        // animate, and one scroll notch leaves a row cut by the bottom edge.
        packs("P01", "P02", "P03", "P04", "P05", "P06", "P07", "P08");
        List<String> frame = new StandInClient(dir).config("{\"optionsVersion\":3,\"packEntrance\":false}")
            .run(PACKS + "scroll 100 100 -1\nwait 600\nshow\n").frames().get(0);
        // A row cut by the list's bottom edge draws its icon as a translucent quad, not a plain texture.
        assertTrue(frame.stream().anyMatch(line -> line.startsWith("setShaderTexture 0 minecraft:pack/")), String.join("\n", frame));
    }
}
