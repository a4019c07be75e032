// Stand-in for the Play Billing library (a billing service, not rebuilt here). It answers unpaid: it
// connects, lists the subscriptions asked for (the store is not reached, so they carry no price), ends
// every purchase flow with no purchase and owns no purchases.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
