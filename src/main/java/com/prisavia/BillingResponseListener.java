/*
 * Callback contract through which PlayConnectionHelper reports subscription details, completed
 * purchases, queried subscription lists, status codes and acknowledgement results back to its
 * owner.
 */
package com.prisavia;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * Interface that handles the billing response callbacks
 */

public interface BillingResponseListener
{

	void onSubscriptionListResponse(int billingResponse, List<SkuDetails> skuDetail);

	void onPurchaseUpdate(BillingResult billingResult, Purchase purchase);

	/**
	 * purchaseRetrieved is false, with a null list, when the billing connection fails to set up or
	 * drops.
	 */
	void onCachedPurchasedList(List<Purchase> purchaseList, boolean purchaseRetrieved);

	void onBillingResponse(int billingResponse);

	void onAcknowledge(BillingResult billingResult);
}
