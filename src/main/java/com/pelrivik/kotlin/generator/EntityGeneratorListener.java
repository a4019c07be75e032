package com.pelrivik.kotlin.generator;

/**
 *
 * Notify generator if any table code generation with Kotlin is completed or not
 *
 */
public interface EntityGeneratorListener {

    // completed false means failed to generate the Entity code
    void onConstantGeneratorFinish(boolean completed);
}
