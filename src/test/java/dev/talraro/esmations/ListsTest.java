/*
 * Checks the world, server and language lists. Each test writes saves and servers.txt into the
 * temp directory, runs a script that opens the list, and reads scales, positions, sprites and
 * fills from the logged frames. worlds() and servers() must run before the client is built,
 * because the client is given dir and reads these files from it. Runs within one test share dir,
 * so a later run loads whatever an earlier run wrote, such as a reordered servers.txt.
 */
package dev.talraro.esmations;

import static dev.talraro.esmations.StandInClient.scale;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The world, server and language lists. */
class ListsTest {
    /**
     * Each script waits 2500 ms, clicks a title-screen button, then waits 1600 ms before any fixed
     * coordinates are used.
     */
    private static final String SINGLEPLAYER = "wait 2500\nclick \"Singleplayer\"\nwait 1600\n";
    private static final String MULTIPLAYER = "wait 2500\nclick \"Multiplayer\"\nwait 1600\n";

    @TempDir
    Path dir;

    private void worlds() throws Exception {
        Files.createDirectories(dir.resolve("saves/alpha"));
        // Only alpha gets a summary, with a name and a lastPlayed time in milliseconds. beta has
        // none, and the tests expect it to be listed under its folder name.
        Files.writeString(dir.resolve("saves/alpha/summary.txt"), "name=Alpha\nlastPlayed=1700000000000\n");
        Files.createDirectories(dir.resolve("saves/beta"));
    }

