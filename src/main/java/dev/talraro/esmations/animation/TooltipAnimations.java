package dev.talraro.esmations.animation;

import dev.talraro.esmations.mixin.OrderedTextTooltipComponentAccessor;

import java.util.List;

import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5481;
import net.minecraft.class_5683;
import net.minecraft.class_5684;
import net.minecraft.class_8000;
import net.minecraft.class_8002;

import org.joml.Vector2ic;

/**
 * Persistent tooltip renderer for the select-world screen.
 *
 * <p>This state keeps one tooltip alive while its contents stay the same,
 * fades between tooltips when the contents change and reveals the text
 * character by character.</p>
 */
public final class TooltipAnimations {

    private static final long FADE_IN_NANOS = 185_000_000L;
    private static final long FADE_OUT_NANOS = 165_000_000L;
    static final long TYPE_MIN_NANOS = 280_000_000L;
    static final long TYPE_MAX_NANOS = 950_000_000L;
    static final long TYPE_PER_CHARACTER_NANOS = 18_000_000L;
    private static final float TEXT_ALPHA_MIN = 4.0f / 255.0f;

    private static class_437 ownerScreen;
    private static State current;
    private static State outgoing;
    private static boolean seenThisFrame;
    private static boolean outgoingRenderedThisFrame;

    private TooltipAnimations() {
    }

    public static void beginFrame(class_437 screen) {
        if (ownerScreen != screen) {
            ownerScreen = screen;
            current = null;
            outgoing = null;
        }
        seenThisFrame = false;
        outgoingRenderedThisFrame = false;
    }

    public static void render(class_332 context, class_327 textRenderer,
                              List<class_5684> components, int mouseX, int mouseY,
                              class_8000 positioner) {
        if (components == null || components.isEmpty()) return;
        long now = System.nanoTime();
        Geometry geometry = geometry(context, textRenderer, components, mouseX, mouseY, positioner);
        String signature = signature(textRenderer, components);

        if (current != null && current.signature.equals(signature)) {
            // Same logical tooltip remains alive. Only follow the cursor.
            current.components = List.copyOf(components);
            current.geometry = geometry;
        } else {
            if (current != null) {
                current.beginExit(now);
                outgoing = current;
            }
            current = new State(signature, List.copyOf(components), geometry, now,
                    countCharacters(components));
        }

        seenThisFrame = true;
        renderOutgoing(context, textRenderer, now);
        renderState(context, textRenderer, current, current.entryAlpha(now), now);
    }

    public static void endFrame(class_332 context, class_327 textRenderer) {
        long now = System.nanoTime();
        if (!seenThisFrame && current != null) {
            current.beginExit(now);
            outgoing = current;
            current = null;
        }
        renderOutgoing(context, textRenderer, now);
    }

    public static void clear() {
        ownerScreen = null;
        current = null;
        outgoing = null;
        seenThisFrame = false;
        outgoingRenderedThisFrame = false;
    }

    private static void renderOutgoing(class_332 context, class_327 textRenderer, long now) {
        if (outgoing == null || outgoingRenderedThisFrame) return;
        float alpha = outgoing.exitAlpha(now);
        if (alpha <= 0.001f) {
            outgoing = null;
            return;
        }
        renderState(context, textRenderer, outgoing, alpha, now);
        outgoingRenderedThisFrame = true;
    }

    private static void renderState(class_332 context, class_327 textRenderer,
                                    State state, float alpha, long now) {
        if (state == null || alpha <= 0.001f) return;
        Geometry g = state.geometry;
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        context.method_51422(1.0f, 1.0f, 1.0f, alpha);
        context.method_51741(() -> class_8002.method_47946(
                context, g.x, g.y, g.width, g.height, 400));
        context.method_51422(1.0f, 1.0f, 1.0f, 1.0f);

        // Text lines are drawn above the background with a typewriter reveal
        // spread across all text components.
        matrices.method_46416(0.0f, 0.0f, 400.0f);
        int visibleCharacters = state.visibleCharacters(now);
        int consumedCharacters = 0;

        int y = g.y;
        for (int i = 0; i < state.components.size(); i++) {
            class_5684 component = state.components.get(i);
            if (component instanceof class_5683 textComponent) {
                class_5481 text = ((OrderedTextTooltipComponentAccessor) textComponent).esmations$getText();
                int lineCharacters = countCharacters(text);
                int lineVisible = Math.max(0, Math.min(lineCharacters, visibleCharacters - consumedCharacters));
                if (lineVisible > 0 && alpha >= TEXT_ALPHA_MIN) {
                    int alphaByte = Math.max(4, Math.min(255, Math.round(alpha * 255.0f)));
                    int color = (alphaByte << 24) | 0x00FFFFFF;
                    class_5481 partial = lineVisible >= lineCharacters ? text : prefix(text, lineVisible);
                    textRenderer.method_22942(partial, g.x, y, color, true,
                            matrices.method_23760().method_23761(), context.method_51450(),
                            class_327.class_6415.field_33993, 0, 15728880);
                }
                consumedCharacters += lineCharacters;
            } else {
                context.method_51422(1.0f, 1.0f, 1.0f, alpha);
                component.method_32665(textRenderer, g.x, y,
                        matrices.method_23760().method_23761(), context.method_51450());
                context.method_51422(1.0f, 1.0f, 1.0f, 1.0f);
            }
            y += component.method_32661() + (i == 0 ? 2 : 0);
        }
        context.method_51452();

        y = g.y;
        context.method_51422(1.0f, 1.0f, 1.0f, alpha);
        for (int i = 0; i < state.components.size(); i++) {
            class_5684 component = state.components.get(i);
            component.method_32666(textRenderer, g.x, y, context);
            y += component.method_32661() + (i == 0 ? 2 : 0);
        }
        context.method_51452();
        context.method_51422(1.0f, 1.0f, 1.0f, 1.0f);
        matrices.method_22909();
    }

