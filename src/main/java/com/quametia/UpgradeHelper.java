/*
 * Holds one process-wide in-app billing helper and records whether its setup succeeded. init
 * creates the helper and starts setup; the result arrives later through a callback, so isConnected
 * stays false until that callback reports success.
 */
package com.quametia;

import android.content.Context;
import android.util.Log;

import com.zalritia.simplestart.util.IabHelper;
import com.zalritia.simplestart.util.IabResult;

public class UpgradeHelper {


    private IabHelper mHelper;
    private boolean IsSetupSuccess = false;



    private UpgradeHelper() {

    }

    public static UpgradeHelper getInstance() {

        return UpgradeHelper.SingletonHolder.INSTANCE;
    }

    /**
     * Later calls keep the first helper, with its context and license string. Setup starts again
     * only while no success is recorded, so a call made before an earlier setup finishes starts
     * another one.
     */
    public void init(Context context, String licenseString)
    {
        if (mHelper == null)
            mHelper = new IabHelper(context, licenseString);

        if(!IsSetupSuccess)
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {

                if (!result.isSuccess()) {
                    IsSetupSuccess = false;
                    Log.d("billing", "Problem setting up In-app Billing: " + result);
                }
                else
                {
                    IsSetupSuccess = true;
                }


            }
        });
    }

    /**
     * Null until init has run.
     */
    public IabHelper getIabHelper()
    {
        return mHelper;
    }

    public boolean isConnected()
    {
        return IsSetupSuccess;
    }

    private static class SingletonHolder {
        public static final UpgradeHelper INSTANCE = new UpgradeHelper();
    }
}
