/*
 * Turns incoming Backendless push messages into system notifications. onMessage reads the title,
 * the text and two routing extras from the intent. It picks the activity the notification opens
 * and posts a high-priority notification that cancels itself when tapped. The registration
 * callbacks do nothing, and a registration error is shown as a short toast. The manager,
 * notification and intent fields are overwritten on each message, so they hold only the latest
 * one.
 */
package com.lannetec.sfksyr.back;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.backendless.push.BackendlessPushService;
import com.lannetec.sfksyr.MainActivity;
import com.lannetec.sfksyr.R;

import java.util.Random;

public class MyPushService extends BackendlessPushService {

    NotificationManager manager;
    Notification myNotication;

    Intent notificationIntent;

    @Override
    public void onRegistered( Context context, String registrationId )
    {
      // here you may treat the successful registration on the device
    }

    @Override
    public void onUnregistered( Context context, Boolean unregistrationResult )
    {
      // here you may treat the case when the device is no longer registered
      // with the Backendless servers for push notifications
    }

    @Override
    public boolean onMessage( Context context, Intent intent )
    {
        String  message = intent.getStringExtra("android-content-text");
        String title = intent.getStringExtra("android-content-title");
        String str = intent.getStringExtra("android-content-str");
        String id = intent.getStringExtra("android-content-id");

            // Only a message whose id extra is exactly "1" and whose str extra is non-empty opens
            // AraActivity, with str passed along. Any other combination, including missing extras,
            // opens MainActivity.
            if (id != null && id.equals("1") && str != null && !str.isEmpty()) {
                notificationIntent = new Intent(this, AraActivity.class);
                notificationIntent.putExtra("str",str);
            } else {
                notificationIntent = new Intent(this, MainActivity.class);
            }


        // A value from 0 to 9 serves as both the PendingIntent request code and the notification
        // id. A later message that draws the same value replaces the earlier notification and its
        // intent.
        int abcd = new Random().nextInt(10);
        // FLAG_ONE_SHOT lets this pending intent fire only once.
        PendingIntent pi = PendingIntent.getActivity(this, abcd , notificationIntent, PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setAutoCancel(true);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setPriority(Notification.PRIORITY_HIGH);

        builder.setSmallIcon(R.drawable.notifi_icon);
        Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.safaksayaricon2);
        builder.setLargeIcon(b);
        builder.setContentIntent(pi);

        builder.build();
        myNotication = builder.getNotification();
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(abcd, myNotication);
        // Returning true reports the message as handled.
        return true;
    }

    @Override
    public void onError( Context context, String message )
    {
      // called if there was an error registering for push notifications
      Toast.makeText( context, message, Toast.LENGTH_SHORT ).show();
    }

  }
