/*
 * Turns each incoming Firebase data message into a system notification. onMessageReceived hands
 * the message to handleMessage, which reads the title, content, link and bolum entries from the
 * data map. The message is dropped only when bolum equals "etiket" and the stored "etiketbildirim"
 * preference is false, which defaults to true. showNotification needs a non-empty title and
 * content; it builds a tap intent, wraps it in a PendingIntent, posts the notification under a
 * random id and records "isNotifiActive" in preferences. The intent, pendingIntent and
 * notification fields are overwritten on every shown message.
 */
package com.lannetec.sfksyr.fcm;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lannetec.app.R;
import com.lannetec.app.SplashAct;

import app.ui.AppLog;
import app.ui.AppHelper;

import java.util.Random;

@SuppressLint("MissingFirebaseInstanceTokenRefresh")
public class FirebaseMessaging extends FirebaseMessagingService {
    Intent intent;
    PendingIntent pendingIntent;
    Notification notification;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        handleMessage(message);
    }

    @Override
    public void onNewToken(String token) {
    }

    private void handleMessage(RemoteMessage message) {
        String messageTitle = (String) message.getData().get("title");
        String messageContent = (String) message.getData().get("content");
        String messageLink = (String) message.getData().get("link");
        String messageSegment = (String) message.getData().get("bolum");
        boolean allowMessage = true;
        // The null check comes first, so a message without bolum is always allowed; the preference
        // is read only for "etiket" messages.
        if (messageSegment != null && messageSegment.equals("etiket") && !AppHelper.getPreferences(this).getBoolean("etiketbildirim", true)) {
            allowMessage = false;
        }
        if (allowMessage) {
            showNotification(messageTitle, messageContent, messageLink);
        }
    }

    private void showNotification(String messageTitle, String messageContent, String messageLink) {
        // A missing or empty title or content ends here: nothing is posted and the preference flag
        // is left untouched.
        if (!(messageTitle == null || messageTitle.isEmpty()) && !(messageContent == null || messageContent.isEmpty())) {
            // Links longer than 10 characters open through ACTION_VIEW. A shorter one, for example
            // a 10-character string, falls back to SplashAct with CLEAR_TOP, so activities above
            // an existing SplashAct instance are cleared.
            if (!(messageLink == null || messageLink.isEmpty()) && messageLink.length() > 10) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(messageLink));
            } else {
                intent = new Intent(this, SplashAct.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }

            Random random = new Random();
            // The same value from 0 to 99 is both the PendingIntent request code and the
            // notification id; two messages that draw the same number share both, and the later
            // notification replaces the earlier one.
            int m = random.nextInt(100);
            // Android 12 (S) and later require a mutability flag on PendingIntents, so
            // FLAG_IMMUTABLE is added only there.
            pendingIntent = PendingIntent.getActivity(this, m, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // setDefaults(-1) has every bit set and so turns on all defaults (DEFAULT_ALL), and
            // priority 1 is PRIORITY_HIGH; title and content go through Html.fromHtml, so markup
            // in the payload is rendered rather than shown raw.
            notification = new NotificationCompat.Builder(this, "NotifiServiceChannel")
                    .setAutoCancel(true)
                    .setContentTitle(Html.fromHtml(messageTitle))
                    .setContentText(Html.fromHtml(messageContent))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(messageContent)))
                    .setDefaults(-1)
                    .setPriority(1)
                    .setContentIntent(pendingIntent)
                    .setSound(soundUri)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.launcher))
                    .setSmallIcon(R.drawable.icon_logo_small)
                    .build();
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.notify(m, notification);
            try {
                // The flag is written only after notify has been called; a failure here is printed
                // and does not undo the notification.
                AppHelper.getPreferences(this).edit().putBoolean("isNotifiActive", true).apply();
                AppLog.logDebug("Firebase - isNotificationPerm");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
