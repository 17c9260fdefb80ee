/* Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms:play-services-ads), not the library:
 * that SDK is not served by Maven Central. No ad is ever requested from anywhere. */
package com.google.android.gms.ads;

public class AdRequest {
    /** Load error code: the request was fine but no ad was available. */
    public static final int ERROR_CODE_NO_FILL = 3;

    protected AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
