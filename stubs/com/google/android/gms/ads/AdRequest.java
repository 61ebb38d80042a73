// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdRequest and its Builder
// (play-services-ads is not served): a request that holds nothing, as no ad is ever loaded.
package com.google.android.gms.ads;

public class AdRequest {

    /** The answer to every request here: the stand-in service has no ad to give. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
