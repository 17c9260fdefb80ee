/*
 * Sets up process-wide state when the app starts. It publishes the Application object as a static
 * singleton and registers two notification channels. Unless AppHelper reports an admin user, it
 * also starts the Mobile Ads SDK and constructs an AppOpenManager. Network requests go through
 * addToQueue into one Volley RequestQueue, which is created on first use and kept for the life of
 * the process. buildDeviceParams collects version, device and theme fields into a string map for
 * request bodies. getInstance returns null until onCreate has run.
 */
package com.lannetec.app;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.lannetec.sfksyr.unit.AppOpenManager;

import app.ui.AppHelper;
import app.ui.AppLog;

import java.util.HashMap;
import java.util.Map;

public class RequestManager extends Application {

    /**
     * Used as the request tag when addToQueue gets a null or empty tag, and as the prefix of the
     * debug log lines in buildDeviceParams.
     */
    public static final String TAG = "z";

    /**
     * Left null until the first getRequestQueue call, then reused for every later request.
     */
    private RequestQueue requestQueue;
    /**
     * Assigned in onCreate, so getInstance returns null for any caller that runs before the
     * Application is created.
     */
    private static RequestManager instance;
    /**
     * User-visible name of the quiet channel built in createSafakChannel.
     */
    String notificationChannelName = "Safak_Notification";

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that code reached from the channel setup or the ad start can already
        // call getInstance.
        instance = this;
        createSafakChannel();
        createServiceChannel();
        if (!AppHelper.isAdmin(instance)){
            // The completion callback is an empty method, so nothing waits on the SDK finishing
            // its start.
            MobileAds.initialize(RequestManager.this, RequestManager::onAdsInitialized);
            new AppOpenManager(this);}
    }

    private void createServiceChannel() {
        // NotificationChannel exists only from API 26; on older devices no channel is created and
        // none is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "NotifiServiceChannel";
            NotificationChannel serviceChannel = new NotificationChannel(CHANNEL_ID,
                    "Notificationn", NotificationManager.IMPORTANCE_DEFAULT);

            serviceChannel.enableVibration(true);
            serviceChannel.enableLights(true);
            serviceChannel.setLightColor(getResources().getColor(R.color.notification_light));
            serviceChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            serviceChannel.setBypassDnd(true);
            // setAllowBubbles exists only from API 29, so it gets its own nested check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                serviceChannel.setAllowBubbles(true);
            }

            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }
    }

    private void createSafakChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "SafNotifiServiceChannel";
            // IMPORTANCE_LOW together with the null sound and disabled vibration below makes this
            // channel silent.
            NotificationChannel serviceChannel = new NotificationChannel(CHANNEL_ID, notificationChannelName, NotificationManager.IMPORTANCE_LOW);

            serviceChannel.enableVibration(false);
            serviceChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            serviceChannel.setSound(null,null);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);

        }
    }

    /**
     * The lock only guards this read; the value is written once in onCreate.
     */
    public static synchronized RequestManager getInstance() {
        return instance;
    }

     private static void onAdsInitialized(InitializationStatus initializationStatus) {
    }


    /**
     * Each field has its own try block, so one failure only drops that key. For example, if
     * getAndroidId throws, the map still holds the other five entries and only a debug line is
     * logged.
     */
    public Map buildDeviceParams() {
        Map<String, String> params = new HashMap<>();

        try {
            params.put("versionCode", String.valueOf(AppHelper.getVersionCode(this)));
        } catch (Exception e) {
            AppLog.logDebug(TAG + " : " + e.getMessage());
        }

        try {
            // Puts the same version code a second time under a lowercase key, so the map carries
            // both spellings.
            params.put("versioncode", String.valueOf(AppHelper.getVersionCode(this)));
        } catch (Exception e) {
            AppLog.logDebug(TAG + " : " + e.getMessage());
        }

        try {
            params.put("versionName", String.valueOf(AppHelper.getVersionName(this)));
        } catch (Exception e) {
            AppLog.logDebug(TAG + " : " + e.getMessage());
        }

        try {
            params.put("deviceid", AppHelper.getAndroidId(this));
        } catch (Exception e) {
            AppLog.logDebug(TAG + " : " + e.getMessage());
        }

        try {
            params.put("sdkVersion", String.valueOf(Build.VERSION.SDK_INT));
        } catch (Exception e) {
            AppLog.logDebug(TAG + " : " + e.getMessage());
        }

        try {
            params.put("isdark", String.valueOf(AppHelper.isDarkMode(this)));
        } catch (Exception e) {
            AppLog.logDebug(TAG + " : " + e.getMessage());
        }

        return params;
    }

    public void addToQueue(Request<?> request, String tag) {
        // TextUtils.isEmpty treats null and "" the same, so every request gets a non-empty tag
        // that RequestQueue.cancelAll can match.
        request.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(request);
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Built from the application context, so the queue never holds a reference to an
            // Activity.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }
}
