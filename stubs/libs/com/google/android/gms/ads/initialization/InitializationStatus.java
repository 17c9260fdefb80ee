/* Stand-in for Google Mobile Ads' InitializationStatus, not the library (see ads.AdRequest). */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
