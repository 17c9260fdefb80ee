/*
 * Passes a click to onDebouncedClick only if more than 600 ms of uptime have passed since the
 * previous click. Every click, even a dropped one, resets the timer, so steady rapid taps stay
 * ignored.
 */
package app.ui;

import android.os.SystemClock;
import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL = 600;
    private long lastClickTime = 0;

    public abstract void onDebouncedClick(View v);

    @Override
    public final void onClick(View v) {
        long currentClickTime = SystemClock.uptimeMillis();
        long elapsedTime = currentClickTime - lastClickTime;
        lastClickTime = currentClickTime;

        if (elapsedTime <= MIN_CLICK_INTERVAL) {
            return;
        }

        onDebouncedClick(v);
    }
}