    private void servers(String... names) throws Exception {
        StringBuilder file = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            // Writes one tab-separated name and address per line, with the port ending in the
            // index: servers("One", "Two") writes One\tlocalhost:25560 and Two\tlocalhost:25561.
            file.append(names[i]).append("\tlocalhost:2556").append(i).append('\n');
        }
        Files.writeString(dir.resolve("servers.txt"), file);
    }

    private static int y(String text) {
        // Takes the fourth space-separated token, which is 131 for a line such as text "beta" 96
        // 131 ... ; text containing spaces would shift it, so it is only used on one-word names.
        return Integer.parseInt(text.split(" ")[3]);
    }

    @Test
    void worldRowsEnterGrowShowTheArrowAndTheSelectionOutline() throws Exception {
        worlds();
        List<List<String>> frames = new StandInClient(dir).run("""
            wait 2500
            click "Singleplayer"
            wait 900
            show
            wait 900
            move 200 134
            wait 400
            show
            click 200 134
            wait 400
            move 95 134
            wait 300
            show
            """).frames();
        assertTrue(scale(StandInClient.find(frames.get(0), "text \"Alpha\"")) < 1.0);
        String hovered = StandInClient.find(frames.get(1), "text \"beta\"");
        assertEquals(1.032, scale(hovered), 0.001);
        String selected = StandInClient.find(frames.get(2), "text \"beta\"");
        // The selected row is larger again than the hovered one: 1.044 against 1.032.
        assertEquals(1.044, scale(selected), 0.001);
        // The selected row makes 3 px of room above itself.
        assertEquals(y(hovered) + 3, y(selected));
        StandInClient.find(frames.get(2), "sprite minecraft:world_list/join_highlighted");
        // The outline reaches 7 px left of the row, around its grown size.
        StandInClient.find(frames.get(2), "fill 67 124 358 162 ffffffff");
    }

    @Test
    void aClickOnTheIconPulsesThenPlays() throws Exception {
        worlds();
        // The click at 90 80 lands on Alpha's icon; six frames are taken before the 600 ms wait.
        StandInClient client = new StandInClient(dir).run(SINGLEPLAYER + "click 90 80\n" + "show\n".repeat(6) + "wait 600\n");
        // The row dips, then overshoots its selected size, before the world starts.
        assertTrue(client.frames().stream().anyMatch(frame -> scale(StandInClient.find(frame, "text \"Alpha\"")) > 1.08));
        // The world start is logged after the first frame line, so at least one frame of the pulse
        // is drawn before play begins.
        assertTrue(client.lines.indexOf("start world alpha") > client.lines.indexOf("frame"));
    }

    @Test
    void aStarredWorldLeadsItsSectionAndIsRemembered() throws Exception {
        worlds();
        // The click at 85 113 stars beta, which then leads its section above Alpha.
        StandInClient client = new StandInClient(dir).run(SINGLEPLAYER + "click 85 113\nwait 600\nshow\n");
        List<String> frame = client.frames().get(0);
        assertTrue(y(StandInClient.find(frame, "text \"beta\"")) < y(StandInClient.find(frame, "text \"Alpha\"")));
        StandInClient.find(frame, "text \"★\"");
        StandInClient.find(frame, "text \"Favorites\"");
        StandInClient.find(frame, "text \"Other worlds\"");
        // The expected count is the milliseconds elapsed since the lastPlayed written by worlds(),
        // divided by 86 400 000 and truncated, so the check holds on any day.
        StandInClient.find(frame, "text \"Played 1128 days ago\"".replace("1128", String.valueOf(
            (System.currentTimeMillis() - 1700000000000L) / 86_400_000L)));
        // The favorites file is compared line for line, so the star is written to disk and not
        // only drawn.
        assertEquals(List.of("V2JldGE"), Files.readAllLines(dir.resolve("config/esmations-favorites.txt")));
    }

    @Test
    void rowsAreDraggedIntoANewOrderAndServersSaveIt() throws Exception {
        worlds();
        // beta is pressed at y 140, dragged up through 130 to 75 and held there 300 ms before
        // release; it should end above Alpha.
        List<String> frame = new StandInClient(dir).run(SINGLEPLAYER + """
            press 200 140
            drag 200 130
            drag 200 75
            wait 300
            release 200 75
            wait 800
            show
            """).frames().get(0);
        assertTrue(y(StandInClient.find(frame, "text \"beta\"")) < y(StandInClient.find(frame, "text \"Alpha\"")));

        servers("One", "Two", "Three");
        // With three servers, dragging the second row, Two, to the top rewrites servers.txt with
        // One and Two swapped and each address kept with its own name.
        StandInClient moved = new StandInClient(dir).run(MULTIPLAYER + """
            press 200 125
            drag 200 115
            drag 200 60
            wait 300
            release 200 60
            wait 500
            """);
        assertTrue(moved.lines.contains("wrote servers.txt"));
        assertEquals(List.of("Two\tlocalhost:25561", "One\tlocalhost:25560", "Three\tlocalhost:25562"),
            Files.readAllLines(dir.resolve("servers.txt")));

        // This run loads the reordered file. The row is dragged to 60 and then on to 10 before
        // release, and no servers.txt write is logged.
        StandInClient returned = new StandInClient(dir).run(MULTIPLAYER + """
            press 200 125
            drag 200 115
            drag 200 60
            wait 200
            drag 200 10
            release 200 10
            wait 500
            """);
        assertFalse(returned.lines.contains("wrote servers.txt"));
    }

    @Test
    void serverRowsGrowCarryTheirArrowAndLanRowsShowTheirSelection() throws Exception {
        servers("Home");
        // The hover at 100 70 grows Home. The click at 200 140 selects the LAN row, and the mouse
        // is then moved away to 20 20.
        List<List<String>> frames = new StandInClient(dir).run(MULTIPLAYER + """
            move 100 70
            wait 400
            show
            click 200 140
            wait 600
            move 20 20
            wait 600
            show
            """).frames();
        String home = StandInClient.find(frames.get(0), "text \"Home\"");
        assertEquals(1.032, scale(home), 0.001);
        // The join arrow is drawn inside the row's transform, scaled about the icon.
        String arrow = StandInClient.find(frames.get(0), "sprite minecraft:server_list/join");
        assertTrue(scale(arrow) > 1.0, arrow);
        // With the mouse gone, the LAN row still has the 1.032 scale, here from its selection.
        assertEquals(1.032, scale(StandInClient.find(frames.get(1), "text \"LAN World\"")), 0.001);
    }

    @Test
    void languageRowsGrowAndTheHighlightGlides() throws Exception {
        List<List<String>> frames = new StandInClient(dir).run("""
            wait 2500
            click "Options..."
            wait 1600
            click "Language..."
            wait 1500
            show
            click 213 86
            wait 50
            show
            wait 600
            show
            """).frames();
        // Only the first 26 characters, up to and including the colour, are compared: the grey
        // highlight starts at y 34.
        assertEquals("fill 78 34 348 52 ff808080", StandInClient.find(frames.get(0), "fill 78 ").substring(0, 26));
        // 50 ms after the click at 213 86, the highlight's top is strictly between 34 and 70; 600
        // ms later it has reached 70 and the row's text has grown past 1.03.
        int gliding = Integer.parseInt(StandInClient.find(frames.get(1), "fill 78 ").split(" ")[2]);
        assertTrue(gliding > 34 && gliding < 70, "" + gliding);
        assertEquals(70, Integer.parseInt(StandInClient.find(frames.get(2), "fill 78 ").split(" ")[2]));
        assertTrue(scale(StandInClient.find(frames.get(2), "text \"Español (España)\"")) > 1.03);
    }

    @Test
    void aDraggedRowScrollsTheListAtFullSpeedNearItsEdge() throws Exception {
        // Twelve servers are written; the row pressed at 70 is dragged down to y 170 and held
        // there for a second before the frame is taken.
        String[] names = new String[12];
        for (int i = 0; i < names.length; i++) {
            names[i] = "Server " + (i + 1);
        }
        servers(names);
        List<String> frame = new StandInClient(dir).run(MULTIPLAYER + """
            press 200 70
            drag 200 80
            drag 200 120
            drag 200 170
            wait 1000
            show
            release 200 170
            """).frames().get(0);
        // About a second at up to 260 px a second: Server 5 has come up from y 271.
        assertTrue(frame.stream().anyMatch(line -> line.startsWith("text \"Server 5\" ")), String.join("\n", frame));
    }
}
