/*
 * Works out at startup whether the user holds an active subscription, records that in the
 * user-data table, and then opens TreeViewActivity. The first onResume starts SplashWork. On a
 * first run with no stored row it inserts a status-1 row. Otherwise it requests purchases from
 * PlayConnectionHelper and polls the shared fields userStatusOnPurchaseListCallback and
 * userStatusOnPurchaseListCallbackUpdated, which onCachedPurchasedList sets. A result of 2 makes
 * onPostExecute store status 2 with the purchase time, sku and token. Every onResume also
 * reconfigures and initializes the mobile ads SDK.
 */
package com.zalritia.simplestart;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.ApplicationMain;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.norriza.FileUtils;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.pridevik.Logger;
import com.zalritia.R;
import com.zalritia.database.UserDataTableHelper;
import com.zalritia.database.UserDataTableInfo;
import com.prisavia.BillingResponseListener;
import com.prisavia.PlayConnectionHelper;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SplashScreen extends Activity implements BillingResponseListener
{
    /** The device to which test banner ads are sent. */
    public static final String SAMSUNG_S7_TEST_DEVICE = "00000000-0000-0000-0000-000000000000";

	/**
	 * Opened lazily by initUserDataHelper and shared by the background task, onPostExecute and the
	 * billing callback.
	 */
	private UserDataTableHelper mUserDataTableHelper = null;

	/**
	 * Stays non-null after the first onResume, so later resumes do not start the check again.
	 */
	private SplashWork mSplashWork = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
	}

	/**
	 * Short on-screen message, used when a synced purchase list holds no active subscription.
	 */
	private void transactionAlert(String msg)
    {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

	/**
	 * Result codes: 0 when no purchase answer arrived in time, 1 for free status, 2 for an active
	 * subscription.
	 */
	private class SplashWork extends AsyncTask<String, String, Integer>
    {
		@Override
		protected Integer doInBackground(String... params) 
		{
            int isSubscriberEntryAvail = 1;
            // Stays 0 when the wait below times out, and onPostExecute then changes nothing before
            // moving on.
            int ret_status = 0;
			UserDataTableInfo userDataTableInfo = initUserDataHelper().getData(null);
			// A missing row or a row without a Status counts as a first run.
			if(userDataTableInfo == null || userDataTableInfo.Status == null)
            {
                isSubscriberEntryAvail = 0;
                ret_status = 1;
                userDataTableInfo = new UserDataTableInfo();
                userDataTableInfo.Status = 1;
                // On a first run the result is 1 and the purchase query is skipped completely.
                initUserDataHelper().insert(userDataTableInfo);
            }

            if(isSubscriberEntryAvail == 1)
            {
                // Reset before the request so the loop only reacts to a callback triggered by this
                // request.
                userStatusOnPurchaseListCallback = 1;
                userStatusOnPurchaseListCallbackUpdated = false;
                initPurchaseConnectionHelper().getPurchases();
                // The flag is checked before each one-second sleep, at about 0, 1, ... 6 seconds.
                // After the seventh sleep the loop leaves without another check, so an answer
                // arriving at 6.5 seconds is missed.
                int counter = 0;
                // Wait up to 7 seconds for the purchase list callback
                while (true)
                {
                    if (userStatusOnPurchaseListCallbackUpdated) {
                        ret_status = userStatusOnPurchaseListCallback;
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupt only logs, and the loop still counts that pass.
                        e.printStackTrace();
                    }
                    counter++;
                    if (counter >= 7) {
                        Logger.w((byte) 10, "Unable to get the subscription data");
                        break;
                    }
                }
            }

            return ret_status;
		}

        // Once Background thread finish execution , this method is called
        @Override
        protected void onPostExecute(Integer result)
        {
            Logger.d((byte) 10, "Splash response result : " + result);
            // Comparing from the Integer.valueOf(2) side also copes with a null result.
            if(Integer.valueOf(2).equals(result))
            {
                UserDataTableInfo userDataTableInfo = initUserDataHelper().getData(null);
                // Written only on a change, so a user already stored as subscribed is not
                // rewritten on each launch.
                if(!(userDataTableInfo.Status == 2)) {
                    userDataTableInfo.Status = 2;
                    userDataTableInfo.Time = purchaseTime;
                    userDataTableInfo.Extra = purchaseSku;
                    initUserDataHelper().update(userDataTableInfo, "user_data_id = " + userDataTableInfo.UserDataId);
                    Logger.d((byte) 10, "Splash response result : " + 2);

                    /*
                     * Store secret info for the subscription
                     */
                    FileUtils.storeSecretInfo(purchaseToken, initUserDataHelper(), SplashScreen.this);
                }
            }

            // Always continues to the main screen, whatever the result, including a timeout of 0.
            Intent intent = new Intent(SplashScreen.this, TreeViewActivity.class);
            startActivity(intent);
            finish();
        }

        protected void onProgressUpdate(Integer... values)
        {

        }
    }

    /**
     * Returns a Calendar set to the given epoch milliseconds in the device's default time zone.
     * Locale.US affects only locale rules such as the first day of the week.
     */
    public static Calendar getCalendar(long time) {
        Calendar utc = Calendar.getInstance(Locale.US);
        utc.setTimeInMillis(time);
        return utc;
    }


    /**
     * Same as getCalendar but uses the default locale.
     */
    public static Calendar getCalendarDefault(long time) {
        Calendar utc = Calendar.getInstance();
        utc.setTimeInMillis(time);
        return utc;
    }

    /**
     * The status flag is false while configuring and true once initialize has been called. Since
     * initialize works asynchronously, true marks the call as made, not as complete.
     */
    private void initializeBannerAds()
    {
        ApplicationMain applicationMain = (ApplicationMain)getApplicationContext();
        applicationMain.setAdsInitializationStatus(false);



        // Caps ad content at the T rating and marks the listed device as a test device for ad
        // requests.
        RequestConfiguration configuration =
                new RequestConfiguration
                        .Builder()
                        .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_T)
                        .setTestDeviceIds(Arrays.asList(SAMSUNG_S7_TEST_DEVICE))
                        .build();
        MobileAds.setRequestConfiguration(configuration);

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this);
        applicationMain.setAdsInitializationStatus(true);
    }




	@Override
	protected void onResume() 
	{
		super.onResume();
        // Runs on every resume, so ad setup starts again each time this screen returns to the
        // foreground. The splash work is started only once.
        ApplicationMain applicationMain = (ApplicationMain)getApplicationContext();
        applicationMain.setAdsInitializationStatus(false);
        initializeBannerAds();
		// Guard that keeps the subscription check to a single run per activity instance.
		if (mSplashWork == null)
		{
			mSplashWork = new SplashWork();
			mSplashWork.execute();
		}
	}
	

	@Override
	protected void onPause() 
	{
		super.onPause();
	}
	
	/**
	 * Creates and opens the helper on first use; later calls return that instance.
	 */
	private UserDataTableHelper initUserDataHelper()
	{
		if(mUserDataTableHelper == null)
		{
			mUserDataTableHelper = new UserDataTableHelper(this);
			mUserDataTableHelper.open();
		}
		return mUserDataTableHelper;
	}

    /**
     * Written by onCachedPurchasedList and read by the polling loop in doInBackground. The flag
     * tells the loop an answer is present, and 1 is the default answer.
     */
    int userStatusOnPurchaseListCallback        = 1;
    boolean userStatusOnPurchaseListCallbackUpdated   = false;

    /**
     * Filled from the first purchased item in onCachedPurchasedList and stored by onPostExecute
     * when the result is 2.
     */
    long purchaseTime   = 0;
    String purchaseToken = null;
    String purchaseSku = null;
    /**
     * Created once with this activity as both context and response listener.
     */
    private PlayConnectionHelper playConnectionHelper = null;

    @Override
    public void onBillingResponse(int response)
    {
        // Don't apply any changes here
    }

    @Override
    public void onSubscriptionListResponse(int responseCode, List<SkuDetails> skuDetailsList)
    {
        // Don't apply any changes here
    }

    @Override
    public void onPurchaseUpdate(BillingResult billingResult, Purchase purchase)
    {
        // Don't apply any changes here
    }

    /**
     * Settles on one of three outcomes: a failed sync keeps the stored status, a purchased item
     * gives 2, and anything else downgrades the stored row to status 1 with time 0. Each outcome
     * sets the updated flag so the polling loop can stop.
     */
    @Override
    public void onCachedPurchasedList(List<Purchase> purchases,
                                      boolean isSyncSuccessful)
    {
        if (!isSyncSuccessful)
        {
            // We were not able to sync, so keep the status that is
            // already stored on the device
            UserDataTableInfo storedInfo = initUserDataHelper().getData(null);
            // Only an explicitly stored status of 2 is kept; a missing row or any other status
            // gives 1.
            userStatusOnPurchaseListCallback =
                    (storedInfo != null && Integer.valueOf(2).equals(storedInfo.Status)) ? 2 : 1;
            userStatusOnPurchaseListCallbackUpdated = true;
            return;
        }

        boolean activeSubscriptionAvailable = false;
        // A null or empty list skips the scan and falls through to the downgrade below.
        if (purchases != null && purchases.size() > 0)
        {
            // Check for the active subscription
            for (Purchase purchaseIter : purchases)
            {
                // Break out as soon as we encounter a valid state
                if (purchaseIter.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                {
                    activeSubscriptionAvailable = true;
                    purchaseTime = purchaseIter.getPurchaseTime();
                    purchaseToken = purchaseIter.getPurchaseToken();
                    purchaseSku = purchaseIter.getSku();
                    break;
                }
            }

            if (activeSubscriptionAvailable)
            {
                userStatusOnPurchaseListCallback = 2;
                userStatusOnPurchaseListCallbackUpdated = true;
                return;
            }
        }

        // If no active subscription is found, change it to free with ads
        UserDataTableInfo userDataTableInfo = initUserDataHelper().getData(null);
        long expiryDate = userDataTableInfo.Time;
        userDataTableInfo.Status = 1;
        // Time is cleared together with the status, so the stored row no longer holds the earlier
        // purchase time.
        userDataTableInfo.Time = 0L;
        initUserDataHelper().update(userDataTableInfo, "user_data_id = " + userDataTableInfo.UserDataId);
        userStatusOnPurchaseListCallback = 1;
        userStatusOnPurchaseListCallbackUpdated = true;

        Logger.d((byte) 10, "Splash response result : " + 1);
        // Shown on every synced check with no active subscription, including for a user who never
        // subscribed.
        transactionAlert("Subscription Expired");
    }

    @Override
    public void onAcknowledge(BillingResult billingResult)
    {
        // Don't apply any changes here
    }

    /**
     * Lazily creates the billing helper whose getPurchases leads to onCachedPurchasedList.
     */
    private PlayConnectionHelper initPurchaseConnectionHelper()
    {
        if (playConnectionHelper == null)
            playConnectionHelper = new PlayConnectionHelper(this, this);
        return playConnectionHelper;
    }

    private void initializeSubscriptions()
    {
    }

    public void initializeInterstitialAds()
    {
    }
}
