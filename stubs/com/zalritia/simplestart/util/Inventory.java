// Stand-in for the older in-app billing helper (a billing service, not rebuilt here). It answers unpaid:
// billing is unavailable, no inventory holds a purchase and every purchase flow fails.
package com.zalritia.simplestart.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

    private final Map<String, Purchase> mPurchases = new HashMap<>();

    public Purchase getPurchase(String sku) {
        return mPurchases.get(sku);
    }
}
