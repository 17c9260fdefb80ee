package compat;

import android.app.NotificationChannel;

import androidx.annotation.RequiresApi;

/**
 * Builds a NotificationChannel; callers check for API 26 first.
 */
@RequiresApi(26)
public class ChannelFactory {

    public static NotificationChannel createChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
