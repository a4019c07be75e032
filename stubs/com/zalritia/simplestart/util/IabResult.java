// Stand-in for the older in-app billing helper (a billing service, not rebuilt here). It answers unpaid:
// billing is unavailable, no inventory holds a purchase and every purchase flow fails.
package com.zalritia.simplestart.util;

public class IabResult {

    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        return mResponse == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage + " (response " + mResponse + ")";
    }
}
