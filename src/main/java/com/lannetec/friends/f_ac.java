/*
 * Shows the saved friends in a two-column grid backed by FriendsAdapter, with an add button, a
 * sort option sheet, a back button and, for non-admin users, a banner ad. Each onResume starts a
 * LoadFriendsTask. The task reads the friends from NoteDatabase off the main thread, then on the
 * main thread fills or refreshes the adapter and switches between the empty text and the countdown
 * footer. While the activity is resumed and the list is not empty, a main-thread ticker updates
 * the footer every second and starts a new load at the start of each minute; onPause and onDestroy
 * remove its callbacks. Tapping a card opens f_an with that friend's fields as extras.
 */
package com.lannetec.friends;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.Lifecycle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannetec.app.R;
import com.lannetec.sfksyr.f.f_mai2;
import com.lannetec.sfksyr.unit.PremiumAct;

import app.notes.NoteDatabase;
import app.ui.AppHelper;
import app.ui.DebouncedClickListener;
import app.ui.SocialDialogs;
import app.ui.StatusBarHelper;
import app.ui.UiHelper;
import app.ui.WindowInsetsHelper;
import app.ui.WindowSizeHelper;

import model.Friend;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.time.LocalTime;
import java.util.List;

public class f_ac extends AppCompatActivity {
    SharedPreferences prefs = null;
    CoordinatorLayout coordinatorLayout;
    LinearLayout headerLayout;
    RecyclerView friendsList;
    TextView emptyText;
    Context context;
    TextView titleText;
    TextView sortLabel;
    ImageView backIcon;
    Button actionButton;
    private FriendsAdapter adapter;
    GridLayoutManager layoutManager;
    Handler refreshHandler;
    boolean darkTheme;
    AdView adView;
    FrameLayout adContainer;
    /**
     * Value of the friends_order preference (1 or 2), read when the sort label is tapped.
     */
    int sort = 0;
    TextView countDownFooterText;
    ProgressBar circularProgressBarFooter;
    TextView footerText;
    /**
     * True until the first non-null load creates the adapter.
     */
    private boolean firstLoad = true;
    /**
     * Set in showResults: true only when the last load returned at least one friend. The footer
     * ticker starts only when it is true.
     */
    boolean hasData = false;



    /**
     * Returns the second of the current minute, 0 to 59. The footer shows 60 minus this, so at
     * 12:00:45 it reads 15, and a reload starts when the second reaches 0.
     */
    private int getTotalSecondsFooter() {
        LocalTime currentTime = LocalTime.now();
        int seconds = currentTime.getSecond();
        return seconds;
    }


    /**
     * Shows an information sheet in the warning color of the current theme. onCreate calls it only
     * while the freinds_activity flag is unset.
     */
    private void mesajAhttp() {

        String message = context.getResources().getString(R.string.arkadaslikminnet);
        String title = context.getResources().getString(R.string.arkadaslikhakkindabir);
        String button = "";
        int colorId = darkTheme ? R.color.warning_dark : R.color.warning_light;
         SocialDialogs.showMessageSheet(this, title, colorId, message, button, 0, null);
    }

