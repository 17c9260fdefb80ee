/*
 * Hosts the home screen: it takes profile values from the launching intent, passes them to a
 * CountdownFragment, and runs banner and interstitial ads, push-token registration, a daily alarm
 * and a chain of one-off prompts. onCreate stores this activity in the static appContext and
 * prefs. The static helpers startWithAd, loadInterstitial, finishActivity and showPromoDialog
 * depend on those fields, so they work only after an instance has been created. Ad display depends
 * on the static premium flag, which is set from AppHelper.isAdmin. Token registration runs
 * getToken, then onTokenReceived, registerFcmToken, and finally saveFcmToken when the server
 * reports success.
 */
package com.lannetec.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.tasks.Task;

import app.game.GameHelper;

import app.countdown.CountdownFragment;

import app.notes.NoteDatabase;

import com.google.firebase.messaging.FirebaseMessaging;
import com.lannetec.sfksyr.Mai;
import com.lannetec.sfksyr.anonim.AnonimActivity;
import com.lannetec.sfksyr.unit.PremiumAct;

import app.ui.AppHelper;
import app.ui.DebouncedClickListener;
import app.ui.DialogHelper;
import app.ui.AppLog;
import app.ui.MainMenuFragment;
import app.ui.ServerUrls;
import app.ui.SocialDialogs;
import app.ui.UiHelper;
import app.ui.WindowInsetsHelper;
import app.ui.WindowSizeHelper;
import app.ui.StatusBarHelper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import alarm.AlarmScheduler;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class ka extends AppCompatActivity {

    AdView adView;
    NoteDatabase nativeAd;
    FrameLayout adContainer;
    boolean notificationsEnabled;

    String fullName;
    String serviceLocation;
    String homeTown;

    /**
     * Both stay 0 when the launching intent has no extras, and are passed to the fragment
     * unchanged.
     */
    long startMillis = 0;
    long dischargeMillis = 0;
    boolean darkMode;

    /**
     * Set by the first back press at the root and cleared by resetBackPress 2000 ms later; a
     * second press inside that window exits.
     */
    private boolean backPressed = false;

    LinearLayout mainLayout;
    LinearLayout menuButton;
    LinearLayout anonymousButton;
    LinearLayout optionsButton;

    /**
     * These three are static so static helpers can reach the home activity; every onCreate
     * overwrites them, so they point at the most recently created instance.
     */
    public static InterstitialAd interstitialAd;
    public static Context appContext;
    public static SharedPreferences prefs;

    String notificationTime;
    boolean sequenceHome;
    boolean migrated;
    /**
     * Static, but reassigned from the "first" preference on each onCreate.
     */
    static boolean firstLaunch;
    int openCount;

    /**
     * Null when paused or destroyed, true after onResume; nothing else is stored in it.
     */
    public static Boolean resumed;
    /**
     * Set to true after an interstitial is shown. The next startWithAd call skips the ad and
     * resets it to false, and onCreate and onDestroy also reset it.
     */
    public static Boolean adShowing = false;
    public static boolean foreground;
    public static boolean alive;
    /**
     * When true, banner loading and interstitial display are skipped; onCreate sets it before any
     * ad work starts.
     */
    public static boolean premium = false;

    public static String androidId;
    int savedCount;
    /**
     * Only the notification-permission sheet is posted on this Handler, so onDestroy cancels just
     * that prompt; the other delayed posts use new Handlers.
     */
    private final Handler promptHandler = new Handler();

    /**
     * Callback for the confirm dialog from showRatingDialog; PremiumAct opens only on a positive
     * answer.
     */
    private void openPremiumIfConfirmed(boolean confirmed) {
        if (confirmed) {
            Intent intent = new Intent(this, PremiumAct.class);
            startActivity(intent);
        }
    }

    private void showRatingDialog() {
        AppHelper.showConfirmDialog(this, this::openPremiumIfConfirmed).show();
    }

    /**
     * Static because it runs from a delayed post through appContext; any exception is printed and
     * swallowed so the post cannot crash the activity.
     */
    private static void showPromoDialog() {
        try {
            DialogHelper.showMessage(appContext, appContext.getResources().getString(R.string.pr_promo));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new AdView sized by WindowSizeHelper and puts it into adContainer only when
     * onAdLoaded fires. On failure or close, the view is destroyed, adView is set to null, and a
     * fallback view that opens PremiumAct takes its place. With adView null, onResume loads a new
     * banner for non-premium users.
     */
    private void loadBannerAd(Context context) {
        try {
            adView = new AdView(context);
            adView.setAdUnitId(context.getResources().getString(R.string.ad_banner_id));
            adView.setAdSize(WindowSizeHelper.buildWindowSize(context));

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) adContainer.getLayoutParams();
            // Adds a 5 dp bottom margin only when the navigation bar height is non-zero;
            // gesture-only screens keep the container flush.
            params.bottomMargin = (UiHelper.navigationBarHeight(context) == 0) ? 0 : UiHelper.dpToPx(context, 5);
            adContainer.setLayoutParams(params);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
            // Inflated up front so either failure path can show it without inflating inside the
            // callback.
            View fallbackView = inflater.inflate(R.layout.ad_fallback_view, null);
            fallbackView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    Intent intent = new Intent(context, PremiumAct.class);
                    startActivity(intent);
                }
            });

            adView.loadAd(WindowSizeHelper.defaultConfig());
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Nulling adView after destroy is what makes onResume's null check request a
                    // fresh banner.
                    if (adView != null) adView.destroy();
                    adView = null;
                    adContainer.removeAllViews();
                    adContainer.addView(fallbackView);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    if (adView != null) adView.destroy();
                    adView = null;
                    adContainer.removeAllViews();
                    adContainer.addView(fallbackView);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Clearing first removes a fallback view or an earlier ad, so the container
                    // holds one child.
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Shows the loaded interstitial on every other call before starting the intent.
    public static void startWithAd(final Context context, final Intent intent) {
        // Checked in order: for premium users, when the previous call showed an ad, or when no
        // interstitial is loaded, the intent starts at once. Otherwise the ad is shown on
        // appContext, and the intent starts from the dismiss or failed-to-show callback. Example:
        // with an ad loaded and adShowing false, the first call shows the ad, the second launches
        // directly, and the third shows again if a new ad has loaded.
        try {
            if (!premium) {
                if (!adShowing) {
                    if (interstitialAd != null) {
                        FullScreenContentCallback callback = new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                AppLog.logDebugWithTag("kaaaaaaaaaaaa", "The ad failed to show.");
                                if (intent != null && context != null) context.startActivity(intent);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Audio is muted while the ad is on screen and unmuted when it is
                                // dismissed; a failed show leaves audio as it was.
                                UiHelper.muteAudio(appContext);
                                AppLog.logDebugWithTag("kaaaaaaaaaaaa", "The ad was shown.");
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                UiHelper.unmuteAudio(appContext);
                                AppLog.logDebugWithTag("kaaaaaaaaaaaa", "The ad was dismissed.");
                                if (intent != null && context != null) context.startActivity(intent);
                            }
                        };
                        interstitialAd.setFullScreenContentCallback(callback);
                        // show needs an Activity, so appContext is cast; this relies on onCreate
                        // having stored a ka instance.
                        interstitialAd.show((Activity) appContext);
                        adShowing = true;
                    } else {
                        if (intent != null && context != null) context.startActivity(intent);
                    }
                    // Requests a new interstitial on every non-skipped, non-premium call,
                    // including calls that found none loaded.
                    loadInterstitial();
                } else {
                    adShowing = false;
                    if (intent != null && context != null) context.startActivity(intent);
                }
            } else {
                if (intent != null && context != null) context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception still starts the intent, so navigation continues when the ad code
            // throws.
            if (intent != null && context != null) context.startActivity(intent);
        }
    }

    /**
     * Replaces the static interstitialAd when a load succeeds; the callback overrides no failure
     * method, so a failed load leaves the field as it was.
     */
    private static void loadInterstitial() {
        InterstitialAdLoadCallback adLoadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                super.onAdLoaded(ad);
                interstitialAd = ad;
            }
        };
        String adUnitId = appContext.getResources().getString(R.string.ad_interstitial_id);
        InterstitialAd.load(appContext, adUnitId, WindowSizeHelper.defaultConfig(), adLoadCallback);
    }

    /**
     * The consent check runs only with a network connection; GameHelper passes its result to
     * showBanner.
     */
    private void requestConsent(Context context) {
        if (AppHelper.isNetworkAvailable(context)) {
            GameHelper.checkConsent(context, this::showBanner);
        }
    }

    /**
     * Lets other screens close the home activity through the static appContext; a null or
     * non-Activity value raises an exception that is printed and ignored.
     */
    public static void finishActivity() {
        try {
            ((Activity) appContext).finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method 1 is Volley's POST. The token, the "fcm_save" action and a market value are sent as
     * form fields, together with the device fields from RequestManager.
     */
    private void registerFcmToken(String str) {
        Request request = new StringRequest(
                1,
                ServerUrls.getControlUrl(),
                response -> saveFcmToken(str, (String) response),
                error -> logRequestError(error)) {
            @Override
            protected Map getParams() {
                Map params = new HashMap();
                params.put("islem", "fcm_save");
                params.put("fcmid", str);
                params.put("market", "playstore");
                params.putAll(RequestManager.getInstance().buildDeviceParams());
                return params;
            }
        };

        // 50000 ms initial timeout, one retry, and a backoff multiplier of 1, so the retry keeps
        // the same timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1));
        RequestManager.getInstance().addToQueue(request, "req_fcmid");
    }

    /**
     * Picks a time only when none is stored, so the slot stays fixed across launches. nextInt(11)
     * gives an index from 0 to 10; for example, 3 selects "22:30:00". The alarm block in onCreate
     * reads notificationTime before this runs, so a newly picked time is first used on a later
     * launch.
     */
    private void scheduleNotificationTime() {
        try {
            if (notificationTime.isEmpty()) {
                String[] times = {
                        "22:00:00", "22:10:00", "22:20:00", "22:30:00", "22:40:00", "22:50:00",
                        "23:00:00", "23:10:00", "23:20:00", "23:30:00", "23:40:00", "23:50:00"
                };
                int index = new Random().nextInt(11);
                AppLog.logDebugWithTag("kaaaaaaaaaaaa", index + " : " + times[index]);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("notification_time", times[index]);
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logDebugWithTag("kaaaaaaaaaaaa", "Hata : " + e.getMessage());
        }
    }

    /**
     * Consent callback: only a true result makes the container visible and loads a banner.
     */
    private void showBanner(boolean shouldShow) {
        if (shouldShow) {
            adContainer.setVisibility(View.VISIBLE);
            loadBannerAd(appContext);
        }
    }

    private static void logSubscription(Task task) {
        AppLog.logDebugWithTag("kaaaaaaaaaaaa", task.isSuccessful() ? "Abone olundu" : "Abone olunmadı");
    }

    /**
     * Any non-zero "status" in the JSON reply counts as success. The token and the saved flag are
     * then stored, so onCreate skips registration on later launches, and the device subscribes to
     * the "appsSub" topic. A reply that is not JSON or has no status is only logged, and the flag
     * stays false, so registration runs again on the next launch.
     */
    private void saveFcmToken(String token, String response) {
        try {
            if (new JSONObject(response).getInt("status") != 0) {
                AppLog.logDebugWithTag("kaaaaaaaaaaaa", "basarili");
                SharedPreferences sharedPreferences = AppHelper.getPreferences(this);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("FCMid_v3", token);
                editor.putBoolean("FCM2save_v3", true);
                editor.apply();
                FirebaseMessaging.getInstance().subscribeToTopic("appsSub").addOnCompleteListener(task -> logSubscription(task));
            } else {
                AppLog.logDebugWithTag("kaaaaaaaaaaaa", "hata olustu");
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
            AppLog.logDebugWithTag("kaaaaaaaaaaaa", "hata olustu" + jsonException.getMessage());
        }
    }

    private static void logRequestError(VolleyError requestError) {
        AppLog.logDebugWithTag("kaaaaaaaaaaaa", "baglanti sorunu " + requestError.getMessage());
    }

    private void resetBackPress() {
        backPressed = false;
    }

    private void showWelcomeToast(String name) {
        AppHelper.showInfoMessage(appContext, getResources().getString(R.string.welcome_user) + "  " + name);
    }

    private void startConsent() {
        requestConsent(appContext);
    }

    /**
     * A failed task stops here; a null token is logged, and any other token is sent to the server.
     */
    private void onTokenReceived(Task<String> task) {
        if (!task.isSuccessful()) {
            AppLog.logDebugWithTag("kaaaaaaaaaaaa", "Hata kayıt edilemedi");
            return;
        }

        String token = task.getResult();
        if (token != null) {
            AppLog.logDebugWithTag("kaaaaaaaaaaaa", "TOKEN : " + token);
            registerFcmToken(token);
        } else {
            AppLog.logDebugWithTag("kaaaaaaaaaaaa", "Fetching FCM registration token failed ");
        }
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (backPressed) {
                finish();
                super.onBackPressed();
            } else {
                backPressed = true;
                AppHelper.showAlertMessage(appContext, getResources().getString(R.string.back_press));
                new Handler().postDelayed(this::resetBackPress, 2000);
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Single-button sheet at half the screen height, with an empty second label and no callback.
     * Exceptions are swallowed because it runs from a delayed post.
     */
    private void showFeedbackDialog() {
        try {
            SocialDialogs.showMessageSheet(
                    appContext,
                    getResources().getString(R.string.new_feature_txt),
                    darkMode ? R.color.bg_color_edittexfirst_dark : R.color.bg_color_edittexfirst_light,
                    getResources().getString(R.string.ok),
                    "",
                    (int) (UiHelper.screenHeight(appContext) / 2f),
                    null
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepting the sheet requests the notification permission; declining does nothing.
     */
    private void rateIfAccepted(boolean accepted) {
        if (accepted) {
            UiHelper.requestNotificationPermission(this);
        }

    }

    /**
     * Sheet height is the screen height divided by 3.3; for example, a 2000 px screen gives 606 px
     * after the int cast.
     */
    private void showRateDialog() {
        SocialDialogs.showMessageSheet(
                appContext,
                getResources().getString(R.string.rate_impress_txt),
                R.color.rate_sheet_color,
                getResources().getString(R.string.rate_me),
                getResources().getString(R.string.no_thanks),
                (int) (UiHelper.screenHeight(appContext) / 3.3f),
                this::rateIfAccepted
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Theme and window flags go in before super.onCreate and setContentView so the layout
        // inflates with the right style.
        darkMode = AppHelper.isDarkMode(this);
        setTheme(darkMode ? R.style.AppThemeDark : R.style.AppThemeLight);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acti_home);
        // Publishing this instance and resetting the static flags first lets the static helpers
        // and ad callbacks act on this activity.
        appContext = this;
        adShowing = false;
        alive = true;
        foreground = true;

        WindowInsetsHelper.applyBottomInsetPadding(this, R.id.rootHome);
        StatusBarHelper.setStatusBarColor(this, Color.parseColor("#0F000000"), !darkMode);
        StatusBarHelper.setNavigationBarColor(this, darkMode ? getResources().getColor(R.color.bg_color_edittex_dark) : getResources().getColor(R.color.bg_color_edittex_light), !darkMode);

        // premium has to be set here, before the ad and prompt logic further down reads it.
        premium = AppHelper.isAdmin(appContext);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            serviceLocation = extras.getString("askerlikyeri");
            fullName = extras.getString("adsoyad");
            startMillis = extras.getLong("suluslong", 0);
            dischargeMillis = extras.getLong("terhislong", 0);
            homeTown = extras.getString("memleket");

        }
        prefs = AppHelper.getPreferences(appContext);

        savedCount = prefs.getInt("kntr", 0);
        notificationsEnabled = prefs.getBoolean("Notifi", false);
        sequenceHome = prefs.getBoolean("sequence_home", false);
        migrated = prefs.getBoolean("version3.25.10", false);
        notificationTime = prefs.getString("notification_time", "");
        firstLaunch = prefs.getBoolean("first", true);

        openCount = prefs.getInt("open_count", 0);
        // When "safakbildirim" has never been written, AppHelper supplies the default.
        boolean notifyEnabled = prefs.getBoolean("safakbildirim", AppHelper.isSafakNotificationEnabled(appContext));
        androidId = AppHelper.getAndroidId(appContext);

        // Nothing is scheduled when today's key in SpDailyNotifi is already true or no time is
        // stored. The Calendar keeps today's date with the stored hour, minute and second; for
        // example, "22:30:00" becomes today at 22:30:00. The alarm with the same fixed id is
        // cancelled first so only one stays scheduled.
        if (notifyEnabled) {
            SharedPreferences dailyNotifyPrefs = getSharedPreferences("SpDailyNotifi", MODE_PRIVATE);
            String todayDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
            if (!dailyNotifyPrefs.getBoolean(todayDate, false) && !notificationTime.isEmpty()) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                    Date selectedTime = sdf.parse(notificationTime);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    calendar.set(Calendar.HOUR_OF_DAY, selectedTime.getHours());
                    calendar.set(Calendar.MINUTE, selectedTime.getMinutes());
                    calendar.set(Calendar.SECOND, selectedTime.getSeconds());


                    new AlarmScheduler(ka.this).cancelAlarm(Long.valueOf("222"));
                    new AlarmScheduler(ka.this).scheduleAlarm(Long.valueOf("222"), calendar);

                    AppLog.logDebugWithTag("kaaaaaaaaaaaa", "SAAT : " + selectedTime.getHours()+ " DAKİKA : "+ selectedTime.getMinutes() + " SANİYE : " + selectedTime.getSeconds());
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLog.logDebugWithTag("kaaaaaaaaaaaa", e.getMessage());
                }
            }
        }


        mainLayout = findViewById(R.id.mainLayout);
        optionsButton = findViewById(R.id.selectionsBtton);
        anonymousButton = findViewById(R.id.anonymButton);
        menuButton = findViewById(R.id.menuButton);
        adContainer = findViewById(R.id.adContainer);

        mainLayout.setBackgroundColor(darkMode ? getResources().getColor(R.color.bg_color_dark) : getResources().getColor(R.color.bg_color_light));

        // First visit to home: setting "Welcome" makes SplashAct route here next time, and after 3
        // s a greeting uses the stored name or "Asker".
        if (!prefs.getBoolean("Welcome", false)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("Welcome", true);
            editor.apply();
            String profileName = prefs.getString("adsoyad", "Asker");
            new Handler().postDelayed(() -> showWelcomeToast(profileName), 3000);
        }

        anonymousButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Intent intent;

                intent = new Intent(ka.this, AnonimActivity.class);

                try {
                    // startWithAd already catches its own errors; this catch is a second fallback
                    // that opens the screen without an ad.
                    startWithAd(appContext, intent);
                } catch (Exception e) {
                    appContext.startActivity(intent);
                }
            }
        });

        menuButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Intent intent = new Intent(ka.this, Mai.class);
                startActivity(intent);
            }
        });

        optionsButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Removes any sheet already tagged "n" before showing a new one so two menus do
                // not stack. The days-left value is clamped at zero.
                FragmentManager fragmentManager = getSupportFragmentManager();
                Fragment fragment = fragmentManager.findFragmentByTag("n");
                if (fragment != null) fragmentManager.beginTransaction().remove(fragment).commit();

                Bundle args = new Bundle();
                args.putInt("safak", Math.max(CountdownFragment.daysLeft, 0));
                args.putBoolean("ispremium", premium);
                MainMenuFragment menuFragment = new MainMenuFragment();
                menuFragment.setArguments(args);
                menuFragment.show(fragmentManager, "n");
            }
        });
        // fcmId is an empty string until a registration succeeds; the fragment receives it as
        // stored.
        String fcmId = prefs.getString("FCMid_v3", "");
        boolean fcmIdSaved = prefs.getBoolean("FCM2save_v3", false);

        Bundle args = new Bundle();
        args.putString("askerlikyeri", serviceLocation);
        args.putString("adsoyad", fullName);
        args.putLong("suluslong", startMillis);
        args.putLong("terhislong", dischargeMillis);
        args.putString("memleket", homeTown);
        args.putString("android_id", androidId);
        args.putInt("versionCode", AppHelper.getVersionCode(this));
        args.putBoolean("ispremium", premium);
        args.putString("fcmid", fcmId);
        args.putBoolean("isDarkMode", darkMode);

        CountdownFragment countdownFragment = new CountdownFragment();
        countdownFragment.setArguments(args);
        // appContext was set to this activity above, so this is this activity's own fragment
        // manager.
        FragmentManager fragmentManager = ((ka) ka.appContext).getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.frac_home, countdownFragment, "an").commit();

        // Loading starts here so startWithAd can find an interstitial on the first button press.
        loadInterstitial();
        if (!premium) {
            adContainer.setVisibility(View.VISIBLE);
            loadBannerAd(appContext);
        } else {
            adContainer.setVisibility(View.GONE);
        }

        // Only when premium is true: the consent check runs after 3 s, and through showBanner its
        // result can still show a banner.
        if (premium) {
            try {
                new Handler().postDelayed(this::startConsent, 3000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!fcmIdSaved) {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> onTokenReceived(task));
        }

        // The firstLaunch field keeps the value read earlier, so the prompt chain below still
        // treats this launch as the first.
        if (firstLaunch) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("first", false);
            editor.apply();
        }

        // At most one prompt per launch, checked in order: the migration notice, the notification
        // sheet during the first five opens, the premium dialog every tenth open for non-premium
        // users, then a promo every fourth open after the seventh when not rated. openCount is the
        // count before this launch; for example, 20 matches the premium branch and 12 matches the
        // promo.
        if (!migrated) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("version3.25.10", true);
            editor.apply();
            new Handler().postDelayed(() -> showFeedbackDialog(), 1500);
        } else if (!firstLaunch && openCount < 5 && UiHelper.isNotificationPermissionMissing(this)) {
            promptHandler.postDelayed(() -> showRateDialog(), 500);
        } else if (!firstLaunch && !premium && (openCount % 10) == 0) {
            try {
                new Handler().postDelayed(() -> showRatingDialog(), 5000);
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        } else if (!firstLaunch && openCount > 7 && (openCount % 4) == 0 && !AppHelper.isRated(appContext)) {
            new Handler().postDelayed(() -> showPromoDialog(), 5000);
        }

        AppLog.logDebug("Acilis sAYİSİS  : " + openCount);
        // Incremented and saved after the branches so they see the previous count.
        openCount++;
        prefs.edit().putInt("open_count", openCount).apply();
        // Runs last; the time it stores is only picked up by the alarm block on a later launch.
        scheduleNotificationTime();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending notification sheet, releases the held resources and clears the
        // static flags so static helpers see this instance as gone.
        promptHandler.removeCallbacksAndMessages(null);
        if (nativeAd != null) nativeAd.release();
        if (resumed != null) resumed = null;
        if (adView != null) adView.destroy();
        adShowing = false;
        alive = false;
    }

    @Override
    protected void onPause() {
        if (resumed != null) resumed = null;
        // Pauses the banner and marks the app as not in the foreground; resumed returns to null
        // until the next onResume.
        if (adView != null) adView.pause();
        foreground = false;
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 is handled as two results, read as audio and video; both granted shows a
        // confirmation, otherwise a denial message.
        if (requestCode == 0 && grantResults.length > 0) {
            boolean audioGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean videoGranted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
            if (audioGranted && videoGranted) {
                AppHelper.showInfoMessage(this, getResources().getString(R.string.camerarequest));
            } else {
                AppHelper.showAlertMessage(appContext, getResources().getString(R.string.permissions_denied));
            }
        }
    }

    @Override
    protected void onResume() {
        // A banner that was destroyed after a failure or close is loaded again here for
        // non-premium users; an existing one is just resumed.
        if (resumed == null) resumed = true;
        if (adView != null) adView.resume();
        else if (!premium) loadBannerAd(appContext);
        super.onResume();
    }

}
