// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): no ad is ever served.
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {

    public static final String MAX_AD_CONTENT_RATING_T = "T";

    private RequestConfiguration() {
    }

    public static class Builder {

        public Builder setMaxAdContentRating(String rating) {
            return this;
        }

        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
