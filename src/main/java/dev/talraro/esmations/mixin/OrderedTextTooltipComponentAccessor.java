/*
 * Exposes class_5683's private text field, a class_5481, for reading through esmations$getText.
 */
package dev.talraro.esmations.mixin;

import net.minecraft.class_5481;
import net.minecraft.class_5683;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_5683.class)
public interface OrderedTextTooltipComponentAccessor {
	@Accessor("text")
	class_5481 esmations$getText();
}
