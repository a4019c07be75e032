/*
 * Takes a percent of a value; the int version truncates toward zero, the float version keeps
 * fractions.
 */
package com.norriza;

public class MathUtils {

	/** value * percent / 100, in whole numbers. */
	public static int percentOf(int value, int percent) {
		return value * percent / 100;
	}

	public static float percentOf(float value, float percent) {
		return value * percent / 100;
	}
}
