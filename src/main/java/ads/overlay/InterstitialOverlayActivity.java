/*
 * Overlay variant that never shows anything: onCreate logs the invalid-parcel message, sets
 * overlayType to 4 and finishes the host activity.
 */
package ads.overlay;

import android.app.Activity;
import android.os.Bundle;

import logging.AdLogger;

public final class InterstitialOverlayActivity extends AdOverlayActivity {

    public InterstitialOverlayActivity(Activity activity) {
        super(activity);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        AdLogger.log("AdOverlayParcel is null or does not contain valid overlay type.");
        overlayType = 4;
        activity.finish();
    }
}
