/*
 * Loads and shows a full-screen app-open ad when the process comes to the foreground. The
 * constructor registers the object for activity callbacks, which keep currentActivity pointing at
 * the latest started or resumed activity. It also registers as a process lifecycle observer, whose
 * ON_START handler decides from a preference whether to show. At most one loaded ad is cached in
 * appOpenAd: showing it clears the cache and starts a new load once the ad is dismissed or fails
 * to show, and a show request with nothing cached triggers a load instead. loadAd and
 * showAdIfAvailable both rely on currentActivity being non-null.
 */
package com.lannetec.sfksyr.unit;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.lannetec.app.R;
import com.lannetec.app.RequestManager;
import com.lannetec.app.ka;

import app.ui.AppHelper;
import app.ui.AppLog;
import app.ui.UiHelper;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * The single cached ad, or null when none is loaded or the last one has been used.
     */
    private AppOpenAd appOpenAd = null;

    AppOpenAd.AppOpenAdLoadCallback loadCallback;

    private final RequestManager application;
    private Activity currentActivity;

    /**
     * Static, so the flag is shared by every instance and outlives any one manager; the
     * constructor resets it.
     */
    private static boolean isShowingAd = false;

    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Does nothing while an ad is cached. On success the callback stores the ad for the next show.
     * A failure is only logged, and no new load starts until the next show attempt.
     */
    public void loadAd() {
        if (isAdAvailable()) return;

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {

                    @Override
                    public void onAdLoaded(AppOpenAd appOpenAd) {
                        storeAd(appOpenAd);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        AppLog.logDebugWithTag("AppOpenManager", "ERROR : " + loadAdError.getMessage());
                    }

                    public void storeAd(AppOpenAd appOpenAd) {
                        AppOpenManager.this.appOpenAd = appOpenAd;
                    }
                };

        final AdRequest request = createAdRequest();

        // The ad unit id is read through currentActivity, so this throws if no activity is
        // tracked.
        AppOpenAd.load(
                application, currentActivity.getResources().getString(R.string.app_open_unit), request, 1, loadCallback);
    }

    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    public void showAdIfAvailable() {
        // When an ad is already on screen or none is cached, the else branch only calls loadAd,
        // which returns at once if an ad is cached.
        if (!isShowingAd && isAdAvailable()) {
            AppLog.logDebugWithTag("AppOpenManager", "Will show ad.");

            FullScreenContentCallback fullScreenCallback =
                    new FullScreenContentCallback() {

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            AppOpenManager.this.appOpenAd = null;
                            isShowingAd = false;
                            loadAd();
                            // Audio muted in onAdShowedFullScreenContent is restored here, after
                            // the replacement load has been requested.
                            UiHelper.unmuteAudio(currentActivity);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // isShowingAd is left alone here because it is only set once an ad has
                            // actually been shown.
                            AppOpenManager.this.appOpenAd = null;
                            loadAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Set here and cleared in onAdDismissedFullScreenContent(), so
                            // showAdIfAvailable() will not start a second show in between.
                            AppOpenManager.isShowingAd = true;
                            UiHelper.muteAudio(currentActivity);
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenCallback);
            appOpenAd.show(currentActivity);

        } else {
            AppLog.logDebugWithTag("AppOpenManager", "Can not show ad.");
            loadAd();
        }
    }

    /**
     * Registers for both callback sources on construction, so a manager tracks activities and
     * foreground events as soon as it is built.
     */
    public AppOpenManager(RequestManager application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        isShowingAd = false;
    }

    /**
     * Preference "op_ad": 1 shows only while ka.alive is true, and 2 always shows. Any
     * other value, including the default 0, neither shows nor loads. currentActivity must be set
     * before this runs.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        int adChoice = AppHelper.getPreferences(currentActivity.getApplicationContext()).getInt("op_ad", 0);
        if (adChoice == 1) {
            if (ka.alive)
                showAdIfAvailable();
            else
                return;

            // Reached only after a show attempt, since the not-alive case has already returned.
            AppLog.logDebugWithTag("AppOpenManager", "onStart-1");
        } else if (adChoice == 2) {
            showAdIfAvailable();
            AppLog.logDebugWithTag("AppOpenManager", "onStart-2");
        } else {
            return;
        }

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Both start and resume record the activity, so the one most recently brought forward is
        // the one used to load and show ads.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the tracked activity is destroyed; it is set again on the next start
        // or resume.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
    
}
