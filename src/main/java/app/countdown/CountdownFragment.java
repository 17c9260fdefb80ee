/*
 * Shows a live countdown between a start and an end timestamp taken from the fragment arguments.
 * It uses two arc gauges for remaining and served days, two circular bars that tick seconds, a
 * cover image, and a list of cards fed by the server. onCreateView binds the views and runs
 * updateCountdown, which computes the day counts, animates the gauges, starts a one-second
 * CountDownTimer and stores a remaining-day figure under the "safak" preference. requestDailyLists
 * posts that figure with profile data through Volley, and parseResponse turns the JSON reply into
 * card views. The timer is cancelled in onPause and onDestroy and rebuilt by updateCountdown on
 * every resume after the first; skipNextResume enforces that order.
 */
package app.countdown;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.material.appbar.AppBarLayout;
import com.lannetec.sfksyr.Mai;
import com.lannetec.app.R;
import com.lannetec.app.RequestManager;
import com.lannetec.sfksyr.notificount.NotificationActivity;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import app.ui.AppDataPaths;
import app.ui.AppHelper;
import app.ui.AppLog;
import app.ui.DebouncedClickListener;
import app.ui.ServerUrls;
import app.ui.UiHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.feed.AnswerItem;
import app.feed.CardFactory;
import app.feed.Poll;

import nl.dionsegijn.konfetti.xml.KonfettiView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression covers the static View and Context fields below. Because premiumIcon and
 * appContext are static, each new instance overwrites the values the class holds.
 */
@SuppressLint("StaticFieldLeak")
public class CountdownFragment extends Fragment {

    /**
     * Arc gauge whose max is the whole span in days, plus any wait before the start, and whose
     * progress is the whole days still remaining.
     */
    ArcProgress daysProgress;
    /**
     * Arc gauge whose max is the whole span in days, plus any time past the end, and whose
     * progress is the whole days already served.
     */
    ArcProgress elapsedProgress;
    /**
     * Circular bar fed with the seconds part of the elapsed time on every tick; minutesLabel
     * follows its position.
     */
    ProgressBar minutesBar;
    /**
     * Circular bar fed with the seconds part of the remaining time on every tick; secondsLabel
     * follows its position.
     */
    ProgressBar secondsBar;
    /**
     * Shared status line for loading, connecting and error text; showMessage also turns it into a
     * tap-to-retry control.
     */
    TextView statusText;

    TextView nameText;
    TextView yearText;
    ImageView iconImage;
    ImageView notificationButton;
    private LinearLayout rankLayout;

    TextView locationText;
    TextView commandText;
    TextView classText;
    TextView startDateLabel;
    TextView startDateText;
    TextView timeText;
    TextView countdownText;

    TextView secondsLabel;
    TextView minutesLabel;


    /**
     * This view, dayCountText and dayLabel start hidden in bindViews and are revealed by
     * fadeInViews.
     */
    TextView nextLocationText;
    TextView dayCountText;
    TextView dayLabel;
    TextView hometownText;
    FrameLayout imageContainer;

    /**
     * Preferences holding "safak", "kapakresmi", "yil" and the profile keys; assigned in
     * onCreateView before anything reads it.
     */
    SharedPreferences prefs;
    Toolbar toolbar;

    /**
     * The single running timer. It is set to null whenever it is cancelled, so a tick that still
     * arrives afterwards does no work.
     */
    android.os.CountDownTimer countDownTimer;
    ImageView coverImage;
    ProgressBar loadingBar;
    /**
     * Static, so it points at the icon bound by the most recently created instance.
     */
    public static ImageView premiumIcon;

    /**
     * Cached screen width; the two layout params below size the cover at a 15:9 ratio of it.
     */
    public int screenWidth;
    public FrameLayout.LayoutParams imageLayoutParams;
    public AppBarLayout.LayoutParams bannerLayoutParams;

    /**
     * Epoch milliseconds from the arguments; a value of zero sends the user to Mai instead of
     * counting down.
     */
    long startTime = 0;
    long endTime = 0;
    /**
     * Full time left until endTime; used as the timer length and never cut down to a single day.
     */
    long totalRemainingMillis;
    /**
     * Starts as endTime minus now and is then reduced to the part that falls within the current
     * day.
     */
    long remainingMillis;
    /**
     * Milliseconds since startTime, advanced by 1000 on every tick so the elapsed readout moves
     * without rereading the clock.
     */
    long elapsedMillis;
    /**
     * Whole days remaining as computed by updateCountdown. It is read by the tick's day-change
     * check, updateDayLabels and loadCoverImage; being static, it is shared by every instance.
     */
    public static int daysLeft;
    Date now;

    String militaryLocation;
    String hometown;
    String fullName;
    String androidId;
    String fcmId;
    /**
     * Cover mode read from "kapakresmi": "1" loads a per-day image, "2" loads the user's file, and
     * anything else shows the placeholder.
     */
    String coverImageName;

    /**
     * Set to the hosting activity in onCreateView; the timer callbacks use it for resources and
     * preferences.
     */
    static Context appContext;

    boolean premium = false;
    boolean darkMode;
    /**
     * Time of the last list request that counted toward the ten-minute refresh gap checked in
     * onResume.
     */
    long lastRefreshTime = 0;
    /**
     * True until the first onResume, so the countdown set up in onCreateView is not rebuilt right
     * away.
     */
    boolean skipNextResume = true ;
    private KonfettiView confettiView = null ;
    /**
     * Holds the card views that parseResponse appends; requestDailyLists empties it before every
     * request.
     */
    LinearLayout itemsContainer;

