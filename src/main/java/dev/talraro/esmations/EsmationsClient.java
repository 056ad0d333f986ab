/*
 * Client entry point that loads the mod's configuration once, when the client starts.
 */
package dev.talraro.esmations;

import dev.talraro.esmations.config.EsmationsConfig;

import net.fabricmc.api.ClientModInitializer;

public final class EsmationsClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        EsmationsConfig.load();
    }
}
