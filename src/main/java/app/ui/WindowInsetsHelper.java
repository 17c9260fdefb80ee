/*
 * Installs inset listeners on a root view so its padding follows the system bars, only on API 30
 * and above and only when the id resolves. The listeners pass the insets on unchanged, so child
 * views still receive them. A view keeps only one such listener, so applying both helpers to the
 * same id leaves only the later one.
 */
package app.ui;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public abstract class WindowInsetsHelper {
    public static void applyBottomInsetPadding(Activity activity, int rootLayoutId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final View rootLayout = activity.findViewById(rootLayoutId);

            if (rootLayout != null) {
                ViewCompat.setOnApplyWindowInsetsListener(rootLayout,
                        (view, insets) -> applyBottomInset(view, insets)
                );
            }
        }
    }

    public static void applyHorizontalInsetPadding(Activity activity, int rootLayoutId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final View rootLayout = activity.findViewById(rootLayoutId);

            if (rootLayout != null) {
                ViewCompat.setOnApplyWindowInsetsListener(rootLayout,
                        (view, insets) -> applyHorizontalInset(activity, view, insets)
                );
            }
        }
    }

    private static WindowInsetsCompat applyBottomInset(View view, WindowInsetsCompat insets) {
        Insets inset = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // Only the bottom padding is replaced, so repeated inset passes never stack padding.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), inset.bottom);
        return insets;
    }

    private static WindowInsetsCompat applyHorizontalInset(Activity activity, View view, WindowInsetsCompat insets) {
        insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // Left padding gets the status bar height and right padding the navigation bar height; top
        // and bottom padding are kept.
        view.setPadding(UiHelper.statusBarHeight(activity), view.getPaddingTop(), UiHelper.navigationBarHeight(activity), view.getPaddingBottom());
        return insets;
    }

}
