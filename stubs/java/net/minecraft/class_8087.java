package net.minecraft;

import java.util.function.Consumer;

/** Stand-in for Minecraft's Tab: a title and the widgets it shows. */
public interface class_8087 {
    class_2561 method_48610();

    void method_48612(Consumer<class_339> consumer);
}
