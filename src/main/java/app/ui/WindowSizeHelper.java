package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowMetrics;

import f1.f_2;

public abstract class WindowSizeHelper {

    public static f_2 defaultConfig() {
        return new f_2.a_2()
                .c();
    }


    /**
     * Window width in dp. From API 30 the current window bounds are used and context must be an
     * Activity. For example, 1080 px at density 2.75 gives 392.
     */
    public static f1.g_2 buildWindowSize(Context context) {
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();

        float widthPixels = outMetrics.widthPixels;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            WindowMetrics metrics = ((Activity) context).getWindowManager().getCurrentWindowMetrics();
            int windowWidthPx = metrics.getBounds().width();

            widthPixels = windowWidthPx;
        }

        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return f1.g_2.a(context, adWidth);
    }

}
