/*
 * Numbers dynamic ids from 1 per manager; destroying closes and forgets the texture.
 */
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.main.Output;

/** Stand-in for Minecraft's TextureManager: dynamic textures by id. */
public class class_1060 {
    private final Map<class_2960, class_1044> textures = new HashMap<>();
    private int next;

    public class_2960 method_4617(String prefix, class_1043 texture) {
        class_2960 id = new class_2960("minecraft", "dynamic/" + prefix + "_" + (++next));
        textures.put(id, texture);
        Output.state("registerTexture %s", id);
        return id;
    }

    public void method_4615(class_2960 id) {
        class_1044 texture = textures.remove(id);
        if (texture != null) {
            texture.close();
        }
        Output.state("destroyTexture %s", id);
    }
}
