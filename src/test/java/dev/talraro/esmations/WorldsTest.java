package dev.talraro.esmations;

import static dev.talraro.esmations.StandInClient.IN_WORLD;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Entering and leaving worlds: the holds, the loading reveal, the pause menu and the in-world overlays. */
class WorldsTest {
    /**
     * The sound line expected after each zooming screen change; pitch and volume are matched as
     * text, so changing either breaks every comparison that uses it.
     */
    private static final String ZOOM = "sound esmations:scene_zoom pitch 1.00 volume 0.92";
    /**
     * Shared opening that goes from the title to the world list. Scripts append to it, and the
     * title's capture is number 1, so their later captures count from 2.
     */
    private static final String SINGLEPLAYER = """
        wait 2500
        click "Singleplayer"
        wait 1600
        """;

    /**
     * JUnit gives each test its own directory, so the deletion of alpha in one test never reaches
     * another.
     */
    @TempDir
    Path dir;

    @BeforeEach
    void worlds() throws Exception {
        Files.createDirectories(dir.resolve("saves/alpha"));
        // Alpha gets a summary with a name and a last-played time; beta gets only a folder. The
        // tests play and delete alpha.
        Files.writeString(dir.resolve("saves/alpha/summary.txt"), "name=Alpha\nlastPlayed=1700000000000\n");
        Files.createDirectories(dir.resolve("saves/beta"));
    }

    /** The screen and sound lines that follow the given line, in order. */
    private static List<String> after(StandInClient client, String start) {
        // Keeps only the event kinds the tests compare, so draw lines and other output between two
        // events never shift the expected lists.
        List<String> events = client.lines.stream().filter(line -> line.startsWith("screen ") || line.startsWith("sound ")
            || line.startsWith("capture ") || line.startsWith("deleted ") || line.startsWith("start ")).toList();
        // The result starts with the marker line itself. indexOf anchors at the first match, so a
        // marker that repeats is taken at its first use; a missing one gives -1 and subList
        // throws.
        return events.subList(events.indexOf(start), events.size());
    }

    @Test
    void singleplayerHoldsTheTitleUntilTheListIsReadyThenZooms() throws Exception {
        StandInClient client = new StandInClient(dir).run(SINGLEPLAYER);
        // The title is captured before the list's screen line, and the zoom sound comes only after
        // the list is shown.
        assertEquals(List.of("capture 1: TitleScreen", "screen SelectWorldScreen", ZOOM), after(client, "capture 1: TitleScreen"));
    }

    @Test
    void createNewWorldZoomsInAndItsCancelZoomsBack() throws Exception {
        StandInClient client = new StandInClient(dir).run(SINGLEPLAYER + """
            click "Create New World"
            wait 1600
            click "Cancel"
            wait 1600
            """);
        // Each move, forward or back, logs the same three steps: a capture of the screen being
        // left, the new screen, then the zoom sound.
        assertEquals(List.of("capture 2: SelectWorldScreen", "screen CreateWorldScreen", ZOOM, "capture 3: CreateWorldScreen",
            "screen SelectWorldScreen", ZOOM), after(client, "capture 2: SelectWorldScreen"));
    }

    @Test
    void playingHoldsThroughLoadingAndRevealsTheWorld() throws Exception {
        StandInClient client = new StandInClient(dir).run(IN_WORLD);
        // Only one capture and one zoom span the whole load: the loading screen is captured, and
        // the zoom plays only after the terrain screen, just before no screen is left open.
        assertEquals(List.of("capture 2: SelectWorldScreen", "screen MessageScreen", "start world alpha", "screen LevelLoadingScreen",
            "capture 3: LevelLoadingScreen", "screen DownloadingTerrainScreen", ZOOM, "screen none"),
            after(client, "capture 2: SelectWorldScreen"));
    }

    @Test
    void editAndDeleteHoldTheFrameThenZoom() throws Exception {
        // The click at 200,80 selects the row that is later deleted; the final check shows it is
        // alpha.
        StandInClient client = new StandInClient(dir).run(SINGLEPLAYER + """
            click 200 80
            wait 200
            click "Edit"
            wait 1500
            click "Back"
            wait 1500
            click 200 80
            wait 200
            click "Delete"
            wait 1500
            click "Yes"
            wait 1500
            """);
        // Confirm to progress has no zoom or capture between them, and the deletion is logged only
        // after the progress screen has been captured.
        assertEquals(List.of("capture 2: SelectWorldScreen", "screen EditWorldScreen", ZOOM, "capture 3: EditWorldScreen",
            "screen SelectWorldScreen", ZOOM, "capture 4: SelectWorldScreen", "screen ConfirmScreen", ZOOM, "screen ProgressScreen",
            "capture 5: ProgressScreen", "deleted world alpha", "screen SelectWorldScreen", ZOOM), after(client, "capture 2: SelectWorldScreen"));
        assertFalse(Files.exists(dir.resolve("saves/alpha")));
    }

