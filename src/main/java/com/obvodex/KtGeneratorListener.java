/*
 * One callback carrying a started flag, a path, an error flag and a progress level.
 */
package com.obvodex;

public interface KtGeneratorListener {
    public void updateProgress(boolean started, String path, boolean error, int progressLevel);
}
