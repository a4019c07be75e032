/*
 * Defines byte identifiers for the app's logging modules and a matching table of display names. It
 * also provides static entry points for debug, verbose, info, warning and error messages and for
 * exception dumps. Callers pass one of the module constants with each message, as the network and
 * database classes do with REMOTE_REPOSITORY and MOD_DATABASE. A static int holds a module setting
 * that instances read and write.
 */
package com.pridevik;

public class Logger {

    /**
     * This field is static, so setDebugModules on any Logger object changes the value that every
     * instance reads through getDebugModules.
     */
    private static int sLoggingModules = 0;

    public static final byte MOD_GENERTOR = 0;
    public static final byte MOD_PROCESS_MANAGER = 1;
    public static final byte MOD_DATABASE = 2;
    public static final byte MOD_EXCEPTION = 3;
    public static final byte MOD_PHONE_STATE = 4;
    public static final byte MOD_CALL_STATE = 5;
    public static final byte MOD_GRAPH_DRAWING = 6;
    public static final byte MOD_PROGRESS_ACTIVITY = 7;
    public static final byte MOD_FILE_UTILS = 8;
    public static final byte MOD_TABLE_ACTIVITY = 9;
    public static final byte MOD_SPLASH = 10;
    public static final byte REMOTE_REPOSITORY = 11;
    public static final byte MOD_PUSHPULL_HELPER = 12;
    public static final byte MOD_GSON_HELPER = 13;
    public static final byte MOD_KOTLIN_BASECLASS = 14;
    public static final byte MOD_PLAY_BILLING = 15;

    /**
     * The array is indexed by the module constants, so each name sits at its constant's value; for
     * example, REMOTE_REPOSITORY (11) maps to "Remote Repository". A new constant needs its name
     * added at the matching position.
     */
    public static String[] mModuleNames = { "Generator", "Process Manager",
            "Database", "Exception", "Phone State", "Call State", "Graph Drawing",
            "Progress Activity", "File Utils", "Table Activity", "Splash",
            "Remote Repository", "PushPull Helper", "Gson Helper", "Kotlin Base",
            "Play Billing"};

    public void setDebugModules( int levels ) {
        sLoggingModules = levels ;
    }

    public int getDebugModules(){
        return sLoggingModules ;
    }

    public static void d( byte module , String msg ){
    }

    public static void v( byte module , String msg ){
    }

    public static void i( byte module , String msg ){
    }

    public static void w( byte module , String msg ){
    }

    public static void e( byte module , String msg , Exception e ){
    }

    public static void e( byte module , String msg ){
    }

    public static void dumpException( byte module , Exception e ){
    }

    public static void dumpException( String msg ){
    }

    public static void dumpException( Exception exc ){

    }

}
