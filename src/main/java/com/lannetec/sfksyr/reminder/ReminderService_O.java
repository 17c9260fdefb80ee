/*
 * A JobIntentService counterpart of the pre-O reminder service, used from O onward. Work enqueued
 * through enqueueWork runs in onHandleWork on a background thread. It applies the same day-key and
 * ka.resumed checks and the same clock window, posts the reminder using the row id as the
 * notification id, then re-arms alarm 222 for the next day. It shares the "SpDailyNotifi" day keys
 * and the "isNotifiActive" flag with the other service, so a notification posted by either one
 * counts for that day.
 */
package com.lannetec.sfksyr.reminder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.JobIntentService;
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

public class ReminderService_O extends JobIntentService {

    Notification notification;
    NotificationManager notificationManager;
    String notificationTime;
    SimpleDateFormat sdf1;
    SharedPreferences sharedPreferences;

    /**
     * Job ID for this service.
     */
    private static final int JOB_ID = 123;

    /**
     * Convenience method for enqueuing work in to this service.
     */
    static void enqueueWork(Context context, Intent work) {
        // JobIntentService expects every enqueue for a given class to use the same job id, so
        // JOB_ID must stay fixed.
        JobIntentService.enqueueWork(context, ReminderService_O.class, JOB_ID, work);
    }

    /**
     * Handles incoming {@link Intent}s.
     *
     * @param intent The Intent to handle
     */
    @Override
    protected void onHandleWork(Intent intent) {

        AppLog.logDebugWithTag("kaaaaaaaaaaaa", "onHandleWork");
        try {
            // The row id is narrowed to int for the request code and notification id; unlike the
            // pre-O service, the outer catch here takes any Exception, so a missing bundle ends
            // the work with only a log entry.
            int c = (int) intent.getExtras().getLong("row_id");
            sharedPreferences = AppHelper.getPreferences(this);


            notificationTime = sharedPreferences.getString("notification_time", "");

            sdf1 = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            Date date4 = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            // Round-tripping the current time through the "HH:mm:ss" format puts it on the same
            // base day as "22:00:00", so the two can be compared by millis.
            String time2 = sdf1.format(date4);
            String carrentdateTime = sdf.format(date4);
            // The day key uses the "dd-MM-yyyy" pattern and is read from "SpDailyNotifi", where it
            // is written. The reminder is skipped when that key is true or when ka.resumed is
            // non-null.
            if (!getSharedPreferences("SpDailyNotifi", MODE_PRIVATE).getBoolean(carrentdateTime, false)&&ka.resumed==null) {
                try {
                    Date startTime = sdf1.parse("22:00:00");
                    Date endTime = sdf1.parse(time2);
                    Intent intent2;
                    String statu="hayir";
                    // Notify only between 21:50 and 23:59
                    if (subtractWindowStart(startTime).getTime()<endTime.getTime()&&endTime.getTime()<addWindowEnd(startTime).getTime()){
                        intent2=new Intent(this, SplashAct.class);
                        intent2.putExtra("android.intent.extra.SUBJECT", "");
                        intent2.putExtra("android.intent.extra.TEXT", "");
                        // "ReminderO" tells SplashAct that this path launched it, unlike
                        // "Reminder" from the pre-O service.
                        intent2.putExtra("testt", "ReminderO");

                        // FLAG_IMMUTABLE is required from S on, where every PendingIntent must
                        // state its mutability.
                        int flag=PendingIntent.FLAG_UPDATE_CURRENT;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            flag= PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
                        }
                        // Request code c keeps PendingIntents for different row ids apart; one
                        // with the same code has its extras replaced.
                        PendingIntent pendingIntent = PendingIntent.getActivity(this, c, intent2, flag);

                        // Get the NotificationManager system service
                        this.notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationChannels.create();
                            // Create a notification channel
                            NotificationChannel notificationChannel = ChannelFactory.createChannel(
                                    "NotifiServiceChannel", "Notificationn", NotificationManager.IMPORTANCE_HIGH);
                            // The id "NotifiServiceChannel" must match the builder's channel id,
                            // or the notification is not shown on O and later.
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
                        // Posting again under the same id c replaces the previous notification for
                        // that row.
                        this.notificationManager.notify(c, this.notification);

                        // Recording today's key makes every later run today, from either service,
                        // skip posting.
                        SharedPreferences.Editor editor = getSharedPreferences("SpDailyNotifi", MODE_PRIVATE).edit();
                        editor.putBoolean(carrentdateTime, true);
                        editor.apply();

                        statu="evet";
                    }
                    AppLog.logDebugWithTag("kaaaaaaaaaaaa", statu);
                    statu="uygulama calismiyor";
                    AppLog.logDebugWithTag("kaaaaaaaaaaaa", statu);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLog.logDebugWithTag("kaaaaaaaaaaaa", "Hata2 : "+e.getMessage());
                }
            }else{
                AppLog.logDebugWithTag("kaaaaaaaaaaaa", "uygulama calisiyor");
            }
            // This runs whether or not a notification was posted, so the alarm chain continues.
            if (!notificationTime.isEmpty()){
                try{
                    // This local shadows the field; this.notificationTime holds the stored string.
                    Date notificationTime = sdf1.parse(this.notificationTime);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    // Stepping one day ahead before setting the clock fields means the new alarm
                    // always falls tomorrow at the stored time.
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
                // This flag is set on every handled job, whatever happened above.
                AppHelper.getPreferences(this).edit().putBoolean("isNotifiActive", true).apply();
                AppLog.logDebug("ReminderServices_o - isNotificationPerm");
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } catch (Exception e3) {
            e3.printStackTrace();
            AppLog.logDebugWithTag("kaaaaaaaaaaaa", "Hata3 : "+e3.getMessage());
        }
    }

    /**
     * Applied to 22:00:00, this gives the exclusive lower bound 21:50:00.
     */
    private Date subtractWindowStart(Date endTime) {
        return new Date(endTime.getTime() - TimeUnit.MINUTES.toMillis(10));
    }

    /**
     * Applied to 22:00:00, this gives the exclusive upper bound 23:59:00.
     */
    private Date addWindowEnd(Date endTime) {
        return new Date(endTime.getTime() + TimeUnit.MINUTES.toMillis(119));
    }

    @Override
    public boolean onStopCurrentWork() {
        AppLog.logDebugWithTag("kaaaaaaaaaaaa", "onStopCurrentWork");
        // Keeps JobIntentService's default answer, which asks for the interrupted work to be
        // rescheduled.
        return super.onStopCurrentWork();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.logDebugWithTag("kaaaaaaaaaaaa", "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.logDebugWithTag("kaaaaaaaaaaaa", "onDestroy");
    }

}
