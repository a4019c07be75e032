/*
 * Sends in-process broadcasts through LocalBroadcastManager, which reach only receivers registered
 * in the same app for the matching action. Two action strings are used, one carrying database and
 * export ids with a status, and one carrying module completion and success flags. Every value
 * travels as an intent extra under the key constants declared here.
 */
package com.quametia;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class LocalBroadcast {
    public static final String BROADCAST_EVENT_KEY = "broadcastevent";
    public static final String BROADCAST_EVENT_KEY_2 = "BROADCAST_EVENT_KEY_2";
    public static final String DATABASE_ID_KEY = "databaseid";
    public static final String EXPORT_ID_KEY = "exportid";
    public static final String STATUS_KEY = "status";
    public static final String SUCCESS = "SUCCESS";
    public static final String IS_COMPLETED = "ISCOMPLETED";
    public static final String MODULE = "MODULE";
    public static final int DB_CONSTANT_MODULE = 1;
    public static final int DB_HELPERS_MODULE = 2;
    public static final int RECYCLERVIEW_MODULE = 3;

    /**
     * Returns without sending when context is null; otherwise status and both ids go out as int
     * extras under the BROADCAST_EVENT_KEY action.
     */
    public static void broadcastMessage(int databaseId, int exportId, int status, Context context)
    {
        if(context == null)
            return;

        Intent message = new Intent(BROADCAST_EVENT_KEY);
        message.putExtra(STATUS_KEY,  status);
        message.putExtra(DATABASE_ID_KEY, databaseId);
        message.putExtra(EXPORT_ID_KEY, exportId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(message);


    }

    /**
     * Sent under BROADCAST_EVENT_KEY_2, so receivers of the first action do not get it. The module
     * value is passed through unchecked, whether or not it is one of the three module codes.
     */
    public static void broadcastMessage(boolean isCompleted, int status, boolean success, Context context, final int module)
    {
        if(context == null)
            return;

        Intent message = new Intent(BROADCAST_EVENT_KEY_2);
        message.putExtra(STATUS_KEY,  status);
        message.putExtra(SUCCESS,  success);
        message.putExtra(MODULE, module);
        message.putExtra(IS_COMPLETED,  isCompleted);
        LocalBroadcastManager.getInstance(context).sendBroadcast(message);


    }


}
