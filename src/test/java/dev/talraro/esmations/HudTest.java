/*
 * Runs in-world scripts on StandInClient and reads the logged draw calls frame by frame, to check
 * that in-game screens and the HUD move, scale and fade over time. Every show in a script appends
 * one frame, so frames.get(i) is the frame from the i-th show. The x and y helpers read the
 * translation written after the "| m " marker of a logged line; scale and shaderAlpha come from
 * StandInClient.
 */
package dev.talraro.esmations;

import static dev.talraro.esmations.StandInClient.IN_WORLD;
import static dev.talraro.esmations.StandInClient.scale;
import static dev.talraro.esmations.StandInClient.shaderAlpha;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** In-game screens and the HUD: statistics, advancements, the debug screen, the chat and the game mode switcher. */
class HudTest {
    /**
     * Opens the pause menu and then Statistics, waiting after each step so that later steps start
     * from a settled screen.
     */
    private static final String STATS = IN_WORLD + """
        key ESCAPE
        wait 1000
        click "Statistics"
        wait 1500
        """;

    @TempDir
    Path dir;

    @BeforeEach
    void world() throws Exception {
        // Every test starts from a saves directory that holds one world folder, alpha.
        Files.createDirectories(dir.resolve("saves/alpha"));
    }

    private static double x(String line) {
        // Takes the first number after "| m "; for a line ending in "| m 12.5 -3 1", x gives 12.5
        // and y gives -3.
        return Double.parseDouble(line.substring(line.indexOf("| m ") + 4).split(" ")[0]);
    }

    private static double y(String line) {
        return Double.parseDouble(line.substring(line.indexOf("| m ") + 4).split(" ")[1]);
    }

    @Test
    void statisticsSwitchSortAndExplainWithMotion() throws Exception {
        // The twelve shows right after Items sample the entry. Frame 12 is after the hover over
        // the header at 220 45, frame 13 is just after the click, and frame 14 is with the mouse
        // over an item at 125 66.
        List<List<String>> frames = new StandInClient(dir).run(STATS + """
            click "Items"
            """ + "show\n".repeat(12) + """
            wait 900
            move 220 45
            wait 300
            show
            click 220 45
            wait 100
            show
            move 125 66
            wait 500
            show
            """).frames();
        // The items enter faded, their icons drawn translucent.
        assertTrue(frames.subList(0, 12).stream().anyMatch(frame -> frame.stream().anyMatch(line -> line.startsWith("vertex translucent"))));
        // The hovered header icon grows; a click sorts and brings the arrow in; rows glide to their places.
        assertTrue(scale(StandInClient.find(frames.get(12), "sprite minecraft:statistics/item_crafted")) > 1.08);
        // 100 ms after sorting, the sort arrow is still fading in and the stone row is still above
        // its place, at a negative y.
        assertTrue(shaderAlpha(StandInClient.find(frames.get(13), "sprite minecraft:statistics/sort_down")) < 1.0);
        assertTrue(y(StandInClient.find(frames.get(13), "item stone")) < 0);
        // The item's tooltip, and the icons opaque again.
        StandInClient.find(frames.get(14), "fillGradient 134 ");
        // A cutout vertex line means item icons are drawn opaque again once the fade is over.
        StandInClient.find(frames.get(14), "vertex cutout");
    }

    @Test
    void aSwitchAcrossTwoCategoriesEntersFromAsFarAsItLeft() throws Exception {
        List<List<String>> frames = new StandInClient(dir).run(STATS + """
            size 1920 1080 2
            wait 300
            click "Mobs"
            """ + "show\n".repeat(24)).frames();
        // At 960 GUI units wide a two-step switch slides 144 units, a one-step one 120. The row
        // scales about its centre at x 482, which the translation includes.
        double farthest = frames.stream().flatMap(List::stream).filter(line -> line.startsWith("text \"Zombie\""))
            .mapToDouble(line -> x(line) - (1 - scale(line)) * 482).max().orElseThrow();
        // Only the largest offset across all 24 frames is checked, so one frame past 130 is
        // enough, which the 120 of a one-step slide could not reach.
        assertTrue(farthest > 130, "" + farthest);
    }