    /**
     * Builds the banner and fills adContainer with either the banner or a premium promotion view.
     * A loaded ad shows the banner; a failed or closed ad shows the promotion view, which opens
     * PremiumAct when tapped. Any exception during setup is printed and the container is left as
     * it was.
     */
    private void gokme(Context context) {
        try {
            adView = new AdView(context);
            adView.setAdUnitId(context.getResources().getString(R.string.admob_banner));
            adView.setAdSize(WindowSizeHelper.buildWindowSize(context));
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) adContainer.getLayoutParams();
            // No bottom margin when the device reports a navigation bar height of zero; otherwise
            // 5 dp.
            if (UiHelper.navigationBarHeight(context) == 0)
                param.bottomMargin = 0;
            else
                param.bottomMargin = UiHelper.dpToPx(context, 5);
            adContainer.setLayoutParams(param);


            // Inflated without a parent, so the ad listener can add it to adContainer later.
            View myview = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.premiumreklam, null);
            myview.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    Intent myhak = new Intent(context, PremiumAct.class);
                    startActivity(myhak);
                }
            });

            adView.loadAd(WindowSizeHelper.defaultConfig());

            adView.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    adContainer.removeAllViews();
                    adContainer.addView(myview);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    adContainer.removeAllViews();
                    adContainer.addView(myview);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                }

            });

        } catch (Exception ex) {

            ex.printStackTrace();
        }

    }


    @Override
    public void onBackPressed() {

        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Lets content draw behind the system bars: on API 30 and up through
        // setDecorFitsSystemWindows, on older versions through layout flags. The header padding
        // and bottom inset below make room for the bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            getWindow().setDecorFitsSystemWindows(false);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        darkTheme = AppHelper.isDarkMode(this);
        // The theme is set before super.onCreate and setContentView so the inflated views take its
        // colors.
        int themeId = darkTheme ?R.style.AppThemeDarkSoundrecorder : R.style.AppThemeSoundrecorder;
        setTheme(themeId);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friendsact);

        context = this;

        // Pads R.id.friends_scroll by the bottom system inset, since the window no longer fits the
        // system bars.
        WindowInsetsHelper.applyBottomInsetPadding(this, R.id.friends_scroll);

        prefs = AppHelper.getPreferences(context);

        StatusBarHelper.setStatusBarColor(this, Color.parseColor("#0F000000"), !darkTheme);
        StatusBarHelper.setNavigationBarColor(this, darkTheme ? getResources().getColor(R.color.black) : getResources().getColor(R.color.white), !darkTheme);


        coordinatorLayout = findViewById(R.id.friendsMainView);


        friendsList = findViewById(R.id.friendsList);
        emptyText = findViewById(R.id.empty_list_text);
        actionButton = findViewById(R.id.add_friend_button);
        circularProgressBarFooter = findViewById(R.id.circularProgressBarFooter);
        countDownFooterText = findViewById(R.id.countDownFooterText);
        footerText = findViewById(R.id.listFooterText);

        adContainer = findViewById(R.id.adview);
        headerLayout = findViewById(R.id.header_layout);
        backIcon = findViewById(R.id.back_button);
        titleText = findViewById(R.id.title_text);
        sortLabel = findViewById(R.id.select_tabs);
        int statusbar = UiHelper.statusBarHeight(context);

        int dpsalt = UiHelper.dpToPx(context, 10);
        if (headerLayout != null)
            headerLayout.setPadding(dpsalt, (int) (statusbar * 1.7f), dpsalt, dpsalt);

        actionButton.setVisibility(View.VISIBLE);

        // Two columns, which the card widths and row margins in FriendsAdapter are built around.
        layoutManager = new GridLayoutManager(context, 2, RecyclerView.VERTICAL, false);
        friendsList.setLayoutManager(layoutManager);
        friendsList.setHasFixedSize(true);
        friendsList.setItemViewCacheSize(10);
        friendsList.setDrawingCacheEnabled(true);
        friendsList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        emptyText.setText(getResources().getString(R.string.boskayit));
        titleText.setText(getResources().getString(R.string.arkadas));
        backIcon.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                onBackPressed();
            }
        });


        sortLabel.setVisibility(View.VISIBLE);
        sortLabel.setText(getResources().getString(R.string.sirala));
        sortLabel.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Defaults to 1 when nothing is stored. sort − 1 indexes the two labels, so 1
                // preselects the name option and 2 the date option.
                sort = prefs.getInt("friends_order", 1);
                final String[] items = new String[]{
                        getResources().getString(R.string.ism),
                        getResources().getString(R.string.tarihi)
                };
                SocialDialogs.showOptionSheet(
                        context,
                        getResources().getString(R.string.sirala),
                        R.color.accent_dark,
                        null,
                        items,
                        0,
                        items[sort - 1],
                        selectedValue -> saveSortOrder(selectedValue)

        );

            }
            // Maps the chosen label back to 1 or 2 and saves it with apply; any other value leaves
            // the preference unchanged. onResume is then called directly to reload the list, which
            // also re-tints the back icon and resumes the ad.
            private void saveSortOrder(String selectedValue) {
                SharedPreferences.Editor prefsEditor = prefs.edit();
                if (getResources().getString(R.string.ism).equals(selectedValue)) {
                    prefsEditor.putInt("friends_order", 1).apply();

                } else if (getResources().getString(R.string.tarihi).equals(selectedValue)) {
                    prefsEditor.putInt("friends_order", 2).apply();

                }
                onResume();

            }
        });


        actionButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Intent intent = new Intent(context, f_mai2.class);
                context.startActivity(intent);
            }
        });



        // Admin users get no ad; everyone else sees the container and the banner setup.
        if (!AppHelper.isAdmin(context)) {
            adContainer.setVisibility(View.VISIBLE);
            gokme(context);
        } else {
            adContainer.setVisibility(View.GONE);
        }


        // The flag is saved before the sheet is posted 500 ms later, so the sheet is shown only
        // while the preference has not yet been set.
        if (!prefs.getBoolean("freinds_activity", false)) {
            SharedPreferences.Editor editing = prefs.edit();
            editing.putBoolean("freinds_activity", true);
            editing.apply();
            new Handler().postDelayed(this::mesajAhttp, 500);

        }

        circularProgressBarFooter.setProgressDrawable(getResources().getDrawable(darkTheme ? R.drawable.circular_progressbar_dark : R.drawable.circular_progressbar_light));


    }
    /**
     * Copies the tapped friend's fields into named extras for f_an. The list is the one captured
     * when the click listener was set, so position indexes the same data the adapter shows.
     */
    private void aslibabalar(List<Friend> veri, View view, int position) {
        Intent intent = new Intent(context, f_an.class);
        intent.putExtra("objectid", veri.get(position).getObjectId());
        intent.putExtra("askerlikyeri", veri.get(position).getPlaceName());
        intent.putExtra("adsoyad", veri.get(position).getFullName());
        intent.putExtra("memleket", veri.get(position).getHometown());
        intent.putExtra("hakkinda", veri.get(position).getAbout());
        intent.putExtra("suluslong", veri.get(position).getStartDate());
        intent.putExtra("terhislong", veri.get(position).getEndDate());
        intent.putExtra("base64_photo", veri.get(position).getPhotoBase64());
        startActivity(intent);
    }

    private class LoadFriendsTask extends AsyncTask {
        /**
         * Created with the activity as context. It is opened in doInBackground and closed at the
         * end of showResults on the main thread.
         */
        NoteDatabase dataSource = new NoteDatabase(context);

        @Override
        protected List doInBackground(Object[] objects) {
            dataSource.openDatabase();
            try {
                List values = dataSource.getFriends(context);
                return values;
            } catch (IllegalStateException ex) {
                return null;
            }
        }

        protected void showResults(final List values) {
            if (values != null) {
                // The first load creates the adapter and attaches it. Later loads reuse it through
                // setItems, so the grid is rebound in place.
                if (firstLoad) {
                    adapter = new FriendsAdapter(context, values);
                    friendsList.setAdapter(adapter);
                    firstLoad = false;


                } else {
                    if (adapter == null) {
                        adapter = new FriendsAdapter(context, values);
                        friendsList.setAdapter(adapter);
                        firstLoad = false;
                    } else adapter.setItems(values);

                }
                // The listener is replaced on every non-null load, so clicks look up the newest
                // list.
                adapter.setItemClickListener((v, pos) -> aslibabalar(values, v, pos));

            }
            hasData = false;
            // null shows a fixed error message, and an empty list shows R.string.boskayit; in both
            // cases the footer views are hidden.
            if (values == null || values.isEmpty()) {
                if (values == null)
                    emptyText.setText("Verileri almada hata oluştu.");
                else
                    emptyText.setText(getResources().getString(R.string.boskayit));
                emptyText.setVisibility(View.VISIBLE);
                countDownFooterText.setVisibility(View.GONE);
                circularProgressBarFooter.setVisibility(View.GONE);
                footerText.setVisibility(View.GONE);
            } else {
                emptyText.setVisibility(View.GONE);
                countDownFooterText.setVisibility(View.VISIBLE);
                circularProgressBarFooter.setVisibility(View.VISIBLE);
                footerText.setVisibility(View.VISIBLE);
                hasData = true;
            }
            // Removes any ticker from an earlier load before possibly starting a new one, so this
            // field drives at most one ticker at a time.
            if (refreshHandler != null) {
                refreshHandler.removeCallbacksAndMessages(null);
                refreshHandler = null;
            }
            // The ticker starts only when there is data and the activity is RESUMED. A load that
            // finishes after onPause starts none; the next onResume starts a new load anyway.
            if (hasData && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                refreshHandler = new Handler(Looper.getMainLooper());
                // ticks every second; reloads the list when a new minute starts
                Runnable refreshRunnable = new Runnable() {
                    @Override
                    public void run() {
                        int seconds = getTotalSecondsFooter();
                        // At second 0 a reload begins. When it finishes, its showResults cancels
                        // this ticker and starts a fresh one.
                        if (seconds == 0) {
                            new LoadFriendsTask().execute();
                        }
                        // For example, at second 20 both the countdown text and the progress value
                        // are 40.
                        countDownFooterText.setText(String.valueOf(60 - seconds));
                        circularProgressBarFooter.setProgress(60 - seconds);
                        refreshHandler.postDelayed(this, 1000);
                    }
                };
                refreshHandler.post(refreshRunnable);
            }
            dataSource.closeDatabase();
        }
        @Override
        protected void onPostExecute(Object o) {
            showResults((List) o);
        }
    }

    @Override
    public void onDestroy() {
        // Stops the ticker and releases the banner when the activity is torn down.
        super.onDestroy();
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }
        if (adView != null)
            adView.destroy();
    }

    @Override
    protected void onPause() {
        // Removes pending ticks so the footer stops and no reload fires while paused. The handler
        // object is kept, and the next load replaces it.
        super.onPause();
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }
        if (adView != null)
            adView.pause();
    }

    @Override
    public void onResume() {
        // Reloads on every return to this screen, so database changes made elsewhere show up. The
        // back icon is tinted white in dark theme and black otherwise.
        super.onResume();
        new LoadFriendsTask().execute();
        if (backIcon != null && backIcon.getDrawable() != null)
            backIcon.getDrawable().setColorFilter(ContextCompat.getColor(context, darkTheme ? R.color.white : R.color.black), PorterDuff.Mode.SRC_ATOP);

        if (adView != null)
            adView.resume();
    }

}
