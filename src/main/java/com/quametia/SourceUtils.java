/*
 * Declares two static class-name helpers, each of which returns null whatever name is passed.
 */
package com.quametia;

public class SourceUtils
{
    public static String getChildClassName(String baseTableClass)
    {
        return(null);
    }


    public static String getBaseClassName(String childClass)
    {
        return(null);
    }
}
