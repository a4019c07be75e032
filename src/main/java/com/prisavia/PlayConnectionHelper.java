/*
 * Wraps the Play Billing client for subscriptions. Each public entry point builds a fresh
 * BillingClient into the shared field and connects. On a successful setup it either queries
 * subscription details, launches a purchase, or lists owned subscriptions. Results flow back
 * through the BillingResponseListener given to the constructor. Completed purchases arrive in
 * onPurchasesUpdated and are acknowledged if needed, and the acknowledgement result is forwarded
 * through onAcknowledgePurchaseResponse. The activity is used both to build each client and to
 * show the purchase screen.
 */
package com.prisavia;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

/**
 * Helper class for handling billing purchases
 */

public class PlayConnectionHelper implements PurchasesUpdatedListener, AcknowledgePurchaseResponseListener
{
	/**
	 * Replaced by every public entry point; handlePurchase and loadAllSubscriptions act on
	 * whichever client was built most recently.
	 */
	private BillingClient billingClient;

	private Activity mActivity = null;

	private BillingResponseListener mBillingResponseListener = null;

	public PlayConnectionHelper(Activity activity, BillingResponseListener billingResponseListener)
	{
		mActivity = activity;
		mBillingResponseListener = billingResponseListener;
	}

	public void setupBillingClient(final List<String> subscriptionList)
	{
		// The billing library requires enablePendingPurchases before build, and setListener(this)
		// routes every purchase update from this client to onPurchasesUpdated.
		billingClient = BillingClient.newBuilder(mActivity).enablePendingPurchases().setListener(this).build();
		billingClient.startConnection(new BillingClientStateListener()
		{
			@Override
			public void onBillingSetupFinished(BillingResult billingResult)
			{
				// Subscription details are requested only after setup succeeds; on any other
				// response code the listener hears nothing.
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
				{
					// The BillingClient is ready. You can query purchases here.
					loadAllSubscriptions(subscriptionList);
				}
			}

			@Override
			public void onBillingServiceDisconnected()
			{
				// Try to restart the connection on the next request to
				// Google Play by calling the startConnection() method.
			}
		});
	}

	private void loadAllSubscriptions(List<String> subscriptionList)
	{
		if (!billingClient.isReady())
		{
			callback(PurchaseErrorCodes.ERROR_CODE_BILLING_CLIENT_NOT_READY);
		}
		SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(subscriptionList).setType(BillingClient.SkuType.SUBS).build();
		billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener()
		{
			@Override
			public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list)
			{
				// Only a successful, non-empty result reaches the listener, tagged
				// ERROR_CODE_SUCCESS (1); an error code or an empty list produces no callback at
				// all.
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !list.isEmpty())
				{
					callbackSkuList(PurchaseErrorCodes.ERROR_CODE_SUCCESS, list);
				}
			}
		});
	}

	private void callbackSkuList(int successCode, List<SkuDetails> list)
	{
		mBillingResponseListener.onSubscriptionListResponse(successCode, list);
	}

	private void callback(int errorCode)
	{
		mBillingResponseListener.onBillingResponse(errorCode);
	}

	public void launchPurchaseFlow(final SkuDetails skuDetails)
	{
		// Builds and connects its own client, so a purchase can be launched even if
		// setupBillingClient was never called on this helper.
		billingClient = BillingClient.newBuilder(mActivity).enablePendingPurchases().setListener(this).build();
		billingClient.startConnection(new BillingClientStateListener()
		{
			@Override
			public void onBillingSetupFinished(BillingResult billingResult)
			{
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
				{
					// The SkuDetails must come from a details query, such as one of those
					// delivered through onSubscriptionListResponse.
					BillingFlowParams purchaseParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
					billingClient.launchBillingFlow(mActivity, purchaseParams); //returns a value, could do error handling on failure
				}
			}

			@Override
			public void onBillingServiceDisconnected()
			{
				// Try to restart the connection on the next request to
				// Google Play by calling the startConnection() method.
			}
		});
	}

	@Override
	public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list)
	{
		// The list can be null even with an OK code, hence the check; only PURCHASED entries are
		// handled, so pending purchases are skipped here.
		if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null)
		{
			for (Purchase purchase : list)
			{
				if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
				{
					// Acknowledgement is only started here and completes asynchronously, so the
					// listener sees onPurchaseUpdate before the matching onAcknowledge.
					handlePurchase(purchase);
					mBillingResponseListener.onPurchaseUpdate(billingResult, purchase);
				}
			}
		}
		else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED)
		{
			// Handle an error caused by a user cancelling the purchase flow.
		}
		else
		{
			// Handle any other error codes.
		}
	}

	private void handlePurchase(Purchase purchase)
	{
		// Already acknowledged purchases are skipped; others are acknowledged by their purchase
		// token, and the result returns to onAcknowledgePurchaseResponse because this object is
		// passed as the listener.
		if (!purchase.isAcknowledged())
		{
			AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
			billingClient.acknowledgePurchase(acknowledgePurchaseParams, this);
		}
	}

	/*
	 *
	 * Called when the purchases from a current subscription is needed.
	 */
	public void getPurchases()
	{
		billingClient = BillingClient.newBuilder(mActivity).enablePendingPurchases().setListener(this).build();
		billingClient.startConnection(new BillingClientStateListener()
		{
			@Override
			public void onBillingSetupFinished(BillingResult billingResult)
			{
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
				{
					// queryPurchases answers synchronously from the Play Store app's local cache
					// rather than making a network request.
					Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
					List<Purchase> list = result.getPurchasesList();
					mBillingResponseListener.onCachedPurchasedList(list,true);
				}
				else
				{
					// Setup failure and disconnection both report a null list with
					// purchaseRetrieved false, so receivers must check the flag before touching
					// the list.
					mBillingResponseListener.onCachedPurchasedList(null,false);
				}
			}

			@Override
			public void onBillingServiceDisconnected()
			{
				mBillingResponseListener.onCachedPurchasedList(null,false);
			}
		});
	}

	@Override
	public void onAcknowledgePurchaseResponse(BillingResult billingResult)
	{
		mBillingResponseListener.onAcknowledge(billingResult);

	}
}
