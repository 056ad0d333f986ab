/*
 * Exposes the slider's value field for reading and writing, and lets callers invoke its applyValue
 * and updateMessage methods, which writing the field alone does not run.
 */
package dev.talraro.esmations.mixin;

import net.minecraft.class_357;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_357.class)
public interface SliderWidgetAccessor {
    @Accessor("value")
    double esmations$getValue();

    @Accessor("value")
    void esmations$setValue(double value);

    @Invoker("applyValue")
    void esmations$applyValue();

    @Invoker("updateMessage")
    void esmations$updateMessage();
}
