/* Stand-in for Google Mobile Ads' AdView, not the library (see AdRequest). A real view that shows
 * nothing: every loadAd fails (onAdFailedToLoad on the main looper), so the caller's own fallback
 * view stays on screen. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** The listener is read when the failure arrives, so it may be set after loadAd. */
    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        LoadAdError.postNoFill(new AdLoadCallback<AdView>() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                if (!destroyed && adListener != null) adListener.onAdFailedToLoad(error);
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    /** After destroy no callback is delivered. */
    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
