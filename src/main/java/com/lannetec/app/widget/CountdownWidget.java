/*
 * Drives a home-screen widget that counts down to a date stored in preferences, showing days,
 * hours and minutes, a per-day topic name and a cover image. onEnabled schedules a repeating alarm
 * that broadcasts buttonAction to this provider every minute. onReceive turns that broadcast, and
 * taps on the refresh button, into onUpdate for every widget id of the provider, and onDisabled
 * cancels the alarm with an equal PendingIntent. onUpdate rebuilds the views field from scratch on
 * each call and pushes it to all ids. The cover comes from the network, a user file or a bundled
 * drawable, chosen by the "kapakresmi" preference.
 */
package com.lannetec.app.widget;

import app.countdown.TextArrays;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.Html;
import android.widget.RemoteViews;

import com.lannetec.app.R;
import com.lannetec.app.SplashAct;
import com.squareup.picasso.Picasso;

import app.ui.AppHelper;
import app.ui.ServerUrls;
import app.ui.AppLog;
import app.ui.AppDataPaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class CountdownWidget extends AppWidgetProvider {

    /**
     * views is recreated at the start of every onUpdate; daysLeft is set there only when both
     * dates are stored.
     */
    int daysLeft;
    RemoteViews views;

    /**
     * Action shared by the minute alarm and the refresh button; onReceive matches on it to trigger
     * a refresh.
     */
    public static String buttonAction = "com.lannetec.sfksyr.WIDGET_BUTTON";


    /**
     * Decodes the file in two passes: the first reads only the dimensions, and the second decodes
     * with a power-of-two sample size so that images over 1000 px on a side are shrunk. Returns
     * null if the file vanishes between the two opens; a failure on the first open is thrown to
     * the caller.
     */
    private Bitmap loadBitmap(File imgFile) throws IOException
    {
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        FileInputStream is = new FileInputStream(imgFile);
        BitmapFactory.decodeStream(is, null, op);
        is.close();
        int scale = 1;
        if (op.outHeight > 1000 || op.outWidth > 1000) {
           // Example: a 2000 px side gives log(0.5)/log(0.4) ≈ 0.76, ceiling 1, scale 2. A 5000 px
           // side gives ≈ 1.76, ceiling 2, scale 4, so the decoder keeps every 4th pixel in each
           // direction.
           scale = (int) Math.pow(2, (int) Math.ceil(Math.log(1000/
                    (double) Math.max(op.outHeight, op.outWidth)) / Math.log(0.4)));
        }

        BitmapFactory.Options op2 = new BitmapFactory.Options();
        op2.inSampleSize = scale;
        Bitmap b = null;
        try {
            is = new FileInputStream(imgFile);
            b = BitmapFactory.decodeStream(is, null, op2);
            is.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return b;
    }

    /**
     * Request code 0 and the same explicit intent make every call for one action yield an equal
     * PendingIntent, which is what lets onDisabled cancel the alarm set by onEnabled.
     * FLAG_IMMUTABLE is added from API 31, where a mutability flag is required.
     */
    private PendingIntent buildButtonIntent(Context context, String action) {
        Intent intent = new Intent(context, getClass());
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, 0, intent, Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onEnabled(Context context) {
        AppLog.logDebugWithTag(getClass().getName(), "onEnabled");
        super.onEnabled(context);

        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device; the first broadcast fires at once and then every 60000 ms,
        // matching the minute resolution of the countdown text.
        manager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), 60000, buildButtonIntent(context, buttonAction));
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);

        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(buildButtonIntent(context, buttonAction));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass dispatches the standard widget broadcasts. Only the custom action is
        // handled here, and it refreshes every instance of this provider rather than the ids
        // carried by the intent.
        super.onReceive(context, intent);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), getClass().getName()));

        if(buttonAction.equals(intent.getAction())) {
            onUpdate(context, appWidgetManager, appWidgetIds);
        }

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        views = new RemoteViews(context.getPackageName(), R.layout.widget);

        SharedPreferences sharedPreferences = AppHelper.getPreferences(context);
        String kapakT = sharedPreferences.getString("kapakresmi", "1");
        // A stored value of 0 means the date is unset. The countdown target is theme_date, while
        // finish_date is only checked to be set.
        long theme_date = sharedPreferences.getLong("terhislong", 0);
        long finish_date = sharedPreferences.getLong("suluslong", 0);

        // Default image, so a branch below that sets no image still shows the wallpaper.
        views.setImageViewResource(R.id.wc, R.drawable.wallpaper);

        if (theme_date != 0 && finish_date != 0 ) {

            // Despite its name, restDays is a span in milliseconds. daysLeft is its whole-day
            // count truncated toward zero, so a target 3 hours in the past still gives daysLeft 0.
            long restDays = (theme_date - Calendar.getInstance().getTimeInMillis());
            daysLeft = (int) (restDays / (1000 * 60 * 60 * 24));

            if (restDays >= 0) {
                // Each unit is the remainder after the larger one. For 90,061,000 ms, toDays is 1,
                // toHours 25 minus 24 gives 01, and toMinutes 1501 minus 1500 gives 01; seconds
                // are dropped.
                views.setTextViewText(R.id.wt, Html.fromHtml(String.format("%02d", TimeUnit.MILLISECONDS.toDays(restDays)) + "<font color='#C61631'> G\u00fcn </font>" +
                        String.format("%02d", TimeUnit.MILLISECONDS.toHours(restDays) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(restDays)))
                        + "<font color='#C61631'> Saat </font>" +
                        String.format("%02d", TimeUnit.MILLISECONDS.toMinutes(restDays) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(restDays)))
                        + "<font color='#C61631'> Dakika </font>"));

            } else {
                views.setTextViewText(R.id.wt, context.getResources().getString(R.string.exam_has_started));
            }

            // Days 0 to 80 map to array indices 1 to 81, so the topic array must hold at least 82
            // entries; outside that range a fixed string is shown.
            if (daysLeft >= 0 && daysLeft < 81) {
                views.setTextViewText(R.id.wday, TextArrays.getAllTopicNames(context)[daysLeft + 1]);
            } else {
                views.setTextViewText(R.id.wday, context.getResources().getString(R.string.widget_d));
            }

            if (kapakT != null && kapakT.equals("1")) {
                if (daysLeft >= 0 && daysLeft < 81) {
                    // Picasso loads asynchronously and applies the image to the given widget ids
                    // itself, falling back to the wallpaper drawable on error. The image name
                    // comes from the descriptions array at the same index as the topic name.
                    Picasso.get()
                            .load(ServerUrls.getImageBaseUrl() + TextArrays.getTopicDescriptions(context)[daysLeft + 1] + ".jpg")
                            .resize(960, 540)
                            .error(R.drawable.wallpaper)
                            .into(views, R.id.wc, appWidgetIds);
                } else {
                    views.setImageViewResource(R.id.wc, R.drawable.wallpaper);
                }

            } else if (kapakT != null && kapakT.equals("2")) {
                File customCover = new File(AppDataPaths.getAppDataPath() + "//User//Cover//customcover.jpg");

                if (customCover.exists()) {
                    try {
                        // If loading throws, the wallpaper set before the branch stays as the
                        // image.
                        views.setImageViewBitmap(R.id.wc, loadBitmap(customCover));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Without a saved custom cover, the image area is made transparent rather than
                    // showing the wallpaper.
                    views.setImageViewResource(R.id.wc, R.drawable.transp);
                }
            } else {
                views.setImageViewResource(R.id.wc, R.drawable.wallpaper);
            }

            Intent numonIntent;
            numonIntent = new Intent(context, SplashAct.class);
            numonIntent.putExtra("testt", "m");
            numonIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // Tapping the cover opens SplashAct with the extra set above. The flags bring an
            // existing instance to the top and hand it the intent instead of stacking a new one.
            PendingIntent clickPendingIntent = PendingIntent.getActivity(context, 0, numonIntent, Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.wc, clickPendingIntent);

            // The refresh button sends the same broadcast as the alarm, so a tap refreshes at
            // once.
            views.setOnClickPendingIntent(R.id.refresh, buildButtonIntent(context, buttonAction));
            appWidgetManager.updateAppWidget(appWidgetIds, views);
        } else {
            // With either date unset, prompt texts replace the countdown and no click handlers are
            // attached.
            views.setTextViewText(R.id.wday, context.getResources().getString(R.string.dates_cant));
            views.setTextViewText(R.id.wt, context.getResources().getString(R.string.enterday_as));
            views.setImageViewResource(R.id.wc, R.drawable.wallpaper);
            appWidgetManager.updateAppWidget(appWidgetIds, views);
        }
    }
}