    public CountdownFragment() {

    }

    /**
     * Thin wrapper so the delayed post below has a single call to make.
     */
    private void showResponse(Context context, String response) {
        parseResponse(context, response);
    }

    /**
     * Waits 1300 ms before parsing. Volley delivers responses on the main thread, so the
     * no-argument Handler posts back to that thread.
     */
    private void showResponseDelayed(Context context, String response) {
        new Handler().postDelayed(() -> showResponse(context, response), 1300);
    }


    /**
     * Shows an error dialog and then the retry status line. If building the dialog throws, for
     * example when getResources fails on a detached fragment, only the status line is set, using
     * the passed context.
     */
    private void onLoadError(Context context, VolleyError error) {
        try {
            AppHelper.showHtmlMessage(context, getResources().getString(R.string.unknown_error));
            showMessage(context.getResources().getString(R.string.error_on_load));
        } catch (Exception e) {
            showMessage(context.getResources().getString(R.string.error_on_load));
        }
    }

    /**
     * Each call replaces the click listener. A tap with no network calls showMessage again, so the
     * line stays a retry button.
     */
    private void showMessage(String message) {
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(Html.fromHtml(message));
        statusText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                boolean isConnected = AppHelper.ensureNetwork(getActivity());
                if (isConnected) {
                    // A retry is sent only when a "safak" value was stored earlier by
                    // updateCountdown; an empty value makes the tap do nothing.
                    String safakValue = prefs.getString("safak", "");
                    if (!safakValue.isEmpty()) {
                        statusText.setText(appContext.getResources().getString(R.string.connecting));
                        requestDailyLists(getActivity(), safakValue);
                    }
                } else
                    showMessage(getResources().getString(R.string.error_no_connection));
            }
        });
    }

    /**
     * Recomputes every date-based value from endTime, startTime and the current clock. It
     * refreshes the gauges, day labels and cover, then restarts the one-second timer if the end is
     * still ahead and stores the day figure the list request sends. It runs from onCreateView,
     * from later resumes and from the tick when the day count changes.
     */
    private void updateCountdown() {
        try {
            // Preferences are fetched again because the timer callback can reach this method long
            // after onCreateView.
            prefs = AppHelper.getPreferences(appContext);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both dates are formatted in one fixed zone, so the shown day does not depend on the
        // device's zone setting.
        TimeZone istanbulTimeZone = TimeZone.getTimeZone("Europe/Istanbul");
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy");
        dateFormat.setTimeZone(istanbulTimeZone);

        Date endDateTime = new Date(endTime);
        Date startDateTime = new Date(startTime);

        now = new Date();

        String endDateFormatted = dateFormat.format(endDateTime);
        String startDateFormatted = dateFormat.format(startDateTime);

        // Date info in textviews
        startDateText.setText(endDateFormatted);
        startDateLabel.setText(startDateFormatted);

        // date countdown difference
        remainingMillis = endTime - now.getTime();
        // A second copy of the full difference is kept because remainingMillis is overwritten with
        // the within-day part a few lines below.
        totalRemainingMillis = endTime - now.getTime();

        // elapsed time since start
        elapsedMillis = now.getTime() - startTime;

        // Both gauge maxima start from the planned span and are stretched only when now falls
        // outside it.
        long totalDuration = endTime - startTime ;
        long totalRemainingDuration = totalDuration ;
        long totalElapsedDuration = totalDuration ;


        // Before the start, the wait is added. For example, a 180-day span starting in 10 days
        // gives a 190-day remaining maximum.
        if(startTime > now.getTime()){
            totalRemainingDuration = (startTime - now.getTime()) + totalDuration ;
        }

        // After the end, the overrun is added. For example, 5 days past a 180-day span gives a
        // 185-day elapsed maximum.
        if(endTime < now.getTime()){
            totalElapsedDuration = (now.getTime() - endTime) + totalDuration ;
        }

        // A day is 86,400,000 ms, which fits in int arithmetic; the result truncates to whole
        // days.
        long days = totalRemainingDuration / (1000 * 60 * 60 * 24);


        long elapsedDays = totalElapsedDuration / (1000 * 60 * 60 * 24);

        // remaining time within the current day
        long daysLeftMillis = remainingMillis;
        // Java division truncates toward zero. For 3.5 days left, days2 is 3 and 43,200,000 ms
        // remain. For 1 hour past the end, days2 is 0 and the remainder stays at -3,600,000.
        long days2 = daysLeftMillis / (1000 * 60 * 60 * 24);
        daysLeftMillis -= days2 * (1000 * 60 * 60 * 24);
        remainingMillis = daysLeftMillis;
        long hours = remainingMillis / (1000 * 60 * 60);
        // These are total minutes within the day, not minutes within the hour: 12 hours left gives
        // hours 12 and minutes 720. Only the check at the end of this method uses them.
        long minutes = remainingMillis / (1000 * 60);

        // days served so far
        long servedDays = elapsedMillis / (1000 * 60 * 60 * 24);

        // whole days left
        daysLeft = (int) days2;
        // update the progress bars
        daysProgress.setMax((int) days);
        elapsedProgress.setMax((int) elapsedDays);

        AppLog.logDebug("Kalan Maximum : " + days);

        // Both gauges animate from their current value over 2 s. Negative day counts are clamped
        // to 0 so an ended span shows an empty gauge.
        ObjectAnimator daysAnim = ObjectAnimator.ofInt(daysProgress, "progress", Math.max(daysLeft, 0));
        daysAnim.setDuration(2000);
        daysAnim.setInterpolator(new DecelerateInterpolator());
        daysAnim.start();

        ObjectAnimator elapsedAnim = ObjectAnimator.ofInt(elapsedProgress, "progress", Math.max((int) servedDays, 0));
        elapsedAnim.setDuration(2000);
        elapsedAnim.setInterpolator(new DecelerateInterpolator());
        elapsedAnim.start();

        updateDayLabels(daysLeft);

        // Load cover image based on 'kapakresmi' setting
        coverImageName = prefs.getString("kapakresmi", "1");
        loadCoverImage(coverImageName);


        // Accent colour used in the HTML unit labels, with a lighter shade for dark mode.
        String color = "#E94655";
        if(darkMode)
            color = "#EC5B69";

        // The timer only starts while the end is ahead; otherwise the else branch shows the
        // completed state once.
        if (totalRemainingMillis > 0) {
            // Any earlier timer is cancelled first, so two timers never update the same views.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }

            // Copied into a final local because the anonymous timer class can only capture
            // effectively final variables.
            String finalColor = color;
            // Counts down the full remaining time, calling onTick about once a second.
            countDownTimer = new android.os.CountDownTimer(totalRemainingMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // After onPause or onDestroy sets the field to null, a tick that is still
                    // queued is ignored.
                    if (countDownTimer != null) {
                        elapsedMillis = elapsedMillis + 1000;

                        // Whole days left according to the timer. When a day boundary is crossed,
                        // this drops below the stored daysLeft.
                        final int currentDay = Integer.parseInt(String.format("%02d", TimeUnit.MILLISECONDS.toDays(millisUntilFinished)));
                        // A day change plays confetti, recomputes everything through
                        // updateCountdown, which cancels this timer and starts a new one, and then
                        // requests a fresh list after one second.
                        if (currentDay != daysLeft) {
                            // çünkü gün değişmiş olabilir
                            prefs = AppHelper.getPreferences(appContext);
                            coverImageName = prefs.getString("kapakresmi", "1");
                            UiHelper.showConfetti(appContext, 1, confettiView);
                            updateCountdown();
                            boolean isConnected = AppHelper.ensureNetwork(getActivity());
                            if (isConnected) {
                                String safak = prefs.getString("safak", "");
                                statusText.setVisibility(View.VISIBLE);
                                statusText.setText(appContext.getResources().getString(R.string.loading));
                                new Handler().postDelayed(() -> requestDailyLists(getActivity(), safak), 1000);
                            } else
                                showMessage(getResources().getString(R.string.error_no_connection));
                            loadCoverImage(coverImageName);

                            AppLog.logDebug("Yenilendi...");
                        }

                        // Splits the elapsed time into its within-day hours, within-hour minutes
                        // and within-minute seconds. For example, 90,061,000 ms (1 d 1 h 1 m 1 s)
                        // gives hours 25-24=1, minutes 1501-1500=1 and seconds 90061-90060=1.
                        long hours = TimeUnit.MILLISECONDS.toHours(elapsedMillis) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(elapsedMillis));
                        long minutes = TimeUnit.MILLISECONDS.toMinutes(elapsedMillis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(elapsedMillis));
                        long elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(elapsedMillis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(elapsedMillis));

                        animateProgress(minutesBar, (int) elapsedSeconds);

                        // countdownText shows elapsed hours and minutes; timeText below shows the
                        // remaining ones.
                        countdownText.setText(Html.fromHtml(
                                String.format("%02d", Math.max(hours, 0)) + "<font color=" + finalColor + "> Saat </font>" +
                                        String.format("%02d", Math.max(minutes, 0)) + "<font color= " + finalColor + "> Dakika </font>"
                        ));

                        // The same split applied to the time left on the timer.
                        hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished));
                        minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished));
                        long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));

                        animateProgress(secondsBar, (int) seconds);

                        try {
                            // The seconds label is hidden at 0 and 59, where it would sit at the
                            // ends of the bar.
                            if (seconds == 0 || seconds == 59) {
                                secondsLabel.setVisibility(View.GONE);
                            } else {
                                secondsLabel.setVisibility(View.VISIBLE);
                                secondsLabel.setText(String.valueOf(seconds));
                                // Positioning is posted so it runs after this tick's view changes
                                // have been queued.
                                secondsBar.post(this::positionSecondsLabel);
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        try {
                            if (elapsedSeconds == 0) {
                                minutesLabel.setVisibility(View.GONE);
                            } else {
                                minutesLabel.setVisibility(View.VISIBLE);
                                minutesLabel.setText(String.valueOf(elapsedSeconds));
                                minutesBar.post(this::positionMinutesLabel);
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }


                        timeText.setText(Html.fromHtml(
                                String.format("%02d", Math.max(hours, 0)) + "<font color=" + finalColor + "> Saat </font>" +
                                        String.format("%02d", Math.max(minutes, 0)) + "<font color= " + finalColor + "> Dakika </font>"
                        ));
                    }
                }

                // Centres the label over the bar's progress point. For example, with a max of 60,
                // progress 30 and a 200 px bar, the point is at 100 px and a 20 px label starts at
                // 90 px.
                private void positionSecondsLabel() {
                    int barWidth = secondsBar.getWidth();
                    int labelWidth = secondsLabel.getWidth();

                    float progressPercentage = (float) secondsBar.getProgress() / secondsBar.getMax();
                    float progressX = progressPercentage * barWidth;

                    float labelX = progressX - (labelWidth / 2f);

                    // Clamps the label between 0 and barWidth minus labelWidth so it never leaves
                    // the bar.
                    labelX = Math.max(0, Math.min(labelX, barWidth - labelWidth));

                    secondsLabel.setTranslationX(labelX);
                }

                // Same placement as above, applied to the label that follows minutesBar.
                private void positionMinutesLabel() {
                    int barWidth = minutesBar.getWidth();
                    int labelWidth = minutesLabel.getWidth();

                    float progressPercentage = (float) minutesBar.getProgress() / minutesBar.getMax();
                    float progressX = progressPercentage * barWidth;

                    float labelX = progressX - (labelWidth / 2f);

                    labelX = Math.max(0, Math.min(labelX, barWidth - labelWidth));

                    minutesLabel.setTranslationX(labelX);
                }

                @Override
                public void onFinish() {
                    UiHelper.showConfetti(appContext, 3, confettiView);
                    dayCountText.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
                    dayCountText.setText(appContext.getResources().getString(R.string.military_completed));
                    dayLabel.setText("");
                    nextLocationText.setText("");
                    loadCoverImage(coverImageName);
                    int remainingDays = 0;
                    boolean isConnected = AppHelper.ensureNetwork(getActivity());
                    if (isConnected) {
                        statusText.setVisibility(View.VISIBLE);
                        statusText.setText(appContext.getResources().getString(R.string.loading));
                        requestDailyLists(getActivity(), String.valueOf(remainingDays));
                    } else
                        showMessage(getResources().getString(R.string.error_no_connection));
                    timeText.setText(Html.fromHtml(
                            String.format("%02d", 0) + "<font color=" + finalColor + "> Saat </font>" +
                                    String.format("%02d", 0) + "<font color= " + finalColor + "> Dakika </font>"
                    ));
                    countdownText.setText("-");
                }

            }.start();
        } else {
            // Already past the end at setup time: the completed state is shown without a timer or
            // a server request from here.
            dayCountText.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
            dayCountText.setText(appContext.getResources().getString(R.string.military_completed));
            dayLabel.setText("");
            nextLocationText.setText("");

            timeText.setText(Html.fromHtml(
                    String.format("%02d", 0) + "<font color=" + color + "> Saat </font>" +
                            String.format("%02d", 0) + "<font color= " + color + "> Dakika </font>"
            ));
            countdownText.setText("-");
        }

        // preferences
        SharedPreferences.Editor editor = prefs.edit();
        String safakValue ;

        // Examples: 30 minutes left gives days2 0, hours 0, minutes 30 and the value "1"; 1 hour
        // past the end gives minutes -60 and the value "0"; 3.5 days left falls through to
        // daysLeft+1, which is "4".
        if(days2 == 0 && hours < 24 && hours >= 0 && minutes > 0) {
            safakValue = String.valueOf(daysLeft + 1) ;
        }else if (days2 <= 0 && minutes < 0) {
            safakValue = String.valueOf(0) ;
        }else {
            safakValue = String.valueOf(daysLeft + 1) ;
        }

        editor.putString("safak", safakValue);
        editor.apply();
    }

    /**
     * Picks the cover source from the mode string; loading into coverImage replaces whatever was
     * shown before.
     */
    private void loadCoverImage(String coverImageName) {
        AppLog.logDebug(coverImageName);
        if (coverImageName.equals("1")) {
            // Per-day images exist for daysLeft 0 to 80 and are indexed at daysLeft+1, so the name
            // array needs at least 82 entries.
            if (daysLeft < 81 && daysLeft >= 0) {
                String imageUrl = ServerUrls.getImageBaseUrl() + TextArrays.getTopicDescriptions(appContext)[daysLeft + 1] + ".jpg";
                AppHelper.loadImageOpenPhoto(appContext, imageUrl, coverImage, loadingBar);
            } else {
                coverImage.setBackgroundResource(R.drawable.no_image);
            }
        } else if (coverImageName.equals("2")) {
            final File file = getCustomCoverFile();
            if (file.exists()) {
                // NO_CACHE makes a replaced file at the same path show its new content instead of
                // a cached bitmap.
                Picasso.get()
                        .load(file)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .noFade()
                        .fit()
                        .placeholder(R.drawable.drawable_image_count)
                        .error(R.drawable.no_image)
                        .into(coverImage);
            } else {
                coverImage.setImageResource(R.drawable.no_image);
            }
        } else {
            coverImage.setImageResource(R.drawable.no_image);
        }
    }

    /**
     * Parses the list reply and appends one card per "data" entry to itemsContainer. It then shows
     * any HTML message, stores "op_ad", loads the toolbar icon and syncs the "yil" year. Any
     * missing key throws JSONException, which is reported and leaves a retry status line.
     */
    private void parseResponse(Context context, String response) {
        try {
            statusText.setVisibility(View.GONE);

            // Parse JSON object
            JSONObject jsonResponse = new JSONObject(response);

            // These four keys are needed on every reply, whatever the status.
            int status = jsonResponse.getInt("status");
            int op_Ad = jsonResponse.getInt("op_ad");
            String content = jsonResponse.getString("content");
            String rootIconUrl = jsonResponse.getString("icon_url");

            // A status of 0 carries only an optional message; any other value carries "year" and
            // "data" as well.
            if (status != 0) {

                String rootYear = jsonResponse.getString("year");
                JSONArray dataArray = jsonResponse.getJSONArray("data");

                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject obj = dataArray.getJSONObject(i);
                    long id = obj.getLong("id");
                    String arrayName = obj.getString("dep");
                    String name = obj.getString("title");
                    String date = obj.getString("date");
                    String imageUrl = obj.getString("description");
                    String shareUrl = obj.getString("first_answer");
                    String color = obj.getString("second_answer");
                    // The "isanswer" value is stored on the poll as its link and is also copied
                    // into each answer.
                    String link = obj.getString("isanswer");
                    String selectedId = obj.getString("isanswerid");
                    int rank = obj.getInt("first_count");
                    int count = obj.getInt("second_count");
                    String label = obj.getString("isprize");
                    String subtitle = obj.getString("img_url");
                    String content_ = obj.getString("background_color");
                    String category = obj.getString("lnk_url");

                    JSONArray answersArray = obj.getJSONArray("answers");
                    List<AnswerItem> answers = new ArrayList<>();
                    for (int j = 0; j < answersArray.length(); j++) {
                        JSONObject answerObj = answersArray.getJSONObject(j);
                        int answerId = answerObj.getInt("id");
                        int questionId = answerObj.getInt("question_id");
                        String answerText = answerObj.getString("answer");
                        boolean isCorrect = answerObj.getBoolean("istrue");
                        int totalAnswer = answerObj.getInt("totalanswer");
                        int percent = answerObj.getInt("yuzdeanswer");
                        String answerColor = answerObj.getString("color");


                        AnswerItem answer = new AnswerItem();
                        answer.setId(answerId);
                        answer.setQuestionId(questionId);
                        answer.setAnswer(answerText);
                        answer.setCorrect(isCorrect);
                        answer.setTotalAnswer(totalAnswer);
                        answer.setPercent(percent);
                        answer.setIsAnswer(link);
                        answer.setColor(answerColor);
                        answer.setSelectedId(selectedId);
                        answers.add(answer);
                    }

                    Poll poll = new Poll();
                    poll.setId(id);
                    poll.setQuestion(arrayName);
                    poll.setName(name);
                    poll.setDate(date);
                    poll.setImageUrl(imageUrl);
                    poll.setShareUrl(shareUrl);
                    poll.setColor(color);
                    poll.setLink(link);
                    poll.setRank(rank);
                    poll.setCount(count);
                    poll.setAnswers(answers);
                    poll.setLabel(label);
                    poll.setSubtitle(subtitle);
                    poll.setContent(content_);
                    poll.setCategory(category);
                    // Only entries whose "dep" is "posts" or "countlist" must carry "array_posts";
                    // elsewhere that key is not read.
                    if (arrayName.equals("posts") || arrayName.equals("countlist") ){
                        JSONArray postsArray = obj.getJSONArray("array_posts");
                        poll.setOptions(postsArray);
                    }

                    // CardFactory may return null for an entry, and such entries are skipped.
                    View itemView  = CardFactory.createItemView(context, poll, confettiView,darkMode);
                    if (itemView != null) {
                        try {
                            itemsContainer.addView(itemView);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (content != null && !content.isEmpty()) {
                    AppHelper.showHtmlMessage(context,content);
                }

                // Stored through a fresh preferences lookup on the passed context rather than
                // through the prefs field.
                AppHelper.getPreferences(context).edit().putInt("op_ad", op_Ad).apply();

                // An empty icon URL leaves the current icon unchanged.
                if (!rootIconUrl.isEmpty()) {
                    Picasso.get()
                            .load(rootIconUrl)
                            .placeholder(R.drawable.no_icon) // A placeholder image during loading
                            .error(R.drawable.no_icon)
                            .resize(480, 512)
                            .into(iconImage);
                }



                if (prefs != null) {

                    // "yil" is only rewritten when the server year differs, falling back to "2025"
                    // when the server sends an empty year.
                    String prefsYear = prefs.getString("yil", "2025");
                    if (!prefsYear.equals(rootYear)) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String yearValue = rootYear != null && !rootYear.isEmpty() ? rootYear : "2025";
                        editor.putString("yil", yearValue);
                        editor.apply();
                    }
                }

            } else {
                if (content != null && !content.isEmpty()) {
                    AppHelper.showHtmlMessage(context, content);
                }
            }
        } catch (JSONException | IllegalStateException e) {
            AppHelper.showHtmlMessage(context, getResources().getString(R.string.invalid_response) + e.getMessage());
            AppLog.logDebugWithTag("kaaaaaaa", e.getMessage());
            showMessage(context.getResources().getString(R.string.error_on_load));
        }
    }

    /**
     * Sends the day figure plus profile and device fields as a form POST. The reply goes through
     * showResponseDelayed to parseResponse, and a failure goes to onLoadError. Start and end are
     * read from preferences here, not from the argument fields.
     */
    private void requestDailyLists(final Context context, String dayCount) {
        final long startTimeInternet  = prefs.getLong("suluslong", 0);
        final long endTimeInternet   = prefs.getLong("terhislong", 0);
        final int serviceDuration = prefs.getInt("askerliksure", 6);
        final String serviceDay = dayCount;
        // Clearing before sending means a later reply never appends to cards from an earlier one.
        itemsContainer.removeAllViews();
        Request<String> request = new StringRequest(Request.Method.POST, ServerUrls.getHomeDataUrl(),
                response -> showResponseDelayed(context, (String) response),
                error -> onLoadError(context, error)) {
            @Override
            protected Map<String, String> getParams() {
                final Map<String, String> params = new HashMap<>();
                params.put("islem", "dailylists");
                params.put("id", String.valueOf(1));
                params.put("safak", serviceDay);
                params.put("ispremium", String.valueOf(premium));
                params.put("askerliksure", String.valueOf(serviceDuration));
                // Optional fields are sent only when they are present, so zero or empty values are
                // never posted.
                if(fcmId != null && !fcmId.isEmpty())  params.put("fcmid", fcmId);
                if(startTimeInternet != 0)  params.put("suluslong", String.valueOf(startTimeInternet));
                if(endTimeInternet != 0)  params.put("terhislong", String.valueOf(endTimeInternet));
                if(militaryLocation != null && !militaryLocation.isEmpty())  params.put("askerlikyeri", militaryLocation);
                if(hometown != null && !hometown.isEmpty())  params.put("memleket", hometown);
                if(fullName != null && !fullName.isEmpty())  params.put("isim", fullName);
                // Device parameters are added last, so any key they share with the ones above
                // overwrites it.
                params.putAll(RequestManager.getInstance().buildDeviceParams());
                return params;
            }
        };

        // A 50-second timeout with one retry and a backoff multiplier of 1.
        int socketTimeout = 50000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        request.setRetryPolicy(policy);
        RequestManager.getInstance().addToQueue(request, "req_load");
    }


    /**
     * Writes the day counter and the two name lines. dayCountText shows daysLeft+1. For example,
     * daysLeft 5 shows the name at index 5 with 5 remaining, the next name at index 6, and the
     * count 6. A name equal to hometown is replaced by the hometown string.
     */
    private void updateDayLabels(int daysLeft) {
        if (daysLeft == 0) {
            String[] allTopicNames = TextArrays.getAllTopicNames(appContext);
            // On the last day only the next entry, index 1, is named.
            String tomorrowCity = allTopicNames[daysLeft + 1];
            dayLabel.setText(appContext.getResources().getString(R.string.remaining) + " ->   " + appContext.getResources().getString(R.string.day));
            nextLocationText.setText(tomorrowCity.equals(hometown) ? appContext.getResources().getString(R.string.tomorrow_in_my_hometown) + " ->   " + getResources().getString(R.string.hometown) + " " + "•" + " " : appContext.getResources().getString(R.string.tomorrow_in_my_hometown) + " ->   " + tomorrowCity + " " + "•" + " ");
            dayCountText.setText(String.valueOf(daysLeft + 1));
        } else if (daysLeft > 0) {
            // From 81 days left upward, no name is looked up, which keeps the index daysLeft+1
            // inside the array.
            nextLocationText.setText(daysLeft < 81 ? appContext.getResources().getString(R.string.tomorrow_in_my_hometown) + " ->   " + (TextArrays.getAllTopicNames(appContext)[daysLeft + 1].equals(hometown) ? getResources().getString(R.string.hometown) : TextArrays.getAllTopicNames(appContext)[daysLeft + 1]) + " " + "•" + " " : appContext.getResources().getString(R.string.tomorrow_in_my_hometown) + " ->   ");
            // The same 81-day limit guards the index daysLeft on this line.
            dayLabel.setText(daysLeft < 81 ? (TextArrays.getAllTopicNames(appContext)[daysLeft].equals(hometown) ? appContext.getResources().getString(R.string.remaining) + " ->   " + getResources().getString(R.string.hometown) + "  " + "•" + "  " + daysLeft : appContext.getResources().getString(R.string.remaining) + " ->   " + TextArrays.getAllTopicNames(appContext)[daysLeft] + "  " + "•" + "  " + daysLeft) : appContext.getResources().getString(R.string.remaining) + " ->   " + daysLeft);
            dayCountText.setText(String.valueOf(daysLeft + 1));
        } else {
            // Negative values mean the end has passed, so the completed text replaces the counter.
            dayLabel.setText(getResources().getString(R.string.remaining) + " " + getResources().getString(R.string.finished));
            dayCountText.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
            dayCountText.setText(appContext.getResources().getString(R.string.military_completed));
            nextLocationText.setText("");
        }
    }


    /**
     * Animates from the bar's current progress to the target over 500 ms, so consecutive ticks
     * glide instead of jumping.
     */
    private void animateProgress(ProgressBar progressBar, int progress) {
        ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", progressBar.getProgress(), progress);
        animator.setDuration(500);
        animator.start();
    }

    // Helper to get cover file path
    private File getCustomCoverFile() {
        // The file "2" cover mode reads, under the app data directory.
        return new File(AppDataPaths.getAppDataPath() + "//User//Cover//customcover.jpg");
    }

    /**
     * Reveals the three day views hidden in bindViews; the handler is only checked for null.
     */
    private void fadeInViews(Handler h, Context context) {
        if (h != null) {
            Animation fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fadein);

            View[] views = new View[]{nextLocationText, dayCountText, dayLabel};

            for (View v : views) {
                if (v != null) {
                    v.setVisibility(View.VISIBLE);
                    // dayLabel becomes visible without the fade, while the other two share one
                    // animation instance.
                    if (v != dayLabel) {
                        v.startAnimation(fadeInAnimation);
                    }
                }
            }
        }
    }


    /**
     * Reads the arguments, binds and styles the views, and builds the countdown. When a stored day
     * figure and a network connection are both present, it sends the first list request. Missing
     * start or end times finish the activity and open Mai.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.count_home_screen, container, false);

        // The static context is the hosting activity, replaced on every creation.
        appContext = getActivity();

        Bundle bundle = getArguments();
        if (bundle != null) {
            militaryLocation = bundle.getString("askerlikyeri");
            fullName = bundle.getString("adsoyad");
            startTime = bundle.getLong("suluslong");
            endTime = bundle.getLong("terhislong");
            hometown = bundle.getString("memleket");
            androidId = bundle.getString("android_id");
            premium = bundle.getBoolean("ispremium");
            fcmId = bundle.getString("fcmid");
            darkMode = bundle.getBoolean("isDarkMode");
        }

        prefs = AppHelper.getPreferences(appContext);
        coverImageName = prefs.getString("kapakresmi", "1");

        screenWidth = UiHelper.screenWidth(appContext);
        // Height is width × 9/15; for example, a 1080 px screen gives a 648 px cover.
        imageLayoutParams = new FrameLayout.LayoutParams(screenWidth, (int)(screenWidth / 15f * 9f));
        bannerLayoutParams = new AppBarLayout.LayoutParams(screenWidth, (int)(screenWidth / 15f * 9f));
        // Counts creation as a refresh, so onResume waits ten minutes before requesting again.
        lastRefreshTime = new Date().getTime();

        bindViews(appContext , v) ;

        yearText.setText(getResources().getString(R.string.discharge_year) + " " + prefs.getString("yil", "2025"));
        locationText.setText(militaryLocation);
        hometownText.setText(hometown);
        coverImage.setImageResource(R.drawable.no_image);
        coverImage.setLayoutParams((ViewGroup.LayoutParams)imageLayoutParams);
        imageContainer.setLayoutParams((ViewGroup.LayoutParams)bannerLayoutParams);
        daysProgress.setStrokeWidth(getResources().getDimension(R.dimen.arc_prog_stroke_width));
        daysProgress.setTextSize(getResources().getDimension(R.dimen.arc_prog_sub_text_size));
        daysProgress.setBottomText(appContext.getResources().getString(R.string.days_string));
        daysProgress.setBottomTextSize(getResources().getDimension(R.dimen.arc_prog_bottom_text_size));
        daysProgress.setTextType(ResourcesCompat.getFont(appContext , R.font.bold));
        elapsedProgress.setStrokeWidth(getResources().getDimension(R.dimen.arc_prog_stroke_width));
        elapsedProgress.setTextSize(getResources().getDimension(R.dimen.arc_prog_sub_text_size));
        elapsedProgress.setBottomText(appContext.getResources().getString(R.string.days_string));
        elapsedProgress.setBottomTextSize(getResources().getDimension(R.dimen.arc_prog_bottom_text_size));
        elapsedProgress.setTextType(ResourcesCompat.getFont(appContext , R.font.bold));
        // Zero means the timestamp was absent from the arguments, since getLong returns 0 for a
        // missing key.
        if (startTime == 0 || endTime == 0) {
            getActivity().finish();
            Intent intent = new Intent(getActivity(), Mai.class);
            startActivity(intent);
        } else {
            // `onResume` ilk seferden sonra güncelleme yapılmasını sağla
            if (skipNextResume) {
                updateCountdown();
            }
        }

        // Runs after updateCountdown, so on valid dates the "safak" value it just stored is what
        // gets sent.
        boolean isConnected = AppHelper.ensureNetwork(getActivity());
        if (isConnected) {
            String safakValue = prefs.getString("safak", "");
            if (!safakValue.isEmpty()) {
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(appContext.getResources().getString(R.string.connecting));
                requestDailyLists(getActivity(), safakValue);
            }
        } else
            showMessage(getResources().getString(R.string.error_no_connection));

        // The debounced listener stops rapid taps from opening several notification screens.
        notificationButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Intent intent = new Intent(appContext, NotificationActivity.class);
                startActivity(intent);
            }
        });

        return v;
    }

    /**
     * Stops the timer so its callbacks no longer touch this fragment's views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * The timer is cancelled whenever the screen is hidden; onResume rebuilds it through
     * updateCountdown.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Rebuilds the countdown after the first resume, refreshes the name and rank lines, requests a
     * new list when more than ten minutes have passed, and sets the notification icon.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (startTime == 0 || endTime == 0) {
            getActivity().finish();
            Intent intent = new Intent(getActivity(), Mai.class);
            startActivity(intent);
        } else {
            // On the first resume onCreateView has just built the countdown, so only the flag is
            // cleared.
            if (!skipNextResume) {
                updateCountdown();
            } else {
                // Eğer `skipNextResume` true ise, bu çağrıyı atla ve sonra false yap
                skipNextResume = false;
            }
        }

        try {
            String adSoyad2 = prefs.getString("adsoyad2", "");
            String kuvvetKomutan = prefs.getString("kuvvetkomutan", "");
            String sinif = prefs.getString("sinif", "");

            // A stored display name takes priority over the name from the arguments, and "-" is
            // the last fallback.
            if (!adSoyad2.isEmpty()) {
                nameText.setText(adSoyad2);
            } else {
                nameText.setText((CharSequence) ObjectUtils.firstNonNull(fullName, "-"));
            }
            // The rank row appears only when both values are stored.
            if (!kuvvetKomutan.isEmpty() && !sinif.isEmpty()) {
                rankLayout.setVisibility(View.VISIBLE);
                commandText.setText(kuvvetKomutan);
                classText.setText(sinif);
            } else {
                rankLayout.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            int debounceDuration = 10 * 60 * 1000; // 10 minutes in milliseconds
            Date currentTime = new Date();
            // For example, a refresh at 12:00 makes any resume after 12:10 request again; a resume
            // at 12:05 does not.
            if (lastRefreshTime + debounceDuration < currentTime.getTime()) {
                boolean isConnected = AppHelper.ensureNetwork(getActivity());
                if (isConnected) {
                    // The timestamp moves only when a connection exists, so an offline resume
                    // keeps retrying on later resumes.
                    lastRefreshTime = currentTime.getTime();
                    String safakValue = prefs.getString("safak", "");
                    if (!safakValue.isEmpty()) {
                        statusText.setVisibility(View.VISIBLE);
                        statusText.setText(appContext.getResources().getString(R.string.loading));
                        requestDailyLists(getActivity(), safakValue);
                    }
                } else
                    showMessage(getResources().getString(R.string.error_no_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A missing permission shows the "on" icon; otherwise the stored "isNotifiActive"
            // flag, defaulting to true, picks the icon.
            if (UiHelper.isNotificationPermissionMissing(appContext)) {
                notificationButton.setImageResource(R.drawable.luna_notifications_on);
                AppLog.logDebug("isNotificationPerm");
            } else {
                boolean saved = prefs.getBoolean("isNotifiActive", true);
                notificationButton.setImageResource(saved ? R.drawable.luna_notifications_on : R.drawable.luna_notifications_off);
                AppLog.logDebug(String.valueOf(saved));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks up every view from the inflated layout, applies the dark or light colours, sets up the
     * premium badge and padding, and schedules the fade-in. It must run before any code that
     * touches these fields, because they stay null until then.
     */
    public void bindViews(Context context, View v){

        toolbar = v.findViewById(R.id.toolbar);
        nameText = toolbar.findViewById(R.id.textName);
        yearText = toolbar.findViewById(R.id.textYear);
        iconImage = toolbar.findViewById(R.id.imageLogo);
        premiumIcon = toolbar.findViewById(R.id.imagePremium);
        notificationButton = toolbar.findViewById(R.id.imageNotification);
        nextLocationText = v.findViewById(R.id.textNextLocation);
        // These three start hidden and are shown 750 ms later by fadeInViews.
        nextLocationText.setVisibility(View.GONE);
        dayCountText = v.findViewById(R.id.textTimeRemaining);
        dayCountText.setVisibility(View.GONE);
        dayLabel = v.findViewById(R.id.textCountdown);
        dayLabel.setVisibility(View.GONE);
        hometownText = v.findViewById(R.id.textHometown);
        imageContainer = v.findViewById(R.id.coverContainer);
        rankLayout = v.findViewById(R.id.rankLayout);
        loadingBar = v.findViewById(R.id.loadingBar);
        locationText = v.findViewById(R.id.textLocationName);
        commandText = v.findViewById(R.id.textCommandName);
        classText = v.findViewById(R.id.textClassName);
        coverImage = v.findViewById(R.id.headerImage);
        startDateLabel = v.findViewById(R.id.textStartDateLabel);
        startDateText = v.findViewById(R.id.textStartDate);
        timeText = v.findViewById(R.id.textTimeLeft);
        countdownText = v.findViewById(R.id.textTimeElapsed);


        secondsLabel = v.findViewById(R.id.secondsLabel);
        minutesLabel = v.findViewById(R.id.minutesLabel);
        secondsBar = v.findViewById(R.id.seconds_progress_bar);
        // Each bar gets its own drawable instance chosen by darkMode.
        Drawable secondsBarDrawable = getResources().getDrawable(darkMode ? R.drawable.circular_progress_inner_white : R.drawable.circular_progress_inner_black);
        secondsBar.setProgressDrawable(secondsBarDrawable);
        minutesBar = v.findViewById(R.id.minutes_progress_bar);
        Drawable minutesBarDrawable = getResources().getDrawable(darkMode ? R.drawable.circular_progress_inner_white : R.drawable.circular_progress_inner_black);
        minutesBar.setProgressDrawable(minutesBarDrawable);

        daysProgress = v.findViewById(R.id.progressDays);
        elapsedProgress = v.findViewById(R.id.progressElapsed);
        itemsContainer = v.findViewById(R.id.cardContainer);
        statusText = v.findViewById(R.id.textStatus);

        confettiView = v.findViewById(R.id.viewKonfetti);

        // The dark theme changes the card background, the gauge text and the unfinished arc
        // colour; both themes share the red finished arc set below.
        if(darkMode) {
            itemsContainer.setBackgroundColor(getResources().getColor(R.color.row_color_black));
            daysProgress.setTextColor(getResources().getColor(R.color.white_screen1));
            elapsedProgress.setTextColor(getResources().getColor(R.color.white_screen1));

            daysProgress.setUnfinishedStrokeColor(Color.parseColor("#1E2434"));
            elapsedProgress.setUnfinishedStrokeColor(Color.parseColor("#1E2434"));
        }else {
            itemsContainer.setBackgroundColor(getResources().getColor(R.color.row_color_white));
            daysProgress.setUnfinishedStrokeColor(getResources().getColor(R.color.white_screen1));
            elapsedProgress.setUnfinishedStrokeColor(getResources().getColor(R.color.white_screen1));
        }



        daysProgress.setFinishedStrokeColor(getResources().getColor(R.color.main_red));
        elapsedProgress.setFinishedStrokeColor(getResources().getColor(R.color.main_red));


        // The badge appears only for premium users; tapping it shows an info message.
        if (premium) {
            premiumIcon.setVisibility(View.VISIBLE);
            premiumIcon.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    AppHelper.showInfoMessage(context, context.getResources().getString(R.string.premium_msg));
                }
            });
        } else {
            premiumIcon.setVisibility(View.GONE);
        }

        // Top padding by the status bar height keeps the toolbar content below the status bar.
        if (toolbar != null) {
            toolbar.setPadding(0, UiHelper.statusBarHeight(appContext), 0, 0);
            nextLocationText.setPadding(0, UiHelper.statusBarHeight(appContext), UiHelper.statusBarHeight(appContext), 0);
        }

        // The fade-in is delayed by 750 ms after binding.
        Handler uiHandler = new Handler();
        uiHandler.postDelayed(() -> {
            fadeInViews(uiHandler,context);
        }, 750);
    }
}
