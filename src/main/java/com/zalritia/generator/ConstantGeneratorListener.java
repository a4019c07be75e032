package com.zalritia.generator;

/**
 * Interface which is used for updating the parent activity after the completion of all the tasks
 */
public interface ConstantGeneratorListener {

	/**
	 * Called once per run from the background thread. It is true only when the constants file was
	 * written.
	 */
	public void onConstantGeneratorFinish(boolean status);
}
