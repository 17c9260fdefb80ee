/* Stand-in for Google Mobile Ads' RewardItem, not the library (see ads.AdRequest). */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();
}
