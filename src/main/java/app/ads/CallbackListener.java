/*
 * Forwards each ad lifecycle event received through AdCallbackBase to the FullScreenCallback given
 * at construction, one event per method, with no state of its own. When that callback is null,
 * every event is dropped without any other effect.
 */
package app.ads;

import callback.FullScreenCallback;

public final class CallbackListener extends AdCallbackBase {
    private final FullScreenCallback listener;

    public CallbackListener(FullScreenCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onAdLoaded(AdParcel ad) {
        FullScreenCallback listener = this.listener;
        if (listener != null) {
            // The loaded ad arrives as an AdParcel and is passed on as whatever its unwrap method
            // returns, rather than as the parcel itself.
            listener.onAdLoaded(ad.unwrap());
        }
    }

    @Override
    public final void onAdDismissed() {
        FullScreenCallback listener = this.listener;
        if (listener != null) {
            listener.onAdDismissed();
        }

    }

    @Override
    public final void onAdOpened() {
        FullScreenCallback listener = this.listener;
        if (listener != null) {
            listener.onAdOpened();
        }

    }

    @Override
    public final void onAdImpression() {
        FullScreenCallback listener = this.listener;
        if (listener != null) {
            listener.onAdImpression();
        }

    }

    @Override
    public final void onAdClicked() {
        FullScreenCallback listener = this.listener;
        if (listener != null) {
            listener.onAdClicked();
        }

    }
}
