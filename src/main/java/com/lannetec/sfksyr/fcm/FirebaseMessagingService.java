/*
 * Turns incoming Firebase data messages into system notifications. onMessageReceived reads title,
 * content, link and bolum from the data map and hands them to showNotification, which checks them,
 * builds the tap intent, wraps it in a PendingIntent and posts the notification. The intent,
 * contentIntent and notification fields are shared instance state that each shown message
 * overwrites.
 */
package com.lannetec.sfksyr.fcm;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.lannetec.sfksyr.R;
import com.lannetec.app.SplashAct;

import app.ui.AppHelper;

import java.util.Random;

@SuppressLint("MissingFirebaseInstanceTokenRefresh")
public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {


    Intent intent;
    PendingIntent contentIntent;
    Notification notification;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        String title = message.getData().get("title");
        String content = message.getData().get("content");
        String link = message.getData().get("link");
        String bolum = message.getData().get("bolum");
        if (bolum!=null&&bolum.equals("etiket")){
            // tag notifications can be switched off in the settings
            SharedPreferences sp = AppHelper.getPreferences(this);
            // A missing preference counts as enabled, so tag notifications show until the user
            // turns them off.
            boolean beri = sp.getBoolean("etiketbildirim",true);
            if (beri){
                showNotification(title,content,link,"etiket");
            }
        }else {
            // Any other bolum, including null, is shown without a preference check and gets no
            // etiket extra.
            showNotification(title,content,link,"");

        }
    }

    private void showNotification(String title, String content, String link, String bolum) {
        // A message missing a title or content posts nothing.
        if (title!=null&&!title.isEmpty()&&content!=null&&!content.isEmpty()){

        // Only a link longer than 10 characters opens in a viewer; a 10-character link falls back
        // to SplashAct.
        if (link!=null&&!link.isEmpty()&&link.length()>10) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        }else{
            intent = new Intent(this, SplashAct.class);
            intent.putExtra("testt","Firebase");
            if (bolum!=null&&bolum.equals("etiket")){
                intent.putExtra("etiket","true");

            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
            Random rand = new Random();
            // The value 0–99 is both the request code and the notification id, so two messages
            // drawing the same number replace each other.
            int randInt = rand.nextInt(100);
        // Android 12 (API 31) and later reject a PendingIntent without an explicit mutability
        // flag.
        if (Build.VERSION.SDK_INT>30){
            contentIntent = PendingIntent.getActivity(this, randInt, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }else {
            contentIntent = PendingIntent.getActivity(this, randInt, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            String channelId = "NotifiServiceChannel";
            // Title and content are parsed as HTML; the content also fills the expanded big-text
            // view, and setDefaults(-1) turns on the default sound, vibration and lights.
            notification = new NotificationCompat.Builder(this, channelId)
                    .setAutoCancel(true)
                    .setContentTitle(Html.fromHtml(title))
                            .setContentText(Html.fromHtml(content)).setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(Html.fromHtml(content))).setDefaults(-1).setPriority(1)
                    .setContentIntent(contentIntent).setSound(defaultSoundUri)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                            R.drawable.safaksayaricon2))
                    .setSmallIcon( R.drawable.notifi_icon).build();
            NotificationManager mNotificationManager =
                    (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(randInt, notification);
        }
    }

    /**
     * Token refreshes are ignored.
     */
    @Override
    public void onNewToken(String token) {}

}
