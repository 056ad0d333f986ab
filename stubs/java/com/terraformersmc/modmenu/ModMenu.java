package com.terraformersmc.modmenu;

import com.terraformersmc.modmenu.api.ModMenuApi;
import net.minecraft.class_437;

/**
 * Stand-in for Mod Menu: keeps the one mod's {@code modmenu} entrypoint that the launcher hands on, and opens
 * its config screen. Whether an update is available is a setting of the run ({@code -Dmodmenu.update=true}),
 * since the real check is a server's answer.
 */
public final class ModMenu {
    private static ModMenuApi api;

    private ModMenu() {
    }

    public static void register(String modId, Object entrypoint) {
        api = (ModMenuApi) entrypoint;
    }

    public static boolean updateAvailable() {
        return Boolean.getBoolean("modmenu.update");
    }

    public static class_437 configScreen(class_437 parent) {
        return api == null ? null : api.getModConfigScreenFactory().create(parent);
    }
}
