/*
 * Fades a set of in-world screens in and out by blending two copies of the main render target.
 * begin copies the main target's color before a managed screen draws and marks that screen as
 * captured. finish, called with the same screen, records the current alpha and queues the fade.
 * apply then saves the drawn frame, restores the pre-screen copy and blends the drawn frame back
 * over it at that alpha. All state is static and shared, so the calls must run in that order
 * within a frame, and dispose releases both targets.
 */
package dev.talraro.esmations.render;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.talraro.esmations.animation.SceneEntrance;
import dev.talraro.esmations.config.EsmationsConfig;

import net.minecraft.class_276;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_429;
import net.minecraft.class_433;
import net.minecraft.class_436;
import net.minecraft.class_437;
import net.minecraft.class_5522;
import net.minecraft.class_6367;
import net.minecraft.class_757;
import net.minecraft.class_8251;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL14;
import org.lwjgl.opengl.GL30;

public final class InWorldOverlayFadeComposer {
	private static class_6367 beforeForeground;
	private static class_6367 finishedFrame;
	private static int width;
	private static int height;
	private static boolean captureActive;
	private static boolean fadePending;
	private static class_437 captureScreen;
	private static float fadeAlpha = 1.0F;

	private InWorldOverlayFadeComposer() {
	}

	/**
	 * True only while a capture is in progress for the exact screen the client currently holds, so
	 * callers can tell whether drawing belongs to the capture begun in begin.
	 */
	public static boolean isManaged(class_310 client) {
		return client != null && client.field_1687 != null && captureActive && captureScreen == client.field_1755;
	}

	/**
	 * Only these four screen types take part in the fade; any other screen, or null, gives false.
	 */
	public static boolean isManaged(class_437 screen) {
		return screen instanceof class_433
			|| screen instanceof class_429
			|| screen instanceof class_436
			|| screen instanceof class_5522;
	}

	public static void begin(class_310 client, class_437 screen) {
		// Clears any capture left from an earlier frame, so an early return below leaves nothing
		// marked active.
		captureActive = false;
		captureScreen = null;
		if (!EsmationsConfig.inWorldOverlayFade()
			|| client == null
			|| client.field_1687 == null
			|| screen == null
			|| !isManaged(screen)) {
			return;
		}
		float alpha = currentAlpha(client);
		// At full opacity no fade is needed, so no copy is made and finish ignores this screen.
		if (alpha >= 0.999F) return;

		class_276 main = client.method_1522();
		ensure(main.field_1482, main.field_1481);
		blit(main, beforeForeground);
		main.method_1235(true);
		captureActive = true;
		captureScreen = screen;
	}

	public static void finish(class_310 client, class_437 screen) {
		if (!captureActive || captureScreen != screen || client == null) return;
		captureActive = false;
		fadeAlpha = currentAlpha(client);
		// The fade is queued only when a pre-screen copy exists to restore.
		fadePending = beforeForeground != null;
		captureScreen = null;
	}

