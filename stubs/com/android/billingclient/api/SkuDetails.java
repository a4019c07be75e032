// Stand-in for the Play Billing library (a billing service, not rebuilt here). It answers unpaid: it
// connects, lists the subscriptions asked for (the store is not reached, so they carry no price), ends
// every purchase flow with no purchase and owns no purchases.
package com.android.billingclient.api;

public class SkuDetails {

    private final String mSku;
    private final String mType;

    SkuDetails(String sku, String type) {
        mSku = sku;
        mType = type;
    }

    public String getSku() {
        return mSku;
    }

    public String getTitle() {
        return mSku;
    }

    public String getDescription() {
        return "";
    }

    /** The store is not reached, so no price is known. */
    public String getPrice() {
        return "";
    }

    public String getPriceCurrencyCode() {
        return "";
    }

    public String getSubscriptionPeriod() {
        return "";
    }

    @Override
    public String toString() {
        return "SkuDetails: " + mSku + " (" + mType + ")";
    }
}
