/*
 * Hosts the settings screen: it chooses a light or dark theme before inflating its layout, adds
 * the preferences fragment once, pads the header under the status bar, and shows a banner ad
 * unless the user is an admin. The running instance is kept in the static activityContext, which
 * closeSetting() and the premium button handler use to finish it. The ad view follows the activity
 * lifecycle through onPause(), onResume() and onDestroy(). The premium button flips the stored
 * dark mode flag and, after a short delay, restarts from SplashAct so the new theme applies.
 */
package com.lannetec.sfksyr.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceFragmentCompat;

import com.lannetec.app.ka;
import com.lannetec.app.R;
import com.lannetec.app.SplashAct;
import com.lannetec.sfksyr.unit.PremiumAct;

import app.dialog.SettingsFragment;
import app.ui.AppHelper;
import app.ui.DebouncedClickListener;
import app.ui.StatusBarHelper;
import app.ui.UiHelper;
import app.ui.WindowInsetsHelper;
import app.ui.WindowSizeHelper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class Setting extends AppCompatActivity {
    /**
     * Assigned in onCreate(); closeSetting() casts it to Activity, so it may only be called after
     * a Setting has been created.
     */
    public static  Context activityContext;
    /**
     * Tag used both to add the preferences fragment and to look it up again, so a recreated
     * activity reuses the restored fragment.
     */
    public static String PREFERENCE_TAG ="preference_tag233";
    public static void closeSetting(){
        ((Activity)(activityContext)).finish();
    }

    LinearLayout header;

    ImageView backButton;

    TextView titleView;

    AdView adView;
    FrameLayout adContainer,premiumButton;

    /**
     * Read once in onCreate() before setTheme(); the theme toggle and the back button tint both
     * use this stored value, not a fresh read.
     */
    boolean isDarkTheme;


    /**
     * The container gets a child only from the ad listener: the fallback view on onAdClosed() or
     * onAdFailedToLoad(), the banner on onAdLoaded(). If setup throws, the exception is printed and
     * the container stays empty.
     */
    private void loadAd(Context context) {

        try {
            adView = new AdView(context);
            adView.setAdUnitId(context.getResources().getString(R.string.setting_banner_id));
            adView.setAdSize(WindowSizeHelper.buildWindowSize(context));
            LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)adContainer.getLayoutParams();
            // With no navigation bar the container sits flush at the bottom; otherwise it gets a 5
            // dp bottom margin.
            if(UiHelper.navigationBarHeight(context)==0){

                layoutParams.bottomMargin=0;
            }
            else{

                layoutParams.bottomMargin= UiHelper.dpToPx(context,5);
            }
            adContainer.setLayoutParams(layoutParams);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Shown instead of the banner when no ad is available; opens the premium screen
            View fallbackView=inflater.inflate(R.layout.error_unit_stat_layout,null);

            fallbackView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    Intent intent=new Intent(context, PremiumAct.class);
                    startActivity(intent);
                }
            });


            adView.loadAd(WindowSizeHelper.defaultConfig());
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    adContainer.removeAllViews();
                    adContainer.addView(fallbackView);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);

                    adContainer.removeAllViews();
                    adContainer.addView(fallbackView);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    adContainer.removeAllViews();
                    adContainer.addView(adView);

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {


        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {


        // From Android 11 (R) setDecorFitsSystemWindows(false) is used, before that the layout
        // flags; either way content draws behind the system bars, which is why insets and header
        // padding are applied by hand below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        isDarkTheme=AppHelper.isDarkMode(Setting.this);


        // setTheme() has to come before super.onCreate() and setContentView() for the chosen theme
        // to reach the inflated views.
        if(isDarkTheme){
            setTheme(R.style.Theme_StatusNavDark);}
        else{
            setTheme(R.style.Theme_StatusNavLight);}

        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);

        // Set after setContentView(), so the static reference points at this new instance for the
        // helpers and handlers below.
        activityContext =Setting.this;

        WindowInsetsHelper.applyBottomInsetPadding(Setting.this, R.id.setting_act_mainView);
        StatusBarHelper.setStatusBarColor(this, Color.parseColor("#0F000000"), !isDarkTheme);
        StatusBarHelper.setNavigationBarColor(this, isDarkTheme ? getResources().getColor(R.color.white) : getResources().getColor(R.color.black), !isDarkTheme);

        header = findViewById(R.id.setting_act_header);

        backButton = findViewById(R.id.settingAct_back_button);

        titleView = findViewById(R.id.setting_act_titleView);
        adContainer = findViewById(R.id.setting_act_ad_container);
        premiumButton = findViewById(R.id.setting_act_nav_premium_button);

        try {
            FragmentManager fragmentManager;
            fragmentManager = getSupportFragmentManager();
            PreferenceFragmentCompat fragment_preference_moodTags = (PreferenceFragmentCompat) fragmentManager.findFragmentByTag(PREFERENCE_TAG);
            // Only added when absent: after a configuration change the fragment manager restores
            // the fragment under the same tag, and adding again would stack a second copy.
            if(fragment_preference_moodTags==null) {
                fragmentManager.beginTransaction()
                        .add(R.id.setting_act_preferences_fragment_view, new SettingsFragment(), PREFERENCE_TAG)
                        .commit();
            }

        } catch (Exception e) {
            Log.d("Settingsss", e.getMessage());
        }

        // Top padding is 1.7 times the status bar height and bottom padding 1.5 times 10 dp; e.g.
        // a 63 px status bar and pVal of 30 px give padding 30, 107, 30, 45 once the int casts
        // truncate.
        int sHeight= UiHelper.statusBarHeight(activityContext);
        final int pVal=UiHelper.dpToPx(activityContext,10);
        if(header!=null){
            header.setPadding(pVal,(int)(sHeight*1.7f),pVal,(int)(pVal*1.5f));}


        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {

                finish();
            }
        });


        titleView.setText(getResources().getString(R.string.setting_title));




        // Switches the theme and restarts the app from the splash screen
        premiumButton.setOnClickListener(new DebouncedClickListener() {
           // Finishes the home screen (ka) and this one, then launches SplashAct so every screen is
           // rebuilt in the new theme.
           void navigateToSplash(){
               if(ka.appContext!=null){
                   ka.finishActivity();
               }
               if(activityContext!=null){

                   closeSetting();
               }
               Intent intent =new Intent(activityContext, SplashAct.class);
               startActivity(intent);
               ((AppCompatActivity)activityContext).finish();
           }
            @Override
            public void onDebouncedClick(View v) {

                // The new mode is stored first; the 300 ms delay then runs the restart through a
                // Handler on this thread's Looper.
                AppHelper.setDarkMode(activityContext,!isDarkTheme);

                new Handler().postDelayed(()->{
                    navigateToSplash();
                },300L);

            }
        });



        // For admins the container is hidden and loadAd() is never called, so adView stays null
        // and the lifecycle methods below skip it.
        if(!AppHelper.isAdmin(activityContext)){
            adContainer.setVisibility(View.VISIBLE);
            loadAd(activityContext);
        }
        else{
            adContainer.setVisibility(View.GONE);
        }


    }


    @Override
    public void onDestroy() {
        // adView is null when loading was skipped or AdView creation threw, so the null check
        // guards every lifecycle call.
        if (adView!=null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {

        if (adView!=null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adView!=null) {
            adView.resume();
        }

        // Reapplied on each resume, tinting the back icon black when isDarkTheme is true and white
        // otherwise.
        if(backButton!=null && backButton.getDrawable()!=null){
            backButton.getDrawable().setColorFilter(ContextCompat.getColor(activityContext,isDarkTheme ? R.color.black : R.color.white), PorterDuff.Mode.SRC_ATOP);
        }
    }

}
