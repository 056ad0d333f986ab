package net.fabricmc.loader.impl.launch;

import java.io.IOException;
import java.io.InputStream;
import org.spongepowered.asm.mixin.MixinEnvironment;

/**
 * Stand-in for Fabric Loader's class loader: loads the game, Mod Menu and the mod itself, each class passed
 * through Mixin's transformer; everything else comes from the parent.
 */
final class KnotClassLoader extends ClassLoader {
    private static final String[] OWN = {"net.minecraft.", "com.mojang.", "com.terraformersmc.", "dev.talraro."};
    private static final String SYNTHETIC = "org.spongepowered.asm.synthetic.";

    static {
        registerAsParallelCapable();
    }

    KnotClassLoader(ClassLoader parent) {
        super(parent);
    }

    static boolean isOwn(String name) {
        if (name.startsWith(SYNTHETIC)) {
            return true;
        }
        for (String prefix : OWN) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Chooses by name prefix, so any class in these packages is read from the parent's resources
     * and run through Mixin. Fabric's loader decides by where a class was found instead.
     */
    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!isOwn(name)) {
            return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                byte[] bytes;
                if (name.startsWith(SYNTHETIC)) {
                    bytes = Knot.transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), name);
                } else {
                    bytes = rawBytes(name);
                    if (bytes == null) {
                        throw new ClassNotFoundException(name);
                    }
                    if (Knot.transformer != null) {
                        bytes = Knot.transformer.transformClassBytes(name, name, bytes);
                    }
                }
                if (bytes == null) {
                    throw new ClassNotFoundException(name);
                }
                c = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) {
                resolveClass(c);
            }
            return c;
        }
    }

    byte[] rawBytes(String name) {
        try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }
}
