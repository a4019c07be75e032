/*
 * Callback that reports either a step of progress or the final outcome of code generation.
 */
package com.evlavo;

public interface GeneratorListener {

    void updateProgress(boolean success,String errorMessage,boolean isResponse,int progress);

}
