/*
 * Shows a month-by-month calendar in a swipeable pager, with the range's bounds taken from
 * AppHelper.formatSulusDate and AppHelper.formatTerhisDate. onCreate shows the progress bar and,
 * after one second, starts a CalendarLoadTask. That task builds the month grids with buildMonths
 * off the main thread, then showMonths binds them to the pager and draws one page-indicator dot
 * per month. currentMonthIndex is written by buildMonths and read by showMonths, so the pager
 * opens on the current month. The date button offers a reset that deletes the stored calendar
 * entries and reloads the pager. A banner ad, or a premium banner if the ad fails or closes, fills
 * the bottom container for non-admin users.
 */
package com.lannetec.sfksyr.twq.calenderitem;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.lannetec.app.R;
import com.lannetec.sfksyr.unit.PremiumAct;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import app.calendar.CalendarItem;
import app.calendar.CalendarPagerAdapter;
import app.calendar.DayGroup;
import app.notes.NoteDatabase;
import app.ui.AppHelper;
import app.ui.AppLog;
import app.ui.DebouncedClickListener;
import app.ui.SocialDialogs;
import app.ui.StatusBarHelper;
import app.ui.UiHelper;
import app.ui.WindowInsetsHelper;
import app.ui.WindowSizeHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CalenderActivity extends AppCompatActivity {



    LinearLayout headerLayout;


    ImageView backButton;

    TextView titleView;


    ImageView dateButton;

    TextView startDateView;
    TextView endDateView;
    TextView hintView;


    ViewPager viewPager;
    LinearLayout indicatorLayout;

    ProgressBar progressBar;

    AdView adView;
    FrameLayout adContainer;


    Context activityContext;
    /**
     * Index of the month group matching today's month; it stays 0 if no month in the range
     * matches.
     */
    int currentMonthIndex = 0;
    CalendarPagerAdapter adapter;
    TimeZone timeZone;

    /**
     * Read once in onCreate, before the theme is applied; it picks the theme, bar colours,
     * indicator tint and icon tint.
     */
    boolean isDarkTheme;
    ObjectAnimator hintAnimator;

    /**
     * Loaded from the "isAnimationVisible" preference, which defaults to true. It is cleared for
     * good the first time the user changes page while the hint is animating.
     */
    boolean isAnimationVisible;


    /**
     * Cancels any running animator first, so repeated loads never leave two animators moving the
     * same view. The hint slides between -70 and +70 px, 800 ms each way, reversing without end.
     */
    private void startHintAnimation() {
        if (hintAnimator != null)
            hintAnimator.cancel();
        hintAnimator = ObjectAnimator.ofFloat(hintView, "translationX", -70f, 70f);
        hintAnimator.setDuration(800);
        hintAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        hintAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        hintAnimator.start();
    }

    /**
     * Runs buildMonths on a background thread and binds the result on the main thread. execute
     * must be given the start date and then the end date, both as yyyy-MM-dd strings.
     */
    class CalendarLoadTask extends AsyncTask<String,Void,List<DayGroup>>{
        protected List<DayGroup> loadInBackground(String... args) {
            String start = args[0];
            String end = args[1];
            return buildMonths(start,end);
        }

        @Override
        protected List<DayGroup> doInBackground(String... strings) {
            return loadInBackground(strings);
        }

        @Override
        protected void onPostExecute(List<DayGroup> months){
            showMonths(months);
        }

        /**
         * For a null or empty list it only hides the progress bar, so after a reset the pager and
         * indicator stay hidden. Otherwise it makes a new adapter, shows the views, jumps to
         * currentMonthIndex without animation and rebuilds the dots.
         */
        protected void showMonths(List<DayGroup> months) {
            if (months != null && !months.isEmpty()) {



                adapter = new CalendarPagerAdapter(activityContext,months);

                indicatorLayout.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                viewPager.setAdapter(adapter);
                // İlk açıldığında mevcut ayı göster
                viewPager.setCurrentItem(currentMonthIndex, false);

                // Keeps up to six months on each side of the current page alive, so swiping does
                // not rebuild nearby month grids.
                viewPager.setOffscreenPageLimit(6);
                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float offset, int offsetPixels) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int position) {

                    }

                    // Only the dot at the selected index is fully opaque; the rest are dimmed to
                    // 0.3. This relies on the indicator having one child per adapter page.
                    @Override
                    public void onPageSelected(int position) {
                        try {
                            for (int i = 0; i < adapter.getCount(); ++i) {
                                if (position == i)
                                    indicatorLayout.getChildAt(i).setAlpha(1f);
                                else
                                    indicatorLayout.getChildAt(i).setAlpha(0.3f);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // The first page change after the hint has started stops it, hides it and
                        // saves the false flag, so the hint does not show on later openings.
                        if (hintAnimator != null) {
                            hintAnimator.cancel();
                            hintAnimator = null;
                            hintView.setVisibility(View.GONE);
                            AppHelper.getPreferences(activityContext).edit().putBoolean("isAnimationVisible",false).apply();
                            isAnimationVisible = false;
                        }
                    }
                });


                // Dots from an earlier load are removed so a reload after a reset does not double
                // them.
                indicatorLayout.removeAllViews();

                // Each dot is a 5 dp square with a 10 dp right margin, tinted by theme. Its
                // starting alpha marks currentMonthIndex, because onPageSelected is not called for
                // the first page set.
                final int len = UiHelper.dpToPx(activityContext, 5);
                for (int i = 0; i < months.size(); ++i) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(len, len);
                    lp.rightMargin = len * 2;
                    View indicator = new View(activityContext);
                    indicator.setBackground(getResources().getDrawable(R.drawable.indicator));
                    indicator.getBackground().setColorFilter(ContextCompat.getColor(activityContext,isDarkTheme ?R.color.lego4 : R.color.purple_500), PorterDuff.Mode.SRC_ATOP);
                    indicator.setLayoutParams(lp);
                    indicator.setAlpha(i == currentMonthIndex ? 1f : 0.3f);
                    indicatorLayout.addView(indicator);
                }

                if (isAnimationVisible){
                    hintView.setVisibility(View.VISIBLE);
                    triggerHintAnimation(CalenderActivity.this);
                }


                AppLog.logDebug("SIZE : "+months.size());

            }

            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
        }



        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (progressBar != null)
                progressBar.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Builds one DayGroup per calendar month from the month of start through the month of end,
     * both dates parsed in the Europe/Istanbul zone. A parse or other failure is caught, and
     * whatever months were built so far are returned, which may be none.
     */
    private List<DayGroup> buildMonths(String start, String end) {
        List<DayGroup> results = new ArrayList<>();
        try {
            TimeZone timeZone = TimeZone.getTimeZone("Europe/Istanbul");
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            dateFormat.setTimeZone(timeZone);

            Calendar startDate = Calendar.getInstance(timeZone);

            Calendar endDate = Calendar.getInstance(timeZone);

            Calendar today = Calendar.getInstance(timeZone);

            startDate.setTime(dateFormat.parse(start));

            endDate.setTime(dateFormat.parse(end));

            startDate.setFirstDayOfWeek(Calendar.MONDAY);

            endDate.setFirstDayOfWeek(Calendar.MONDAY);

            today.setFirstDayOfWeek(Calendar.MONDAY);

            // Başlangıçtan bitişe kadar her ay tek tek ilerler ve tam takvim ızgarası hazırlar.
            while (startDate.before(endDate) || startDate.equals(endDate) || (startDate.get(Calendar.YEAR) == endDate.get(Calendar.YEAR)
                    && startDate.get(Calendar.MONTH) == endDate.get(Calendar.MONTH))) {

                // The cursor is moved to the first of the month, so the weekday offset and the
                // month title both describe the month's first day.
                startDate.set(Calendar.DAY_OF_MONTH, 1);

                SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM yyyy", new Locale("tr", "TR"));

                monthFormat.setTimeZone(timeZone);
                String monthTitle = monthFormat.format(startDate.getTime());

                List<CalendarItem> groupItems = new ArrayList<>();

                // Hafta başlangıcını pazartesi kabul edecek şekilde başlangıç kaydırması yapılır.
                Calendar firstDay = (Calendar) startDate.clone();

                // Converts DAY_OF_WEEK, where Sunday is 1 and Saturday is 7, into Monday-based
                // blank cells. Monday gives (2+5)%7 = 0 blanks, Saturday gives (7+5)%7 = 5, and
                // Sunday gives (1+5)%7 = 6.
                int dayOfWeekOffset = (firstDay.get(Calendar.DAY_OF_WEEK) + 5) % 7; // adjust start


                int daysInMonth = firstDay.getActualMaximum(Calendar.DAY_OF_MONTH);
                // Blank items have an empty title and date and fill the grid cells before day 1.
                for (int i = 0; i < dayOfWeekOffset; i ++) {
                    CalendarItem dayItem = new CalendarItem();
                    dayItem.setTitle("");
                    dayItem.setDate("");
                    groupItems.add(dayItem);
                }


                for (int i = 1; i <= daysInMonth; ++i) {
                    firstDay.set(Calendar.DAY_OF_MONTH, i);

                    CalendarItem dayItem = new CalendarItem();
                    dayItem.setTitle(String.valueOf(i));

                    // Locale.US keeps the digits ASCII whatever the device locale, for example
                    // 2024-03-05 for the fifth of March 2024.
                    String dateString = String.format(Locale.US, "%04d-%02d-%02d", firstDay.get(Calendar.YEAR), firstDay.get(Calendar.MONTH) + 1, i);
                    dayItem.setDate(dateString);

                    groupItems.add(dayItem);
                }

                // Bugünün ayına denk gelen ayın sırası, açılışta gösterilmek üzere saklanır.
                if (firstDay.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                        && firstDay.get(Calendar.MONTH) == today.get(Calendar.MONTH)) {
                    // The index is read before this month's group is appended, so it equals this
                    // group's position in results.
                    currentMonthIndex = results.size();
                }

                DayGroup dayGroup = new DayGroup();
                dayGroup.setDate(monthTitle);
                dayGroup.setItems(groupItems);
                results.add(dayGroup);
                // Adding one month to a date already set to day 1 never overflows into the month
                // after next.
                startDate.add(Calendar.MONTH, 1);
            }
            return results;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * Formats both range bounds with the given pattern and starts a new load task; the pattern
     * must be yyyy-MM-dd to match what buildMonths parses.
     */
    private void loadCalendarData(SimpleDateFormat dateFormat) {

        String start = AppHelper.formatSulusDate(activityContext,dateFormat);

        String end = AppHelper.formatTerhisDate(activityContext,dateFormat);


        new CalendarLoadTask().execute(start,end);
    }

    /**
     * Creates the banner sized by WindowSizeHelper and inflates a premium banner as a fallback.
     * The listener puts the fallback in the container when the ad closes or fails to load, and the
     * ad view itself once it loads. Any exception while setting this up is caught and printed,
     * leaving the container as it is.
     */
    private void loadAd(Context context) {

        try {
            adView = new AdView(context);
            adView.setAdUnitId(context.getResources().getString(R.string.adSlotCalender));
            adView.setAdSize(WindowSizeHelper.buildWindowSize(context));

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) adContainer.getLayoutParams();
            // When the navigation bar height is 0, the container gets no bottom margin; otherwise
            // it gets a 5 dp gap.
            int padding = UiHelper.navigationBarHeight(context);
            if (padding == 0)
                lp.bottomMargin = 0;
            else
                lp.bottomMargin = UiHelper.dpToPx(context, 5);

            adContainer.setLayoutParams(lp);

            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View fallback = inflater.inflate(R.layout.include_premium_banner, null);
            fallback.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    Intent intentdua = new Intent(context, PremiumAct.class);
                    startActivity(intentdua);
                }
            });

            adView.loadAd(WindowSizeHelper.defaultConfig());
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    adContainer.removeAllViews();
                    adContainer.addView(fallback);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);

                    adContainer.removeAllViews();
                    adContainer.addView(fallback);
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
    protected void onCreate(Bundle savedInstanceState) {

        // Lets the layout draw behind the system bars. API 30 and newer use
        // setDecorFitsSystemWindows, and older versions use the layout-fullscreen UI flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        isDarkTheme = AppHelper.isDarkMode(this);
        // The theme must be set before super.onCreate and setContentView, so the inflated views
        // get the chosen theme.
        setTheme(isDarkTheme ? R.style.DarkTheme : R.style.LightTheme);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_calender);

        activityContext = this;

        WindowInsetsHelper.applyBottomInsetPadding(this, R.id.root);

        StatusBarHelper.setStatusBarColor(this, Color.parseColor("#0F000000"), !isDarkTheme);
        StatusBarHelper.setNavigationBarColor(this,isDarkTheme ? getResources().getColor(R.color.lego1) : getResources().getColor(R.color.lego0),!isDarkTheme);

        isAnimationVisible = AppHelper.getPreferences(activityContext).getBoolean("isAnimationVisible",true);


        headerLayout =  findViewById(R.id.headerLayout);

        backButton =  findViewById(R.id.backButton);

        titleView =  findViewById(R.id.titleView);

        dateButton = findViewById(R.id.dateButton);
        startDateView = findViewById(R.id.startDate);
        endDateView = findViewById(R.id.endDate);

        hintView = findViewById(R.id.hintView);

        viewPager =  findViewById(R.id.viewPager);
        indicatorLayout =  findViewById(R.id.indicator);
        progressBar = findViewById(R.id.progressBar);
        adContainer =  findViewById(R.id.adContainer);

        titleView.setText(getResources().getString(R.string.functionCalender));


        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                 onBackPressed();
            }
        });


        // The display formatter also uses the Istanbul zone, so the header dates agree with the
        // dates buildMonths parses.
        timeZone = TimeZone.getTimeZone("Europe/Istanbul");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd MMMM yyyy");

        dateFormat.setTimeZone(timeZone);
        dateFormat2.setTimeZone(timeZone);

        dateButton.setOnClickListener(new DebouncedClickListener() {
            private void reloadMonths(SimpleDateFormat dateFormat) {
                String start = AppHelper.formatSulusDate(activityContext,dateFormat);

                String end = AppHelper.formatTerhisDate(activityContext,dateFormat);

                new CalendarLoadTask().execute(start,end);
            }


            // Acts only when the picked option text equals the reset label. It clears all calendar
            // entries, hides the pager and indicator behind the progress bar, and reloads the
            // months after 500 ms.
            private void onResetConfirmed(SimpleDateFormat dateFormat, String selected) {
                if (selected.equals(activityContext.getResources().getString(R.string.functionReset))){

                    NoteDatabase noteDatabase = new NoteDatabase(activityContext);
                    noteDatabase.deleteAllCalendarEntries();

                    if (progressBar != null)
                        progressBar.setVisibility(View.VISIBLE);

                    indicatorLayout.setVisibility(View.GONE);
                    viewPager.setVisibility(View.GONE);


                    new Handler().postDelayed(() -> reloadMonths(dateFormat), 500);
                }

            }

            @Override
            public void onDebouncedClick(View v) {
                // Shows a sheet with a single reset option, a quarter of the screen tall, tinted
                // to match the theme.
                SocialDialogs.showOptionSheet(activityContext, activityContext.getResources().getString(R.string.selectOption),
                        isDarkTheme ? R.color.lego4 : R.color.purple_500, null, new String[]{activityContext.getResources().getString(R.string.functionReset)},UiHelper.screenHeight(activityContext)/4,
                        "", selected -> onResetConfirmed(dateFormat, selected));
            }
        });

        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
        // The first load starts one second after the progress bar is shown.
        new Handler().postDelayed(() -> loadCalendarData(dateFormat), 1000);

        startDateView.setText(AppHelper.formatSulusDate(activityContext,dateFormat2));

        endDateView.setText(AppHelper.formatTerhisDate(activityContext,dateFormat2));


        // Admin users get no ad container, and for them loadAd is never called.
        if (!AppHelper.isAdmin(activityContext)) {
            adContainer.setVisibility(View.VISIBLE);
            loadAd(activityContext);
        }
        else {
            adContainer.setVisibility(View.GONE);
        }

    }


    /**
     * The ad is destroyed first. The activity then sends a local "ACTION_DATA_UPDATED" broadcast
     * with isChange set to true to receivers of that action, and any failure in that step is only
     * printed.
     */
    @Override
    public void onDestroy() {
        if (adView != null)
            adView.destroy();


        try {
            Intent ist = new Intent("ACTION_DATA_UPDATED");
            ist.putExtra("isChange",true);
            LocalBroadcastManager.getInstance(activityContext).sendBroadcast(ist);
        }catch (Exception e){
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null)
            adView.pause();

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adView != null)
            adView.resume();

        // The back icon is tinted again on each resume with the theme's contrasting colour.
        if (backButton != null && backButton.getDrawable() != null){
            backButton.getDrawable().setColorFilter(ContextCompat.getColor(activityContext,isDarkTheme ? R.color.lego0 : R.color.lego1), android.graphics.PorterDuff.Mode.SRC_ATOP);
        }
    }

    private void triggerHintAnimation(CalenderActivity calenderActivity) {
        calenderActivity.startHintAnimation();
    }
}
