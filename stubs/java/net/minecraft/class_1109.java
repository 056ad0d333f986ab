/*
 * Stores the id, volume and pitch; the factory takes pitch, then volume.
 */
package net.minecraft;

/** Stand-in for Minecraft's PositionedSoundInstance. */
public class class_1109 implements class_1113 {
    private final class_3414 sound;
    private final float volume;
    private final float pitch;

    private class_1109(class_3414 sound, float volume, float pitch) {
        this.sound = sound;
        this.volume = volume;
        this.pitch = pitch;
    }

    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) {
        return new class_1109(sound, volume, pitch);
    }

    @Override
    public class_2960 method_4775() {
        return sound.method_14833();
    }

    @Override
    public float method_4781() {
        return volume;
    }

    @Override
    public float method_4779() {
        return pitch;
    }
}
