/*
 * Shows an ongoing foreground notification with a countdown to a time stored in preferences. It
 * does this when started with a screen_state extra of false, or with no such extra. onCreate
 * registers a screen on/off receiver for the service's lifetime. onDestroy unregisters it and
 * cancels the notification by the id used for startForeground. showForegroundNotification relies
 * on onStartCommand having loaded sp and terhislong first. The countdown text is computed once,
 * when the notification is built.
 */
package com.lannetec.sfksyr.notificount;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.text.Html;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.lannetec.app.R;
import com.lannetec.app.SplashAct;

import app.ui.AppHelper;
import app.ui.AppLog;

import common.ScreenStateReceiver;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class SafNotifiService extends Service {

    SharedPreferences sp;
    BroadcastReceiver mReceiver;

    long suluslong;
    /**
     * The target time in epoch milliseconds, read in onStartCommand. When it is unset it is 0,
     * which lies in the past and leads to the fallback text.
     */
    long terhislong;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported. Returning null means the service can only be started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        final IntentFilter theFilter = new IntentFilter();
        theFilter.addAction(Intent.ACTION_SCREEN_ON);
        theFilter.addAction(Intent.ACTION_SCREEN_OFF);

        mReceiver = new ScreenStateReceiver();
        registerReceiver(mReceiver, theFilter);

    }

    @Override
    public void onDestroy() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }

        try {
            cancelNotification();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    private void cancelNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The id must match the one passed to startForeground so that the same notification is
        // removed.
        manager.cancel(333333);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startid) {
        try {
            // A null intent throws here. The exception is caught and logged below, and no
            // notification is shown.
            boolean screenOn = intent.getBooleanExtra("screen_state", false);

            AppLog.logDebugWithTag("SafNotifiService", "Service on start" + " :" + screenOn);

            if (!screenOn) {
                sp = AppHelper.getPreferences(this);
                suluslong = sp.getLong("suluslong", 0);
                terhislong = sp.getLong("terhislong", 0);

                showForegroundNotification();

                AppLog.logDebugWithTag("SafNotifiService", "SCREENON");
            } else {
                AppLog.logDebugWithTag("SafNotifiService", "SCREENOFF");
            }
        } catch (Exception e) {
            AppLog.logDebugWithTag("SafNotifiService", e.getMessage());
            e.printStackTrace();
        }

        // START_NOT_STICKY means that if the system kills the service, it is not recreated until
        // something starts it again.
        return START_NOT_STICKY;
    }

    public void showForegroundNotification() {
        RemoteViews notificationContent = new RemoteViews(getPackageName(), R.layout.custom_notifi_block_screen);

        Calendar now = Calendar.getInstance();
        long milliDif = terhislong - now.getTimeInMillis();

        milliDif = (terhislong - now.getTimeInMillis());

        // API 31 and above require an explicit mutability flag. FLAG_UPDATE_CURRENT updates an
        // existing pending intent that has the same request code instead of creating a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 333333, new Intent(this, SplashAct.class), Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);

        String CHANNEL_ID = "SafNotifiServiceChannel";

        // setOngoing and setAutoCancel(false) keep the notification from being swiped away or
        // dismissed by a tap. Its look comes from the custom RemoteViews.
        Notification not = new NotificationCompat.Builder(this, CHANNEL_ID).setAutoCancel(false).setWhen(System.currentTimeMillis()).setOngoing(true).setSmallIcon(R.drawable.logo).setContentIntent(pendingIntent).setContent(notificationContent).build();

        // Whole days, hours and minutes left until terhislong
        long d = (milliDif / (24 * 60 * 60 * 1000));
        // h and m are totals, not remainders. For example, 90,061,000 ms gives d 1, h 25 and m
        // 1501.
        long h = (milliDif / (60 * 60 * 1000));
        long m = (milliDif / (60 * 1000));

        TimeUnit milliseconds = TimeUnit.MILLISECONDS;
        int dint = (int) d;
        // The stored color is replaced in each of the three night-mode cases below. It only takes
        // effect if the mask yields some other value.
        String notincolor = sp.getString("notifi_color", "#000000");

        String usersurname = sp.getString("adsoyad", "");

        int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
                notincolor = "#FFFFFF";
                break;

            case Configuration.UI_MODE_NIGHT_NO:
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                notincolor = "#222222";
                break;
        }

        notificationContent.setTextColor(R.id.cntf_textview, Color.parseColor(notincolor));

        String daystr = getResources().getString(R.string.day_text);

        CharSequence notiText;

        // The remainders come from subtracting the larger unit: 90,061,000 ms shows 01 days, 25 −
        // 24 = 01 hours, and 1501 − 25·60 = 01 minutes.
        if (dint > 0) {
            notiText = Html.fromHtml("<b>" + usersurname + "</b><br><small>" + String.format("%02d", milliseconds.toDays(milliDif)) + "<font> " + daystr + " </font>" + String.format("%02d", milliseconds.toHours(milliDif) - TimeUnit.DAYS.toHours(milliseconds.toDays(milliDif))) + "<font> Saat </font>" + String.format("%02d", milliseconds.toMinutes(milliDif) - TimeUnit.HOURS.toMinutes(milliseconds.toHours(milliDif))) + "<font> Dakika </font></small>");
        } else if (dint == 0) {
            // Under a day left, 3,720,000 ms shows 01 hours 02 minutes. A target just past, such
            // as −60,000 ms, still truncates to d 0, but m is −1, so the fallback text is used.
            if (h >= 0 && h <= 24 && m >= 0) {
                notiText = Html.fromHtml("<b>" + usersurname + "</b><br><small>" + String.format("%02d", milliseconds.toHours(milliDif) - TimeUnit.DAYS.toHours(milliseconds.toDays(milliDif))) + "<font color='#C61631'> Saat </font>" + String.format("%02d", milliseconds.toMinutes(milliDif) - TimeUnit.HOURS.toMinutes(milliseconds.toHours(milliDif))) + "<font color='#C61631'> Dakika </font></small>");
            } else {
                notiText = Html.fromHtml("<b>" + usersurname + "</b><br><small><font>" + getResources().getString(R.string.notifithis) + "</font></small>");
            }
        } else {
            // A target more than a day in the past gives a negative d and shows the fallback text.
            notiText = Html.fromHtml("<b>" + usersurname + "</b><br><small><font>" + getResources().getString(R.string.notifithis) + "</font></small>");
        }

        notificationContent.setTextViewText(R.id.cntf_textview, notiText);

        // Puts the service in the foreground under the same id that cancelNotification removes.
        startForeground(333333, not);
    }
}
