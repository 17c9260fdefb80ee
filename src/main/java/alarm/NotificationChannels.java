package alarm;

import android.app.NotificationManager;

import com.lannetec.app.RequestManager;

import compat.ChannelFactory;

/**
 * Makes sure the app's two notification channels exist (API 26+), as RequestManager creates them at
 * start. Creating an existing channel again changes nothing.
 */
public class NotificationChannels {

    public static void create() {
        NotificationManager manager = RequestManager.getInstance().getSystemService(NotificationManager.class);
        manager.createNotificationChannel(ChannelFactory.createChannel("NotifiServiceChannel", "Notificationn", NotificationManager.IMPORTANCE_DEFAULT));
        manager.createNotificationChannel(ChannelFactory.createChannel("SafNotifiServiceChannel", "Safak_Notification", NotificationManager.IMPORTANCE_LOW));
    }
}
