/*
 * Sets an activity window's status or navigation bar colour and uses the window's insets
 * controller to choose dark or light bar icons. setNavBarColor only forwards to
 * setNavigationBarColor.
 */
package app.ui;

import android.app.Activity;
import android.view.Window;

import androidx.core.view.WindowCompat;

/**
 * Colours the system bars. lightBars asks for dark icons, for use over a light colour.
 */
public abstract class StatusBarHelper {

    public static void setStatusBarColor(Activity activity, int color, boolean lightBars) {
        Window window = activity.getWindow();
        window.setStatusBarColor(color);
        // Colour and icon appearance are set separately and neither follows from the other, so
        // callers must pass a lightBars value that suits the colour they chose.
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(lightBars);
    }

    public static void setNavigationBarColor(Activity activity, int color, boolean lightBars) {
        Window window = activity.getWindow();
        window.setNavigationBarColor(color);
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightNavigationBars(lightBars);
    }

    public static void setNavBarColor(Activity activity, int color, boolean lightBars) {
        setNavigationBarColor(activity, color, lightBars);
    }
}
