package com.mojang.blaze3d.platform;

/** Stand-in for Mojang's GL state manager: only the blend factors that the mod names. */
public final class GlStateManager {
    private GlStateManager() {
    }

    /** Source blend factors, with their GL values. */
    public enum class_4535 {
        CONSTANT_ALPHA(0x8003),
        ONE(1),
        SRC_ALPHA(0x0302);

        public final int value;

        class_4535(int value) {
            this.value = value;
        }
    }

    /** Destination blend factors, with their GL values. */
    public enum class_4534 {
        ONE_MINUS_CONSTANT_ALPHA(0x8004),
        ONE_MINUS_SRC_ALPHA(0x0303),
        ZERO(0);

        public final int value;

        class_4534(int value) {
            this.value = value;
        }
    }
}
