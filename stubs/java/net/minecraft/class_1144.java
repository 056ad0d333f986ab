package net.minecraft;

import java.util.Locale;
import net.minecraft.client.main.Output;

/** Stand-in for Minecraft's SoundManager: prints each sound played. */
public class class_1144 {
    public void method_4873(class_1113 sound) {
        Output.print(String.format(Locale.ROOT, "sound %s pitch %.2f volume %.2f",
            sound.method_4775(), sound.method_4779(), sound.method_4781()));
    }
}