    private static Geometry geometry(class_332 context, class_327 textRenderer,
                                     List<class_5684> components, int mouseX, int mouseY,
                                     class_8000 positioner) {
        int width = 0;
        int height = components.size() == 1 ? -2 : 0;
        for (class_5684 component : components) {
            width = Math.max(width, component.method_32664(textRenderer));
            height += component.method_32661();
        }
        Vector2ic pos = positioner.method_47944(
                context.method_51421(), context.method_51443(), mouseX, mouseY, width, height);
        return new Geometry(pos.x(), pos.y(), width, height);
    }

    private static String signature(class_327 renderer, List<class_5684> components) {
        StringBuilder out = new StringBuilder();
        for (class_5684 component : components) {
            out.append(component.getClass().getName()).append(':')
                    .append(component.method_32664(renderer)).append('x')
                    .append(component.method_32661()).append(':');
            if (component instanceof class_5683 textComponent) {
                class_5481 text = ((OrderedTextTooltipComponentAccessor) textComponent).esmations$getText();
                text.accept((index, style, codePoint) -> {
                    out.appendCodePoint(codePoint);
                    return true;
                });
            }
            out.append('\u0001');
        }
        return out.toString();
    }

    private static int countCharacters(List<class_5684> components) {
        int total = 0;
        for (class_5684 component : components) {
            if (component instanceof class_5683 textComponent) {
                total += countCharacters(((OrderedTextTooltipComponentAccessor) textComponent).esmations$getText());
            }
        }
        return total;
    }

    public static int countCharacters(class_5481 text) {
        int[] count = {0};
        text.accept((index, style, codePoint) -> {
            count[0]++;
            return true;
        });
        return count[0];
    }

    public static class_5481 prefix(class_5481 source, final int limit) {
        if (limit <= 0) return class_5481.field_26385;
        return visitor -> {
            int[] count = {0};
            boolean[] downstreamStopped = {false};
            source.accept((index, style, codePoint) -> {
                if (count[0] >= limit) return false;
                count[0]++;
                boolean keepGoing = visitor.accept(index, style, codePoint);
                if (!keepGoing) downstreamStopped[0] = true;
                return keepGoing && count[0] < limit;
            });
            // Returning false on the final allowed code point stops upstream
            // formatting work without claiming the downstream visitor stopped.
            return !downstreamStopped[0];
        };
    }

    public static int visibleCharacters(int characterCount, long enteredAt, long now) {
        if (characterCount <= 0 || enteredAt == 0L) return 0;
        long duration = Math.max(TYPE_MIN_NANOS,
                Math.min(TYPE_MAX_NANOS, characterCount * TYPE_PER_CHARACTER_NANOS));
        float t = Math.max(0.0f, Math.min(1.0f, (float) (now - enteredAt) / duration));
        return Math.min(characterCount, Math.max(1, (int) Math.ceil(characterCount * t)));
    }

    /**
     * Returns the first {@code limit} Unicode code points of {@code source}.
     */
    public static String prefix(String source, int limit) {
        if (source == null || source.isEmpty() || limit <= 0) return "";
        int total = source.codePointCount(0, source.length());
        if (limit >= total) return source;
        int end = source.offsetByCodePoints(0, limit);
        return source.substring(0, end);
    }

    private static float smoothStep(float value) {
        float t = Math.max(0.0f, Math.min(1.0f, value));
        return t * t * (3.0f - 2.0f * t);
    }

    private record Geometry(int x, int y, int width, int height) {
    }

    private static final class State {
        private final String signature;
        private List<class_5684> components;
        private Geometry geometry;
        private final long enteredAt;
        private final int characterCount;
        private long exitAt;
        private float alphaAtExit = 1.0f;

        private State(String signature, List<class_5684> components, Geometry geometry,
                      long enteredAt, int characterCount) {
            this.signature = signature;
            this.components = components;
            this.geometry = geometry;
            this.enteredAt = enteredAt;
            this.characterCount = characterCount;
        }

        private float entryAlpha(long now) {
            return TooltipAnimations.smoothStep((now - enteredAt) / (float) FADE_IN_NANOS);
        }

        private void beginExit(long now) {
            if (exitAt != 0L) return;
            alphaAtExit = entryAlpha(now);
            exitAt = now;
        }

        private float exitAlpha(long now) {
            if (exitAt == 0L) return entryAlpha(now);
            float t = TooltipAnimations.smoothStep((now - exitAt) / (float) FADE_OUT_NANOS);
            return alphaAtExit * (1.0f - t);
        }

        private int visibleCharacters(long now) {
            return TooltipAnimations.visibleCharacters(characterCount, enteredAt, now);
        }
    }
}
