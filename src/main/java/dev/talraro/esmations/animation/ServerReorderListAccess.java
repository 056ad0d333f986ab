/*
 * Exposes the ServerReorderMotion attached to an implementing list.
 */
package dev.talraro.esmations.animation;

public interface ServerReorderListAccess {
    ServerReorderMotion esmations$getServerReorder();
}
