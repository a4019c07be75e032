/*
 * Declares an empty class with no fields or methods to call.
 */
package com.quametia;

public class GraphGeneratorUtil {

}
