/*
 * Holds a window size and GUI scale that only setSize changes, with no native window;
 * createContext must run before any GL call, as it makes an EGL pbuffer context current on the
 * calling thread.
 */
package net.minecraft;

import java.nio.IntBuffer;
import java.util.HashSet;
import java.util.Set;
import org.lwjgl.PointerBuffer;
import org.lwjgl.egl.EGL;
import org.lwjgl.opengl.GL;
import org.lwjgl.system.MemoryStack;

import static org.lwjgl.egl.EGL10.*;
import static org.lwjgl.egl.EGL12.EGL_RENDERABLE_TYPE;
import static org.lwjgl.egl.EGL14.EGL_DEFAULT_DISPLAY;
import static org.lwjgl.egl.EGL14.EGL_OPENGL_API;
import static org.lwjgl.egl.EGL14.EGL_OPENGL_BIT;
import static org.lwjgl.egl.EGL14.eglBindAPI;

/**
 * Stand-in for Minecraft's Window: a size in pixels and a GUI scale, with a real OpenGL context made through
 * EGL's surfaceless platform (Mesa's software renderer), since the mod's composers call GL themselves.
 */
public final class class_1041 {
    private int width = 854;
    private int height = 480;
    private int scale = 2;
    private final Set<Integer> pressedKeys = new HashSet<>();
    private long display;

    void createContext() {
        display = eglGetDisplay(EGL_DEFAULT_DISPLAY);
        try (MemoryStack stack = MemoryStack.stackPush()) {
            IntBuffer major = stack.mallocInt(1);
            IntBuffer minor = stack.mallocInt(1);
            if (!eglInitialize(display, major, minor)) {
                throw new IllegalStateException("eglInitialize failed: set EGL_PLATFORM=surfaceless and install Mesa's EGL");
            }
            EGL.createDisplayCapabilities(display, major.get(0), minor.get(0));
            eglBindAPI(EGL_OPENGL_API);
            IntBuffer attributes = stack.ints(EGL_SURFACE_TYPE, EGL_PBUFFER_BIT, EGL_RENDERABLE_TYPE, EGL_OPENGL_BIT,
                EGL_RED_SIZE, 8, EGL_GREEN_SIZE, 8, EGL_BLUE_SIZE, 8, EGL_ALPHA_SIZE, 8, EGL_NONE);
            PointerBuffer configs = stack.mallocPointer(1);
            IntBuffer count = stack.mallocInt(1);
            if (!eglChooseConfig(display, attributes, configs, count) || count.get(0) == 0) {
                throw new IllegalStateException("no EGL config for an OpenGL pbuffer");
            }
            long surface = eglCreatePbufferSurface(display, configs.get(0), stack.ints(EGL_WIDTH, width, EGL_HEIGHT, height, EGL_NONE));
            long context = eglCreateContext(display, configs.get(0), EGL_NO_CONTEXT, (IntBuffer) null);
            if (context == EGL_NO_CONTEXT || !eglMakeCurrent(display, surface, surface, context)) {
                throw new IllegalStateException("no EGL context");
            }
            GL.createCapabilities();
        }
    }

    public void setSize(int width, int height, int scale) {
        this.width = width;
        this.height = height;
        this.scale = scale;
    }

    public int method_4480() {
        return width;
    }

    public int method_4507() {
        return height;
    }

    public int method_4486() {
        return (int) Math.ceil(width / (double) scale);
    }

    public int method_4502() {
        return (int) Math.ceil(height / (double) scale);
    }

    public double method_4495() {
        return scale;
    }

    /**
     * A fixed 1 stands for the handle that Minecraft's Window returns from GLFW.
     */
    public long method_4490() {
        return 1L;
    }

    /** The keys the script holds down. */
    public Set<Integer> pressedKeys() {
        return pressedKeys;
    }
}
