/*
 * Implements Cn for the case the logged message describes, where the required services are missing
 * or out of date. H4 and z1 take a request and a Kn listener, and both route to notifyUnsupported.
 * Every other method ignores its arguments and either does nothing or returns a fixed empty value.
 */
package app.ads;

import android.os.Bundle;

import com.google.android.gms.internal.ads.An;
import com.google.android.gms.internal.ads.Cn;
import com.google.android.gms.internal.ads.Cp;
import com.google.android.gms.internal.ads.Gn;
import com.google.android.gms.internal.ads.Jp;
import com.google.android.gms.internal.ads.Kn;
import com.google.android.gms.internal.ads.Ln;
import com.google.android.gms.internal.ads.Sn;

import wrapper.ObjectWrapper;

public final class LightweightAdsService extends Cn {
    /**
     * Shared by both request methods. It logs the explanation through Jp.d, then hands a
     * FailureNotifier wrapping the listener to Cp.b.post instead of calling the listener here.
     */
    private static void notifyUnsupported(Kn kn) {
        Jp.d("This app is using a lightweight version of the Google Mobile Ads SDK that requires the latest Google Play services to be installed, but Google Play services is either missing or out of date.");
        Cp.b.post(new FailureNotifier(kn));
    }

    public final void H4(AdRequestParcel adManagerAdRequestParcel, Kn iAppEventListener) {
        notifyUnsupported(iAppEventListener);
    }

    public final void I4(Sn iScionEventListener) {
    }

    public final void L4(Gn iFluidEventListener) {
    }

    public final void T3(AdMetadataListener iAdMetadataListener) {
    }

    /**
     * The query methods return fixed values: a fresh Bundle here, and below an empty string, null,
     * null again, or false.
     */
    public final Bundle b() {
        return new Bundle();
    }

    public final String c() {
        return "";
    }

    public final AdResponse d() {
        return null;
    }

    public final void d4(Ln iPlayStorePurchaseListener) {
    }

    public final void e4(AdErrorListener iAdErrorListener) {
    }

    public final An i() {
        return null;
    }

    public final void j1(boolean b) {
    }

    public final boolean o() {
        return false;
    }

    public final void q0(ObjectWrapper iObjectWrapper) {
    }

    public final void y4(ObjectWrapper iObjectWrapper, boolean b) {
    }

    public final void z1(AdRequestParcel adManagerAdRequestParcel, Kn iAppEventListener) {
        notifyUnsupported(iAppEventListener);
    }
}
