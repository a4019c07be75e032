/*
 * Test screen that, on creation, asks the billing helper for the details of three subscription
 * products. Each returned SkuDetails is logged field by field and then handed to the application
 * object according to its product id. The other billing callbacks are left empty.
 */
package com.prisavia;

import android.app.Activity;
import android.os.Bundle;

import com.ApplicationMain;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.pridevik.Logger;
import com.zalritia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity required for testing purchases.
 */

public class TestPurchaseActivity extends Activity implements BillingResponseListener
{
	/**
	 * Created lazily by initPurchaseConnectionHelper, with this activity serving as both the
	 * context and the listener.
	 */
	private PlayConnectionHelper playConnectionHelper = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_purchase);
		List<String> list = new ArrayList<>();
		list.add("3_months_access");
		list.add("6_months_access");
		list.add("12_months_access");

		initPurchaseConnectionHelper().setupBillingClient(list);
	}

	private PlayConnectionHelper initPurchaseConnectionHelper()
	{
		if (playConnectionHelper == null)
		{
			playConnectionHelper = new PlayConnectionHelper(this, this);
		}
		return playConnectionHelper;
	}

	@Override
	public void onSubscriptionListResponse(int billingResponse, List<SkuDetails> skuDetail)
	{
		// Matches PurchaseErrorCodes.ERROR_CODE_SUCCESS, the code PlayConnectionHelper sends along
		// with a non-empty details list.
		int SUCCESS_CODE = 1;
		Logger.i((byte) 15, "Subscription response received");
		if (billingResponse == SUCCESS_CODE)
		{
			for (SkuDetails skuDetails : skuDetail)
			{
				Logger.i((byte) 15, skuDetails.toString());
				Logger.i((byte) 15, skuDetails.getPrice());
				Logger.i((byte) 15, skuDetails.getPrice());
				Logger.i((byte) 15, skuDetails.getDescription());
				Logger.i((byte) 15, skuDetails.getSku());
				Logger.i((byte) 15, skuDetails.getTitle());
				Logger.i((byte) 15, skuDetails.getPriceCurrencyCode());
				Logger.i((byte) 15, skuDetails.getSubscriptionPeriod());

				// getApplicationContext is cast to ApplicationMain, so the application class
				// declared in the manifest must be that type or this throws ClassCastException.
				ApplicationMain application = (ApplicationMain)getApplicationContext();
				// Products are matched by exact id against the three requested in onCreate; any
				// other id is logged but not stored.
				if(skuDetails.getSku().equals("12_months_access"))
				{
					application.setTwelveMonthsSkuDetails(skuDetails);
				}
				else if(skuDetails.getSku().equals("6_months_access"))
				{
					application.setSixMonthsSkuDetails(skuDetails);
				}
				else if(skuDetails.getSku().equals("3_months_access"))
				{
					application.setThreeMonthsSkuDetails(skuDetails);
				}
			}
		}
	}

	@Override
	public void onPurchaseUpdate(BillingResult billingResult, Purchase purchase)
	{

	}

	@Override
	public void onCachedPurchasedList(List<Purchase> purchaseList, boolean purchaseRetrieved)
	{

	}

	@Override
	public void onBillingResponse(int billingResponse)
	{

	}

	@Override
	public void onAcknowledge(BillingResult billingResult)
	{

	}
}
