// Stand-in for the Play Billing library (a billing service, not rebuilt here). It answers unpaid: it
// connects, lists the subscriptions asked for (the store is not reached, so they carry no price), ends
// every purchase flow with no purchase and owns no purchases.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {

    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
