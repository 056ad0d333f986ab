/*
 * Exposes class_413's private method_20093 so other mixins can call it. Calls made this way still
 * pass through its HEAD injections.
 */
package dev.talraro.esmations.mixin;

import net.minecraft.class_413;
import net.minecraft.class_4185;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_413.class)
public interface CustomizeFlatLevelScreenAccessor {
	@Invoker("method_20093")
	void esmations$invokeRemoveLayer(class_4185 button);
}
