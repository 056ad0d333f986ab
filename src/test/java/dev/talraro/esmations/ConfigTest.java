/*
 * Checks how the config file is created, migrated and guarded. Each test runs StandInClient with
 * only quit and then reads what it left on disk. Every test gets a fresh temp directory, so a file
 * given through config() is the only prior state.
 */
package dev.talraro.esmations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigTest {
    @TempDir
    Path dir;

    @Test
    void startWritesTheDefaults() throws Exception {
        JsonObject config = new StandInClient(dir).run("quit\n").readConfig();
        assertEquals(3, config.get("optionsVersion").getAsInt());
        // A run that only quits still writes a full file of 65 keys at version 3. Every boolean is
        // true except menuCamera, and every other number is 1.0.
        assertEquals(65, config.size());
        for (Map.Entry<String, JsonElement> entry : config.entrySet()) {
            if (entry.getValue().getAsJsonPrimitive().isBoolean()) {
                assertEquals(!entry.getKey().equals("menuCamera"), entry.getValue().getAsBoolean(), entry.getKey());
            } else if (!entry.getKey().equals("optionsVersion")) {
                assertEquals(1.0, entry.getValue().getAsDouble(), entry.getKey());
            }
        }
    }

    @Test
    void anUnversionedFileIsMigratedAndWrittenBack() throws Exception {
        // This file has no optionsVersion. Its old buttonAnimations false must reach each hover
        // and pulse flag listed below, but not worldHover. menuCamera must end up false even
        // though the file says true.
        StandInClient client = new StandInClient(dir)
            .config("{\"buttonAnimations\":false,\"menuCamera\":true,\"sceneSpeed\":5}").run("quit\n");
        JsonObject config = client.readConfig();
        for (String flag : new String[] {"buttonHover", "buttonPulse", "sliderHover", "sliderInteraction",
                "languageHover", "languagePulse", "packHover", "packPulse", "menuCamera"}) {
            assertFalse(config.get(flag).getAsBoolean(), flag);
        }
        assertTrue(config.get("worldHover").getAsBoolean());
        // sceneSpeed 5 comes back as 2.0, so the loaded value is capped at 2.0. The old
        // buttonAnimations key is dropped from the rewritten file.
        assertEquals(2.0, config.get("sceneSpeed").getAsDouble());
        assertEquals(3, config.get("optionsVersion").getAsInt());
        assertFalse(config.has("buttonAnimations"));
    }

    @Test
    void anOlderVersionForcesOnlyItsNewFlags() throws Exception {
        // A version-2 file: tooltipAnimations is forced back on while worldHover keeps its false,
        // so only flags newer than version 2 are reset.
        JsonObject config = new StandInClient(dir)
            .config("{\"optionsVersion\":2,\"tooltipAnimations\":false,\"worldHover\":false}").run("quit\n").readConfig();
        assertTrue(config.get("tooltipAnimations").getAsBoolean());
        assertFalse(config.get("worldHover").getAsBoolean());
    }

    @Test
    void aBrokenFileIsLoggedAndLeftAsItWas() throws Exception {
        // A string where a number is expected: the file must stay byte for byte as it was, and the
        // error output must contain ERROR.
        StandInClient client = new StandInClient(dir).config("{\"sceneSpeed\":\"fast\"}").run("quit\n");
        assertEquals("{\"sceneSpeed\":\"fast\"}", Files.readString(client.config()));
        assertTrue(client.errors.contains("ERROR"), client.errors);
    }
}
