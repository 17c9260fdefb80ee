/*
 * Builds a plain AdRequest and an anchored adaptive banner size that fits the current window width
 * in dp. On API level 30 or higher the width comes from the current window bounds, and otherwise
 * from the display metrics.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowMetrics;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

public abstract class WindowSizeHelper {

    public static AdRequest defaultConfig() {
        return new AdRequest.Builder()
                .build();
    }


    public static AdSize buildWindowSize(Context context) {
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();

        float widthPixels = outMetrics.widthPixels;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            WindowMetrics metrics = ((Activity) context).getWindowManager().getCurrentWindowMetrics();
            int windowWidthPx = metrics.getBounds().width();

            widthPixels = windowWidthPx;
        }

        float density = outMetrics.density;

        // The width in pixels is divided by density. For example, 1080 px at density 2.625 gives
        // 411 dp.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

}
