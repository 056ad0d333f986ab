package net.minecraft;

import net.minecraft.client.main.Output;

/** Stand-in for Minecraft's ClientPlayNetworkHandler: the game join, and which server it is. */
public class class_634 {
    private final class_642 serverInfo;

    public class_634(class_642 serverInfo) {
        this.serverInfo = serverInfo;
    }

    public void method_11120(class_2678 packet) {
        Output.print("joined " + (serverInfo == null ? "world" : serverInfo.field_3761));
    }

    public class_642 method_45734() {
        return serverInfo;
    }
}
