/*
 * Starts the client with a script that only quits, with knot.loadAll and verbose mixin logging
 * turned on, then checks the output and the error log. It passes when some output line starts with
 * "loaded ", when standard error has at least 62 lines containing " Mixing ", and when "ERROR"
 * appears nowhere in it.
 */
package dev.talraro.esmations;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir
    Path dir;

    @Test
    void everyMixinAppliesToItsTargetAtStart() throws Exception {
        // These properties go to the child JVM, ahead of its classpath.
        StandInClient client = new StandInClient(dir).run("quit\n", "-Dknot.loadAll=true", "-Dmixin.debug.verbose=true");
        assertTrue(client.lines.stream().anyMatch(line -> line.startsWith("loaded ")), String.join("\n", client.lines));
        // Each of the 58 mixins, once per target class.
        long mixed = client.errors.lines().filter(line -> line.contains(" Mixing ")).count();
        assertTrue(mixed >= 62, "mixed " + mixed);
        assertFalse(client.errors.contains("ERROR"), client.errors);
    }
}
