/*
 * Connects class_525 to the mod's world flows and the tab carousel. The static create call is
 * bracketed by WorldCreationFlow.begin and WorldCreationFlow.complete, and startServer by
 * WorldStartFlow.begin and WorldStartFlow.afterCreateWorldStartCall. Carousel state is keyed by
 * the screen instance: it is registered after init, ticked at the start of every render and
 * cleared on close.
 */
package dev.talraro.esmations.mixin;

import dev.talraro.esmations.animation.CreateWorldTabAnimations;
import dev.talraro.esmations.transition.WorldCreationFlow;
import dev.talraro.esmations.transition.WorldStartFlow;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_525;
import net.minecraft.class_8087;
import net.minecraft.class_8088;
import net.minecraft.class_8089;
import net.minecraft.class_8209;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_525.class)
public abstract class CreateWorldScreenMixin {
	/**
	 * Passed to CreateWorldTabAnimations.register together with the collected tabs.
	 */
	@Shadow
	private @Final class_8088 field_42173;

	/**
	 * Its children are scanned for class_8209 buttons when the screen initialises.
	 */
	@Shadow
	private class_8089 field_42164;

	/** A null cancel destination goes to the title screen when no world is loaded. */
	@Redirect(
		method = "onCloseScreen",
		at = @At(value = "INVOKE", target = "Lnet/minecraft/client/MinecraftClient;setScreen(Lnet/minecraft/client/gui/screen/Screen;)V")
	)
	private void esmations$makeNullCancelDestinationExplicit(
		final class_310 client,
		final class_437 destination
	) {
		class_437 finalDestination = destination;
		// A non-null destination passes through unchanged, and so does a null one while field_1687
		// is set.
		if (finalDestination == null && client != null && client.field_1687 == null) {
			finalDestination = new class_442();
		}
		client.method_1507(finalDestination);
	}

	/**
	 * begin runs before create and complete after it. If create throws, the RETURN hook is not
	 * reached.
	 */
	@Inject(method = "create(Lnet/minecraft/client/MinecraftClient;Lnet/minecraft/client/gui/screen/Screen;)V", at = @At("HEAD"))
	private static void esmations$begin(class_310 client, class_437 screen, CallbackInfo ci) {
		WorldCreationFlow.begin(client, screen);
	}

	@Inject(method = "create(Lnet/minecraft/client/MinecraftClient;Lnet/minecraft/client/gui/screen/Screen;)V", at = @At("RETURN"))
	private static void esmations$complete(class_310 client, class_437 screen, CallbackInfo ci) {
		WorldCreationFlow.complete(client);
	}

	/**
	 * The flow is given this screen before the server starts. The RETURN hook then reports that
	 * the call has finished.
	 */
	@Inject(method = "startServer", at = @At("HEAD"))
	private void esmations$holdCreateWorldServerStart(CallbackInfo ci) {
		final class_310 client = class_310.method_1551();
		WorldStartFlow.begin(client, (class_525) (Object) this);
	}

	@Inject(method = "startServer", at = @At("RETURN"))
	private void esmations$finishCreateWorldServerStart(CallbackInfo ci) {
		WorldStartFlow.afterCreateWorldStartCall(class_310.method_1551());
	}

	@Inject(method = "init", at = @At("RETURN"))
	private void esmations$registerTabCarousel(CallbackInfo ci) {
		// Collects method_49609 from each class_8209 child. A null field_42164, or no tab buttons,
		// means nothing is registered, yet tick and clear still run for this screen.
		final List<class_8087> tabs = new ArrayList<>();
		if (this.field_42164 != null) {
			for (final class_364 element : this.field_42164.method_25396()) {
				if (element instanceof class_8209 tabButton) tabs.add(tabButton.method_49609());
			}
		}
		if (!tabs.isEmpty()) {
			CreateWorldTabAnimations.register((class_525) (Object) this, this.field_42173, tabs);
		}
	}

	/**
	 * Ticking at HEAD updates the carousel before the widgets draw, since ClickableWidgetMixin
	 * samples it during each widget render.
	 */
	@Inject(method = "render", at = @At("HEAD"))
	private void esmations$updateTabCarouselEveryFrame(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
		CreateWorldTabAnimations.tick((class_525) (Object) this);
	}

	@Inject(method = "close", at = @At("HEAD"))
	private void esmations$clearTabCarousel(CallbackInfo ci) {
		CreateWorldTabAnimations.clear((class_525) (Object) this);
	}
}
