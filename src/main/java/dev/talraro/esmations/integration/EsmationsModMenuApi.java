/*
 * Registers the config screen with Mod Menu; the constructor reference is the factory, so each
 * request builds a new screen.
 */
package dev.talraro.esmations.integration;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.talraro.esmations.screen.EsmationsConfigScreen;

public final class EsmationsModMenuApi implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return EsmationsConfigScreen::new;
    }
}