    @Test
    void theAdvancementWindowRisesInAndItsIconsGrowOnHover() throws Exception {
        List<List<String>> frames = new StandInClient(dir).run(IN_WORLD + """
            key L
            wait 150
            show
            wait 1000
            move 205 120
            wait 400
            show
            key ESCAPE
            wait 150
            show
            """).frames();
        String root = "sprite minecraft:advancements/task_frame_obtained";
        String page = "texture minecraft:textures/gui/advancements/backgrounds/stone.png";
        // 150 ms after L, the background page is still lower than y 68, and the window is blended
        // with a constant alpha.
        assertTrue(y(StandInClient.find(frames.get(0), page)) > 68.0);
        assertTrue(frames.get(0).contains("blendFunc CONSTANT_ALPHA ONE_MINUS_CONSTANT_ALPHA"));
        // After 400 ms over 205 120, the root advancement's frame is scaled past 1.2 and its
        // tooltip text is drawn.
        assertTrue(scale(StandInClient.find(frames.get(1), root)) > 1.2);
        StandInClient.find(frames.get(1), "text \"The heart");
        // Leaving, it sinks again.
        assertTrue(y(StandInClient.find(frames.get(2), page)) > 68.0);
    }

    @Test
    void f3SlidesTheDebugScreenInAndOut() throws Exception {
        List<List<String>> frames = new StandInClient(dir).run(IN_WORLD + """
            key F3
            frames 2
            show
            wait 500
            show
            key F3
            frames 3
            show
            wait 600
            show
            """).frames();
        String left = "text \"Minecraft 1.20.6 (stand-in)\"";
        // The debug screen's left text is off-screen two frames after F3 and at x 0, within 0.05,
        // after 500 ms. It is off-screen again three frames after the second F3 and gone entirely
        // 600 ms later, once the exit has finished.
        assertTrue(x(StandInClient.find(frames.get(0), left)) < 0);
        assertEquals(0.0, x(StandInClient.find(frames.get(1), left)), 0.05);
        assertTrue(x(StandInClient.find(frames.get(2), left)) < 0);
        assertFalse(frames.get(3).stream().anyMatch(line -> line.startsWith(left)));
    }

    @Test
    void theChatScrollsSmoothly() throws Exception {
        List<List<String>> frames = new StandInClient(dir).run(IN_WORLD + """
            key T
            wait 300
            scroll 100 150 1
            wait 60
            show
            wait 800
            show
            """).frames();
        String line = "text \"<Player> chat line 8\"";
        double moving = y(StandInClient.find(frames.get(0), line));
        assertTrue(moving > 0 && moving < 9, "" + moving);
        // Seven lines up, the newest line shown is the eighth.
        assertEquals(0.0, y(StandInClient.find(frames.get(1), line)), 0.2);
        assertTrue(StandInClient.find(frames.get(1), line).startsWith(line + " 4 192 "));
    }

    @Test
    void theGameModeSwitcherPopsOpenAndDropsClosedBeforeApplying() throws Exception {
        // F3 is held while F4 is pressed three times; the switcher closes and applies only when F3
        // is released.
        StandInClient client = new StandInClient(dir).run(IN_WORLD + """
            keydown F3
            key F4
            frames 2
            show
            key F4
            key F4
            wait 300
            keyup F3
            wait 60
            show
            wait 800
            """);
        List<List<String>> frames = client.frames();
        String slot = "sprite minecraft:gamemode_switcher/slot 182";
        // Two frames after it opens, the slot at x 182 is still scaled below 1 while it pops in.
        assertTrue(scale(StandInClient.find(frames.get(0), slot)) < 1.0);
        // Released, it sinks before the mode is applied.
        assertTrue(y(StandInClient.find(frames.get(1), slot)) > 0);
        // The game mode is logged after the last frame line, so every frame of the closing motion
        // was drawn before adventure mode was applied.
        assertTrue(client.lines.indexOf("gamemode adventure") > client.lines.lastIndexOf("frame"));
    }
}
