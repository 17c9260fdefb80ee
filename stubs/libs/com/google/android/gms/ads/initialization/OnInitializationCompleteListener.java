/* Stand-in for Google Mobile Ads' OnInitializationCompleteListener, not the library (see ads.AdRequest). */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
