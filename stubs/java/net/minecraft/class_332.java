package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;
import java.util.ArrayDeque;
import java.util.Deque;
import net.minecraft.client.main.Output;

/** Stand-in for Minecraft's DrawContext: prints each draw call instead of drawing it. */
public class class_332 {
    private final class_310 client;
    private final class_4587 matrices = new class_4587();
    private final Deque<int[]> scissors = new ArrayDeque<>();
    private final class_4597.class_4598 vertexConsumers = new class_4597.class_4598();

    public class_332(class_310 client) {
        this.client = client;
    }

    public class_4587 method_51448() {
        return matrices;
    }

    public int method_51421() {
        return client.method_22683().method_4486();
    }

    public int method_51443() {
        return client.method_22683().method_4502();
    }

    private void print(String format, Object... args) {
        RenderSystem.drawMatrix = matrices.method_23760().method_23761();
        Output.draw(format, args);
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        print("fill %d %d %d %d %08x", x1, y1, x2, y2, color);
    }

    public void method_25296(int x1, int y1, int x2, int y2, int colorStart, int colorEnd) {
        print("fillGradient %d %d %d %d %08x %08x", x1, y1, x2, y2, colorStart, colorEnd);
    }

    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        if (text == null) {
            return 0;
        }
        print("text \"%s\" %d %d %08x%s", text, x, y, color, shadow ? " shadow" : "");
        return x + textRenderer.method_1727(text) + (shadow ? 1 : 0);
    }

    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51433(textRenderer, text.getString(), x, y, color, shadow);
    }

    public int method_51430(class_327 textRenderer, class_5481 text, int x, int y, int color, boolean shadow) {
        return method_51433(textRenderer, class_5481.string(text), x, y, color, shadow);
    }

    public int method_25303(class_327 textRenderer, String text, int x, int y, int color) {
        return method_51433(textRenderer, text, x, y, color, true);
    }

    public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        return method_51439(textRenderer, text, x, y, color, true);
    }

    public int method_35720(class_327 textRenderer, class_5481 text, int x, int y, int color) {
        return method_51430(textRenderer, text, x, y, color, true);
    }

    public void method_25300(class_327 textRenderer, String text, int centerX, int y, int color) {
        method_25303(textRenderer, text, centerX - textRenderer.method_1727(text) / 2, y, color);
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        method_25300(textRenderer, text.getString(), centerX, y, color);
    }

    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        print("texture %s %d %d uv %.1f %.1f size %d %d of %d %d", texture, x, y, u, v, width, height,
            textureWidth, textureHeight);
    }

    public void method_52706(class_2960 sprite, int x, int y, int width, int height) {
        print("sprite %s %d %d %d %d", sprite, x, y, width, height);
    }

    public void method_52707(class_2960 sprite, int x, int y, int z, int width, int height) {
        print("sprite %s %d %d z %d %d %d", sprite, x, y, z, width, height);
    }

    public void method_51422(float r, float g, float b, float a) {
        RenderSystem.setShaderColor(r, g, b, a);
    }

    /** The scissor is given in GUI units, taken as given (the matrix does not move it), and kept in window pixels. */
    public void method_44379(int x1, int y1, int x2, int y2) {
        // Unlike the game, which multiplies by the exact scale factor and flips y against the
        // framebuffer height for OpenGL, the scale is cut to an int and y keeps its top-left
        // origin.
        int scale = (int) client.method_22683().method_4495();
        int[] rect = {x1 * scale, y1 * scale, x2 * scale, y2 * scale};
        int[] outer = scissors.peekLast();
        if (outer != null) {
            rect = new int[] {Math.max(rect[0], outer[0]), Math.max(rect[1], outer[1]),
                Math.min(rect[2], outer[2]), Math.min(rect[3], outer[3])};
        }
        scissors.addLast(rect);
        apply();
    }

    public void method_44380() {
        // Popping an empty stack is quietly ignored here, where the game throws on scissor stack
        // underflow.
        scissors.pollLast();
        apply();
    }

    private void apply() {
        int[] rect = scissors.peekLast();
        if (rect == null) {
            RenderSystem.disableScissor();
        } else {
            RenderSystem.enableScissor(rect[0], rect[1], Math.max(0, rect[2] - rect[0]), Math.max(0, rect[3] - rect[1]));
        }
    }

    public void method_51739(class_1921 layer, int x1, int y1, int x2, int y2, int color) {
        print("fill %s %d %d %d %d %08x", layer, x1, y1, x2, y2, color);
    }

    public void method_51452() {
        vertexConsumers.method_22993();
        Output.state("draw");
    }

    public void method_51741(Runnable drawer) {
        method_51452();
        drawer.run();
        method_51452();
    }

    public class_4597.class_4598 method_51450() {
        return vertexConsumers;
    }

    public void method_51427(class_1799 stack, int x, int y) {
        method_51423(null, null, stack, x, y, 0, 0);
    }

    public void method_51445(class_1799 stack, int x, int y) {
        method_51423(null, null, stack, x, y, 0, 0);
    }

    /** An item is handed to the item renderer with this context's vertex consumers, as the game does. */
    private void method_51423(class_1309 entity, class_1937 world, class_1799 stack, int x, int y, int seed, int z) {
        // Empty stacks are printed and passed on too, where the game returns early; the entity,
        // world and seed are ignored and no baked model reaches the item renderer.
        print("item %s %d %d", stack.getName(), x, y);
        matrices.method_22903();
        matrices.method_46416(x + 8, y + 8, 150 + z);
        matrices.method_22905(16.0F, -16.0F, 16.0F);
        client.method_1480().method_23179(stack, class_811.field_4317, false, matrices, vertexConsumers, 15728880, 655360, null);
        matrices.method_22909();
    }

    public void method_51438(class_327 textRenderer, class_2561 text, int x, int y) {
        method_51435(textRenderer, java.util.List.of(new class_5683(text.method_30937())), x, y, class_8000.DEFAULT);
    }

    public void method_51436(class_327 textRenderer, java.util.List<class_5481> text, class_8000 positioner, int x, int y) {
        method_51435(textRenderer, text.stream().map(line -> (class_5684) new class_5683(line)).toList(), x, y, positioner);
    }

    private void method_51435(class_327 textRenderer, java.util.List<class_5684> components, int x, int y, class_8000 positioner) {
        if (components.isEmpty()) {
            return;
        }
        int width = 0;
        int height = components.size() == 1 ? -2 : 0;
        for (class_5684 component : components) {
            width = Math.max(width, component.method_32664(textRenderer));
            height += component.method_32661();
        }
        org.joml.Vector2ic position = positioner.method_47944(method_51421(), method_51443(), x, y, width, height);
        matrices.method_22903();
        matrices.method_46416(0.0F, 0.0F, 400.0F);
        class_8002.method_47946(this, position.x(), position.y(), width, height, 400);
        int lineY = position.y();
        // Only the text of each component is drawn; the game also draws their items in a second
        // pass.
        for (class_5684 component : components) {
            component.method_32665(textRenderer, position.x(), lineY, matrices.method_23760().method_23761(), vertexConsumers);
            lineY += component.method_32661();
        }
        matrices.method_22909();
    }
}
