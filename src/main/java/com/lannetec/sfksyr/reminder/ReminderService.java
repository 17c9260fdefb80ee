/*
 * Posts the nightly reminder notification on SDK levels before O and re-arms the next day's alarm.
 * Each start reads the row id, then checks the per-day flag in "SpDailyNotifi" and the static
 * ka.resumed. It posts only when the current clock time is inside a window around 22:00, and then
 * records today's date so later starts that day skip it. Whether or not it posted, it reschedules
 * alarm 222 for tomorrow at the stored "notification_time" and sets "isNotifiActive".
 */
package com.lannetec.sfksyr.reminder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.lannetec.app.ka;
import com.lannetec.app.R;
import com.lannetec.app.SplashAct;

import app.ui.AppLog;
import app.ui.AppHelper;

import alarm.AlarmScheduler;
import alarm.NotificationChannels;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import compat.ChannelFactory;

public class ReminderService extends Service {


    /**
     * Each of these fields is reassigned inside onStartCommand before it is read.
     */
    Notification notification;
    NotificationManager notificationManager;
    String notificationTime;
    SimpleDateFormat sdf1;
    SharedPreferences sharedPreferences;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.logDebugWithTag("kaaaaaaaaaaaa", "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.logDebugWithTag("kaaaaaaaaaaaa", "onStartCommand");
        try {
            // The long row id is cast to int and used as both the PendingIntent request code and
            // the notification id; a null intent or null extras throws a NullPointerException that
            // the outer catch handles.
            int c =  (int)intent.getExtras().getLong("row_id");
            sharedPreferences = AppHelper.getPreferences(this);

            notificationTime = sharedPreferences.getString("notification_time", "");
            Date date2 = new Date();
            sdf1 = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            // Formatting the current time and parsing it back (below) drops the date, so it and
            // "22:00:00" become times on the same base day and their millis can be compared.
            String time2 = this.sdf1.format(date2);
            String date2string = sdf2.format(date2);
            // The day key uses the "dd-MM-yyyy" pattern and is read from "SpDailyNotifi", where it
            // is written. The reminder is skipped when that key is true or when ka.resumed is
            // non-null.
            if (!getSharedPreferences("SpDailyNotifi", MODE_PRIVATE).getBoolean(date2string, false)&&ka.resumed==null){
                try {
                    Date startTime = this.sdf1.parse("22:00:00");
                    Date endTime2 = this.sdf1.parse(time2);
                    Intent intent2;
                    String statu="hayir";
                    // Notify only between 21:50 and 23:59
                    if (subtractWindowStart(startTime).getTime()<endTime2.getTime()&&endTime2.getTime()<addWindowEnd(startTime).getTime()){
                        intent2=new Intent(this, SplashAct.class);
                        intent2.putExtra("android.intent.extra.SUBJECT", "");
                        intent2.putExtra("android.intent.extra.TEXT", "");
                        intent2.putExtra("testt", "Reminder");

                        // From S on, a PendingIntent must declare mutability, so FLAG_IMMUTABLE is
                        // added there.
                        int flag=PendingIntent.FLAG_UPDATE_CURRENT;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            flag= PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
                        }
                        // Request code c gives each row id its own PendingIntent;
                        // FLAG_UPDATE_CURRENT replaces the extras of an existing one with the same
                        // code.
                        PendingIntent pendingIntent = PendingIntent.getActivity(this, c, intent2, flag);


                        this.notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationChannels.create();
                            // Create a notification channel
                            NotificationChannel notificationChannel = ChannelFactory.createChannel(
                                    "NotifiServiceChannel", "Notificationn", NotificationManager.IMPORTANCE_HIGH);
                            // The channel id must match the one passed to the builder below;
                            // creating an existing channel again keeps the settings the user
                            // changed.
                            this.notificationManager.createNotificationChannel(notificationChannel);
                        }


                        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        // Build the notification
                        this.notification = new NotificationCompat.Builder(this,"NotifiServiceChannel")
                                .setAutoCancel(true)
                                .setContentTitle(getResources().getString(R.string.s1) + " " + sharedPreferences.getString("yil", "2025"))
                                .setContentText(getResources().getString(R.string.s2)) // message for notification
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(getResources().getString(R.string.s2)))
                                .setDefaults(-1)
                                .setPriority(1)
                                .setContentIntent(pendingIntent)
                                .setSound(notificationSound)
                                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.saf_logo_n))
                                .setSmallIcon(R.drawable.saf_loric)
                                .build();
                        // Reusing id c means a second post for the same row replaces the earlier
                        // notification.
                        this.notificationManager.notify(c, this.notification);

                        // Setting today's key to true sends any later start that day, from either
                        // reminder service, to the skip branch.
                        SharedPreferences.Editor editor = getSharedPreferences("SpDailyNotifi", MODE_PRIVATE).edit();
                        editor.putBoolean(date2string, true);
                        editor.apply();

                        statu="evet";
                    }


                    // Logs "evet" after posting or "hayir" outside the window, then always logs
                    // "uygulama calismiyor" on this branch.
                    AppLog.logDebugWithTag("kaaaaaaaaaaaa",statu);
                    statu="uygulama calismiyor";
                    AppLog.logDebugWithTag("kaaaaaaaaaaaa", statu);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLog.logDebugWithTag("kaaaaaaaaaaaa", "Hata2 : "+e.getMessage());
                }
            }else{
                AppLog.logDebugWithTag("kaaaaaaaaaaaa", "uygulama calisiyor");
            }
            // This runs whether or not a notification was posted, so the chain of daily alarms
            // continues.
            if (!notificationTime.isEmpty()){
                try{
                    // The local shadows the field; this.notificationTime is the stored string.
                    Date notificationTime = sdf1.parse(this.notificationTime);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    // Adding the day before setting the clock fields always targets tomorrow: a
                    // run on the 5th with "21:55:00" arms 21:55:00 on the 6th.
                    calendar.add(Calendar.DATE, 1);
                    calendar.set(Calendar.HOUR_OF_DAY, notificationTime.getHours());
                    calendar.set(Calendar.MINUTE, notificationTime.getMinutes());
                    calendar.set(Calendar.SECOND, notificationTime.getSeconds());
                    new AlarmScheduler(this).cancelAlarm(222L);
                    new AlarmScheduler(this).scheduleAlarm(222L, calendar);
                }catch (Exception e){
                    e.printStackTrace();
                    AppLog.logDebugWithTag("kaaaaaaaaaaaa", "Hata3 : "+e.getMessage());
                }
            }
            try {
                AppHelper.getPreferences(this).edit().putBoolean("isNotifiActive", true).apply();
                AppLog.logDebug("ReminderServices - isNotificationPerm");
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } catch (NullPointerException e3) {
            e3.printStackTrace();
            AppLog.logDebugWithTag("kaaaaaaaaaaaa", "Hata3 : "+e3.getMessage());
        }
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // unless new start intents are pending.
        return START_NOT_STICKY;
    }

    /**
     * With the 22:00:00 start time, subtracting 10 minutes gives the lower bound 21:50:00.
     */
    private Date subtractWindowStart(Date endTime) {
        return new Date(endTime.getTime() - TimeUnit.MINUTES.toMillis(10));
    }

    /**
     * With the 22:00:00 start time, adding 119 minutes gives the upper bound 23:59:00.
     */
    private Date addWindowEnd(Date endTime) {
        return new Date(endTime.getTime() + TimeUnit.MINUTES.toMillis(119));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.logDebugWithTag("kaaaaaaaaaaaa", "onDestroy");
    }
}