    @Test
    void thePauseMenuFadesItsBackdropInAndLeavesAfterItsExit() throws Exception {
        StandInClient client = new StandInClient(dir).run(IN_WORLD + """
            key ESCAPE
            frames 3
            show
            wait 600
            show
            click "Back to Game"
            wait 420
            show
            wait 800
            """);
        // The frames come in the order of the script's three show steps: early in the fade-in,
        // after 600 ms, and 420 ms into the exit.
        List<List<String>> frames = client.frames();
        String backdrop = "fillGradient 0 0 427 240 ";
        // The prefix is 25 characters long, so characters 25 and 26 are the first two hex digits
        // of the top colour. For c0101010 that is c0, or 192; a lower value means the backdrop is
        // still fading in.
        assertTrue(Integer.parseInt(StandInClient.find(frames.get(0), backdrop).substring(25, 27), 16) < 0xc0);
        // By 600 ms the backdrop is looked up with its full top and bottom colours.
        StandInClient.find(frames.get(1), backdrop + "c0101010 d0101010");
        // The exit sinks the menu for 560 ms before it closes.
        String back = StandInClient.find(frames.get(2), "text \"Back to Game\"");
        // describeState prints the translation after "| m"; a button drawn with a zero translation
        // would contain this text, so its absence means the button is still moving.
        assertFalse(back.contains("| m 0.00 0.00"), back);
        // reduce keeps the last screen line; get throws if the run logged none.
        assertEquals("screen none", client.lines.stream().filter(line -> line.startsWith("screen ")).reduce((a, b) -> b).get());
        // The close is logged after the last drawn frame, the one 420 ms into the 560 ms exit.
        assertTrue(client.lines.lastIndexOf("screen none") > client.lines.lastIndexOf("frame"));
    }

    @Test
    void theGameMenuSwitchesToItsOverlaysWithoutAZoomAndFadesThem() throws Exception {
        StandInClient client = new StandInClient(dir).run(IN_WORLD + """
            key ESCAPE
            wait 1000
            click "Open to LAN"
            wait 700
            show
            wait 1000
            click "Cancel"
            wait 1300
            click "Player Reporting"
            wait 700
            show
            """);
        // No capture or sound line appears between these screens, which shows the overlays switch
        // without a zoom.
        assertEquals(List.of("screen GameMenuScreen", "screen OpenToLanScreen", "screen GameMenuScreen", "screen SocialInteractionsScreen"),
            after(client, "screen GameMenuScreen"));
        List<List<String>> frames = client.frames();
        // Both screens are blended over the world frame by the overlay fade.
        assertTrue(frames.get(0).contains("blendFunc CONSTANT_ALPHA ONE_MINUS_CONSTANT_ALPHA"));
        assertTrue(frames.get(1).contains("blendFunc CONSTANT_ALPHA ONE_MINUS_CONSTANT_ALPHA"));
        // The social panel slides in.
        assertFalse(StandInClient.find(frames.get(1), "sprite minecraft:social_interactions/background").contains("| m 0.00 0.00"));
    }

    @Test
    void saveAndQuitAndDisconnectZoomOutAndAJoinIsRemembered() throws Exception {
        StandInClient client = new StandInClient(dir).run(IN_WORLD + """
            key ESCAPE
            wait 1000
            click "Save and Quit to Title"
            wait 2000
            """);
        // subList(1, 4) skips the capture marker and takes the three lines after it.
        assertEquals(List.of("screen MessageScreen", "screen TitleScreen", ZOOM), after(client, "capture 4: GameMenuScreen").subList(1, 4));

        // Written into the same directory the first client used, so the second run sees a server
        // list with one entry.
        Files.writeString(dir.resolve("servers.txt"), "Home\tlocalhost:25565\n");
        // The click at 200,70 selects that single server row before joining.
        StandInClient server = new StandInClient(dir).run("""
            wait 2500
            click "Multiplayer"
            wait 1600
            click 200 70
            wait 300
            click "Join Server"
            wait 3000
            key ESCAPE
            wait 1000
            click "Disconnect"
            wait 2000
            show
            """);
        // This run has its own capture count, so its game menu is capture 3.
        assertEquals(List.of("screen TitleScreen", "screen MultiplayerScreen", ZOOM), after(server, "capture 3: GameMenuScreen").subList(1, 4));
        // The list drawn after the disconnect shows the server as played just now, so the join was
        // stored.
        StandInClient.find(server.frames().get(0), "text \"Played just now\"");
    }

    @Test
    void withTransitionsOffThePauseMenuStillCloses() throws Exception {
        // The options JSON turns scene transitions off for this run only.
        StandInClient client = new StandInClient(dir).config("{\"optionsVersion\":3,\"sceneTransitions\":false}").run(IN_WORLD + """
            key ESCAPE
            wait 500
            key ESCAPE
            wait 500
            """);
        assertEquals("screen none", client.lines.stream().filter(line -> line.startsWith("screen ")).reduce((a, b) -> b).get());
    }

    @Test
    void leavingTheListDropsADelayedPlay() throws Exception {
        // Cancel follows the row click with no wait, so the list is left before a delayed play
        // could start.
        StandInClient client = new StandInClient(dir).run(SINGLEPLAYER + """
            click 90 80
            click "Cancel"
            wait 1500
            """);
        assertFalse(client.lines.contains("start world alpha"));
        assertEquals("screen TitleScreen", client.lines.stream().filter(line -> line.startsWith("screen ")).reduce((a, b) -> b).get());
    }
}
