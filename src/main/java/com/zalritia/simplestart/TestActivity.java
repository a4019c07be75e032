/*
 * Opens and closes a DatabaseInfoDbAdaptor twice, once with no argument and once with 1, then
 * calls close again.
 */
package com.zalritia.simplestart;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.zalritia.database.DatabaseInfoDbAdaptor;

public class TestActivity extends Activity
{

    private Menu menu;

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        final DatabaseInfoDbAdaptor dbAdaptor =
                new DatabaseInfoDbAdaptor(this);
        dbAdaptor.open();
        dbAdaptor.close();

        dbAdaptor.open(1);
        dbAdaptor.close();

        dbAdaptor.close();
    }

}