	public static void apply(class_310 client) {
		if (!fadePending) return;
		try {
			if (client == null || beforeForeground == null || finishedFrame == null) return;
			float alpha = clamp01(fadeAlpha);
			if (alpha >= 0.999F) return;

			class_276 main = client.method_1522();
			ensure(main.field_1482, main.field_1481);
			// Order matters: the drawn frame must be saved into finishedFrame before the main
			// target is overwritten with the pre-screen copy.
			blit(main, finishedFrame);
			blit(beforeForeground, main);
			main.method_1235(true);
			// Near zero alpha the restored pre-screen image is left as it is, hiding the screen
			// entirely.
			if (alpha <= 0.001F) return;

			int drawWidth = main.field_1480;
			int drawHeight = main.field_1477;
			// Texture coordinates cover only the drawn part of the target, reaching 1 when the
			// drawn and allocated sizes match.
			float maxU = (float) drawWidth / finishedFrame.field_1482;
			float maxV = (float) drawHeight / finishedFrame.field_1481;

			RenderSystem.disableDepthTest();
			RenderSystem.depthMask(false);
			RenderSystem.disableCull();
			RenderSystem.enableBlend();
			// Blending with a constant alpha gives alpha × frame + (1 − alpha) × background, so at
			// alpha 0.25 a pixel keeps 75% of the pre-screen image.
			GL14.glBlendColor(1.0F, 1.0F, 1.0F, alpha);
			RenderSystem.blendFunc(
				GlStateManager.class_4535.CONSTANT_ALPHA,
				GlStateManager.class_4534.ONE_MINUS_CONSTANT_ALPHA
			);
			RenderSystem.backupProjectionMatrix();
			RenderSystem.setProjectionMatrix(
				new Matrix4f().setOrtho(0.0F, drawWidth, drawHeight, 0.0F, -1000.0F, 1000.0F),
				class_8251.field_43361
			);

			RenderSystem.setShader(class_757::method_34542);
			RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
			RenderSystem.setShaderTexture(0, finishedFrame.method_30277());
			Matrix4f matrix = new Matrix4f();
			class_287 buffer =
				class_289.method_1348().method_1349();
			buffer.method_1328(class_293.class_5596.field_27382,
				class_290.field_1585);
			// V runs opposite to screen y: the top edge at y 0 samples maxV, which turns the
			// target's bottom-up rows upright.
			buffer
				.method_22918(matrix, 0.0F, drawHeight, 0.0F)
				.method_22913(0.0F, 0.0F)
				.method_1344();
			buffer
				.method_22918(matrix, drawWidth, drawHeight, 0.0F)
				.method_22913(maxU, 0.0F)
				.method_1344();
			buffer
				.method_22918(matrix, drawWidth, 0.0F, 0.0F)
				.method_22913(maxU, maxV)
				.method_1344();
			buffer
				.method_22918(matrix, 0.0F, 0.0F, 0.0F)
				.method_22913(0.0F, maxV)
				.method_1344();
			class_286.method_43433(buffer.method_1326());
			RenderSystem.restoreProjectionMatrix();
			RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
			RenderSystem.defaultBlendFunc();
			// The blend color is global GL state, so it is reset to opaque for later draws.
			GL14.glBlendColor(1.0F, 1.0F, 1.0F, 1.0F);
			RenderSystem.disableBlend();
			RenderSystem.depthMask(true);
			RenderSystem.enableCull();
			RenderSystem.enableDepthTest();
		} finally {
			// Runs on every exit, early returns included, so each queued fade is applied at most
			// once.
			captureActive = false;
			fadePending = false;
			captureScreen = null;
			fadeAlpha = 1.0F;
		}
	}

	public static void dispose() {
		captureActive = false;
		fadePending = false;
		captureScreen = null;
		fadeAlpha = 1.0F;
		if (beforeForeground != null) {
			beforeForeground.method_1238();
			beforeForeground = null;
		}
		if (finishedFrame != null) {
			finishedFrame.method_1238();
			finishedFrame = null;
		}
		width = 0;
		height = 0;
	}

	/**
	 * Multiplies the entrance alpha by the remaining exit fraction. For example, an entrance alpha
	 * of 0.8 during an exit that is 0.5 complete gives 0.4, and with neither active the result is
	 * 1.
	 */
	private static float currentAlpha(class_310 client) {
		boolean entering = SceneEntrance.applies(client);
		boolean leaving = SceneEntrance.isForegroundExitActive();
		float alpha = entering ? SceneEntrance.frameAlpha() : 1.0F;
		if (leaving) alpha *= 1.0F - SceneEntrance.foregroundExitProgress();
		return clamp01(alpha);
	}

	/**
	 * Reuses both targets while the size is unchanged; otherwise it disposes and recreates them,
	 * which also clears any capture or pending fade.
	 */
	private static void ensure(int newWidth, int newHeight) {
		if (beforeForeground != null
			&& finishedFrame != null
			&& width == newWidth
			&& height == newHeight) {
			return;
		}
		dispose();
		beforeForeground = new class_6367(
			newWidth, newHeight, false, class_310.field_1703
		);
		finishedFrame = new class_6367(
			newWidth, newHeight, false, class_310.field_1703
		);
		beforeForeground.method_58226(GL11.GL_NEAREST);
		finishedFrame.method_58226(GL11.GL_NEAREST);
		width = newWidth;
		height = newHeight;
	}

	/**
	 * Copies color only, with nearest filtering, stretching the source's size onto the target's
	 * size.
	 */
	private static void blit(class_276 source, class_276 target) {
		GL30.glBindFramebuffer(
			GL30.GL_READ_FRAMEBUFFER, source.field_1476
		);
		GL30.glBindFramebuffer(
			GL30.GL_DRAW_FRAMEBUFFER, target.field_1476
		);
		GL30.glBlitFramebuffer(
			0, 0, source.field_1480, source.field_1477,
			0, 0, target.field_1480, target.field_1477,
			GL11.GL_COLOR_BUFFER_BIT,
			GL11.GL_NEAREST
		);
	}

	private static float clamp01(float value) {
		return Math.max(0.0F, Math.min(1.0F, value));
	}
}
