package dev.talraro.esmations.sound;

import net.minecraft.class_1109;
import net.minecraft.class_1144;
import net.minecraft.class_2960;
import net.minecraft.class_3414;

public final class EsmationsSounds {
	/**
	 * Both events are created once at class load and reused on every play.
	 */
	private static final class_3414 UI_CLICK =
		class_3414.method_47908(new class_2960("esmations", "ui_click"));
	private static final class_3414 SCENE_ZOOM =
		class_3414.method_47908(new class_2960("esmations", "scene_zoom"));

	private EsmationsSounds() {
	}

	public static void playUiClick(class_1144 soundManager) {
		soundManager.method_4873(class_1109.method_4757(UI_CLICK, 1.0F, 0.72F));
	}

	/**
		Plays the scene zoom sound with its pitch following the given speed,
		clamped to the range 0.5 to 2.0.
	 */
	public static void playSceneZoom(class_1144 soundManager, float speed) {
		float pitch = Math.max(0.5F, Math.min(2.0F, speed));
		soundManager.method_4873(class_1109.method_4757(SCENE_ZOOM, pitch, 0.92F));
	}
}
