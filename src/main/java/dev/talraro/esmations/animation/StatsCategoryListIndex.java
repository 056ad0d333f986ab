/*
 * Declares a getter for an integer stats category index.
 */
package dev.talraro.esmations.animation;

public interface StatsCategoryListIndex {
    int esmations$getStatsCategoryIndex();
}
