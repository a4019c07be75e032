/*
 * Declares one callback that says whether a constant-generation run succeeded.
 */
package com.pelrivik.java.room;

public interface RoomJavaEntityGeneratorListener {
	public void onConstantGeneratorFinish(boolean success);
}
