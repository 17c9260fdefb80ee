/* Stand-in for Google Mobile Ads' LoadAdError, not the library (see AdRequest). Every load of the
 * stand-in ends with one of these. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /**
     * The stand-in's own helper (not SDK API): hands a no-fill error to the callback's
     * onAdFailedToLoad on the main looper, as a failed load reports.
     */
    public static void postNoFill(AdLoadCallback<?> callback) {
        LoadAdError error = new LoadAdError(AdRequest.ERROR_CODE_NO_FILL,
                "No ad: this build has a stand-in for the ads SDK", "com.google.android.gms.ads");
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(error));
    }
}
