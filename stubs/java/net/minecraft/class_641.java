package net.minecraft;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.main.Output;

/** Stand-in for Minecraft's ServerList: servers.txt in the run directory, one {@code name<TAB>address} a line. */
public class class_641 {
    private final Path file;
    private final List<class_642> servers = new ArrayList<>();

    public class_641(class_310 client) {
        this.file = client.field_1697.toPath().resolve("servers.txt");
    }

    /**
     * Uses a text file, not the game's NBT servers.dat; read or write errors throw here, where the
     * game logs them.
     */
    public void method_2981() {
        servers.clear();
        if (!Files.isRegularFile(file)) {
            return;
        }
        try {
            for (String line : Files.readAllLines(file)) {
                String[] parts = line.split("\t", 2);
                if (parts.length == 2) {
                    servers.add(new class_642(parts[0], parts[1], false));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void method_2987() {
        StringBuilder out = new StringBuilder();
        for (class_642 server : servers) {
            out.append(server.field_3752).append('\t').append(server.field_3761).append('\n');
        }
        try {
            Files.writeString(file, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Output.print("wrote servers.txt");
    }

    public class_642 method_2982(int index) {
        return servers.get(index);
    }

    public void method_2980(int index, class_642 info) {
        servers.set(index, info);
    }

    public int method_2984() {
        return servers.size();
    }
}
