// Stand-in for the older in-app billing helper (a billing service, not rebuilt here). It answers unpaid:
// billing is unavailable, no inventory holds a purchase and every purchase flow fails.
package com.zalritia.simplestart.util;

public class Purchase {

    private final String mSku;
    private final long mPurchaseTime;
    private final boolean mAutoRenewing;
    private final String mDeveloperPayload;

    Purchase(String sku, long purchaseTime, boolean autoRenewing, String developerPayload) {
        mSku = sku;
        mPurchaseTime = purchaseTime;
        mAutoRenewing = autoRenewing;
        mDeveloperPayload = developerPayload;
    }

    public String getSku() {
        return mSku;
    }

    public long getPurchaseTime() {
        return mPurchaseTime;
    }

    public boolean isAutoRenewing() {
        return mAutoRenewing;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }
}
