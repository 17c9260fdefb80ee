/*
 * Collects service details on one screen (name, start date, service length, leave, penalty and
 * early-discharge days, place and hometown), computes an end date from them, stores every input in
 * SharedPreferences and opens the ka screen with the result. onCreate restores earlier inputs from
 * the same preference keys the calculate button writes, so the screen reopens filled in. The
 * static fields dateText, selectedMillis, selectedDate and prefs are shared with the nested
 * DatePickerFragment, which has no activity reference. onCreate must assign them before the picker
 * opens, and the calculate button reads the date the picker left there. When ads are not disabled
 * by AppHelper.isAdmin, a banner is loaded, with a premium banner as fallback, and it follows the
 * activity's pause, resume and destroy.
 */
package com.lannetec.sfksyr;

import app.countdown.RangeInputFilter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.lannetec.app.ka;
import com.lannetec.sfksyr.notificount.SafNotifiService;
import com.lannetec.sfksyr.unit.PremiumAct;

import app.countdown.TextArrays;

import app.ui.AppHelper;
import app.ui.AppLog;
import app.ui.DebouncedClickListener;
import app.ui.SocialDialogs;
import app.ui.StatusBarHelper;
import app.ui.UiHelper;
import app.ui.WindowInsetsHelper;
import app.ui.WindowSizeHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class Mai extends AppCompatActivity {

    /**
     * Static so the static DatePickerFragment can update the shown start date after a pick.
     */
    static TextView dateText;
    /**
     * Start date in epoch millis, where 0 means no date has been chosen and the calculate button
     * refuses to run. It is filled from preferences in onCreate or onCreateDialog, or by
     * onDateSet, and reset to 0 in onDestroy.
     */
    static long selectedMillis;
    /**
     * Assigned in onCreate and read by DatePickerFragment.onCreateDialog, so the picker relies on
     * onCreate having run first.
     */
    static SharedPreferences prefs;
    /**
     * The Date the end-date calendar starts from; it is always set together with selectedMillis,
     * either on restore or on pick.
     */
    static Date selectedDate;
    EditText nameInput;
    TextView dischargeTypeText;
    TextView newYolText;
    TextView militaryPlaceText;
    TextView hometownText;
    TextView infoText;
    TextView leaveText;
    EditText usedLeaveInput;
    EditText penaltyInput;
    EditText earlyDischargeInput;
    Button calculateButton;
    AdView adView;
    FrameLayout adContainer;
    Context context;
    boolean isDarkTheme;
    /**
     * These four counters are parsed again on every calculate click, and empty or unparsable text
     * becomes 0.
     */
    int usedLeaveDays = 0;
    int extraDays = 0;
    int earlyDischargeDays = 0;
    int penaltyDays = 0;
    /**
     * Takes the value 1, 6, 12, 18 or 24 from the chosen leave option, and is later subtracted as
     * a number of days, not months.
     */
    int leaveMonths = 6;
    /**
     * The number of days taken off the end date; it can come out negative when the early-discharge
     * days exceed the others.
     */
    int deductedDays;
    String dischargeType;
    String[] newYolOptions, dischargeTypeOptions, leaveOptions;
    String newYol;
    String leaveType;
    String currentUserKey;
    String hometown;
    String militaryPlace;
    LinearLayout rootLayout;
    ImageView backButton;

    /**
     * Used by DatePickerFragment to decide whether its context must be wrapped in the picker style
     * first.
     */
    static boolean needsLegacyDialogTheme() {
        return isOldSamsung();
    }

    private static boolean isApiLevel22OrOlder() {
        return Build.VERSION.SDK_INT <= 22;
    }

    /**
     * True only on devices whose manufacturer is Samsung, in any letter case, running API 22 or
     * lower.
     */
    private static boolean isOldSamsung() {

        return Build.MANUFACTURER.equalsIgnoreCase("samsung") && isApiLevel22OrOlder();
    }

    /**
     * Builds a banner sized by WindowSizeHelper and places it in adContainer only once it has
     * loaded. If loading fails or the ad is closed, the container shows a premium banner instead,
     * and tapping it opens PremiumAct. Any exception during setup is printed and swallowed, so the
     * screen still works with the container as laid out.
     */
    private void loadAd(Context context) {
        try {

            adView = new AdView(context);
            adView.setAdUnitId(context.getResources().getString(R.string.banner_id));
            adView.setAdSize(WindowSizeHelper.buildWindowSize(context));

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) adContainer.getLayoutParams();

            // With no navigation bar the banner sits flush at the bottom; otherwise it keeps a 5
            // dp gap.
            if (UiHelper.navigationBarHeight(context) == 0) {
                params.bottomMargin = 0;
            } else
                params.bottomMargin = UiHelper.dpToPx(context, 5);                         // Margin when a navigation bar is present

            adContainer.setLayoutParams(params);

            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated once and re-added by both onAdClosed() and onAdFailedToLoad(), so the same
            // view instance moves back in after removeAllViews.
            final View premiumView = inflater.inflate(R.layout.banner_premium, null);
            premiumView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    Intent intent = new Intent(context, PremiumAct.class);
                    startActivity(intent);
                }
            });

            // Each callback clears the container before adding, so it never holds more than one
            // child.
            adView.loadAd(WindowSizeHelper.defaultConfig());
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    adContainer.removeAllViews();
                    adContainer.addView(premiumView);
                }

                @Override
                public void onAdFailedToLoad(final LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    adContainer.removeAllViews();
                    adContainer.addView(premiumView);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a modal message with a single OK button: the cancel button and emoji are hidden, and
     * setCancelable(false) means only OK closes it. The card colour follows isDarkTheme, which
     * onCreate sets before any call.
     */
    public void showInfoDialog(final String title, final String message, final Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.infodialog);
        dialog.setCancelable(false);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            // A transparent window background lets only the card's own background and shape show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        final CardView cardContainer = dialog.findViewById(R.id.idilecikartvue);
        final TextView messageText = dialog.findViewById(R.id.idilecikMesaj);
        final TextView titleText = dialog.findViewById(R.id.idilecikstat);
        final ImageView emoji = dialog.findViewById(R.id.idemoji);

        titleText.setText(title);
        titleText.setGravity(Gravity.CENTER);

        // Lets a long message scroll inside its TextView instead of stretching the dialog.
        messageText.setMovementMethod(ScrollingMovementMethod.getInstance());
        messageText.setText(message);
        messageText.setGravity(Gravity.CENTER);

        final Button cancel = dialog.findViewById(R.id.idustperden);
        cancel.setVisibility(View.GONE);

        emoji.setVisibility(View.GONE);

        final Button ok = dialog.findViewById(R.id.idetux);
        ok.setText(context.getResources().getString(R.string.tamam));
        ok.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dialog.dismiss();
            }
        });

        if (isDarkTheme)
            cardContainer.setCardBackgroundColor(context.getResources().getColor(R.color.arkaplan));
        else cardContainer.setCardBackgroundColor(context.getResources().getColor(R.color.backcard));
        dialog.show();
    }

    /**
     * Finishes the screen when back is pressed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Builds the screen, restores saved inputs, and wires one listener per field plus the
     * calculate button. The calculation itself runs only on the button click.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // API 30 and later use setDecorFitsSystemWindows, while older versions use the layout
        // flags; either way the content draws under the status bar, which is why rootLayout
        // receives status-bar-based top padding further down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);
        } else {
            // Lay out the content behind the system bars
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        isDarkTheme = AppHelper.isDarkMode(this);
        // The theme is set before super.onCreate and setContentView so that the inflated views
        // take it on.
        setTheme(isDarkTheme ? R.style.Brightness : R.style.Darkness);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leaveinput2);

        context = this;

        // WindowInsetsHelper usage
        WindowInsetsHelper.applyBottomInsetPadding((Activity) context, R.id.discha);

        // The static prefs must be set here, before any listener or the date picker can read it.
        prefs = AppHelper.getPreferences(context);

        StatusBarHelper.setStatusBarColor((Activity) context, Color.parseColor("#0F000000"), !isDarkTheme);

        StatusBarHelper.setNavigationBarColor(this, isDarkTheme ? getResources().getColor(R.color.nresim) : getResources().getColor(R.color.negsyah), !isDarkTheme);

        rootLayout = findViewById(R.id.all);

        backButton = findViewById(R.id.yeninikonu);
        infoText = findViewById(R.id.yardimlink);
        usedLeaveInput = findViewById(R.id.bedelisec);
        nameInput = findViewById(R.id.adsoyadsorgu);

        penaltyInput = findViewById(R.id.ceza);
        earlyDischargeInput = findViewById(R.id.erkenterhis);
        calculateButton = findViewById(R.id.buttonuret);
        dateText = findViewById(R.id.sultarihsec);
        dischargeTypeText = findViewById(R.id.seceyledei);
        newYolText = findViewById(R.id.newyolsec2);
        militaryPlaceText = findViewById(R.id.askerlikyerisec);
        hometownText = findViewById(R.id.memleketsec);
        leaveText = findViewById(R.id.topraddei);
        adContainer = findViewById(R.id.ad_view_container);

        dateText.setTextColor(Color.WHITE);

        int statusBarHeight = UiHelper.statusBarHeight(context);
        int paddingLR = UiHelper.dpToPx(context, 10);

        if (rootLayout != null) {
            // Example: a 24 px status bar gives 24 × 1.7 = 40.8, which the int cast truncates to
            // 40 px of top padding; the bottom padding is twice the 10 dp side padding.
            int topPadding = (int) (statusBarHeight * 1.7f);
            int bottomPadding = paddingLR * 2;
            rootLayout.setPadding(paddingLR, topPadding, paddingLR, bottomPadding);
        }

        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });

        // The option sheets show these resource strings, and the calculate code compares
        // selections against the same resources, so a label and its comparison have to match
        // exactly.
        newYolOptions = new String[]{getResources().getString(R.string.none), getResources().getString(R.string.one_year), getResources().getString(R.string.one_point_five_years), getResources().getString(R.string.two_years), getResources().getString(R.string.two_point_five_years), getResources().getString(R.string.three_years)};
        dischargeTypeOptions = new String[]{getResources().getString(R.string.six_months), getResources().getString(R.string.eighteen_months), getResources().getString(R.string.fifteen_months), getResources().getString(R.string.twelve_months), getResources().getString(R.string.nine_months), getResources().getString(R.string.three_months), getResources().getString(R.string.one_month)};
        leaveOptions = new String[]{getResources().getString(R.string.leave_option_six), getResources().getString(R.string.leave_option_twelve), getResources().getString(R.string.leave_option_eighteen), getResources().getString(R.string.leave_option_twenty_four), getResources().getString(R.string.leave_option_one)};

        currentUserKey = AppHelper.getAndroidId(Mai.this);

        // Restores earlier inputs from the keys the calculate button writes. The int keys use -1
        // to mean never saved, the service length defaults to 6 months, and the start date
        // defaults to 0, meaning none.
        String savedNameAndSurname = prefs.getString("adsoyad", "");
        String savedMilitaryLocation = prefs.getString("askerlikyeri", getResources().getString(R.string.belirtilmemis));
        String savedHometown = prefs.getString("memleket", getResources().getString(R.string.belirtilmemis));
        String savedNewRateSelection = prefs.getString("newyolizni", getResources().getString(R.string.none));
        int savedUsedLeave = prefs.getInt("kullanilanizin", -1);
        int savedPenalty = prefs.getInt("ceza", -1);
        int savedEarlyDischarge = prefs.getInt("erkenterhis", -1);
        int savedDischargeTypeInt = prefs.getInt("askerliksure", 6);
        long savedDateLong = prefs.getLong("suluslong", 0);
        leaveType = prefs.getString("str_top_izin", getResources().getString(R.string.leave_option_six));

        // The flag is written before the dialog is shown, so the welcome message appears only on
        // the first visit, even if the user leaves while it is open.
        boolean isFirstAnaEkran = !prefs.getBoolean("AnaEkran", false);

        if (isFirstAnaEkran) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("AnaEkran", true);
            editor.apply();

            String title = getResources().getString(R.string.welcome);
            String message = getResources().getString(R.string.before_measure_you_should_set);

            showInfoDialog(title, message, this);
        }

        // Each count field gets a RangeInputFilter with bounds of 0–50, 0–365 and 0–90
        // respectively.
        usedLeaveInput.setFilters(new InputFilter[]{new RangeInputFilter("0", "50")});
        penaltyInput.setFilters(new InputFilter[]{new RangeInputFilter("0", "365")});
        earlyDischargeInput.setFilters(new InputFilter[]{new RangeInputFilter("0", "90")});

        // Set default values
        usedLeaveInput.setText(String.valueOf(0));
        // These defaults are overwritten just below when a saved value exists; the early-discharge
        // field gets its 0 in the else branch there.
        penaltyInput.setText(String.valueOf(0));

        infoText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                String titleText = getResources().getString(R.string.saydamlik);
                int colorResource = isDarkTheme ? R.color.yhta : R.color.ytha;
                String buttonText = getResources().getString(R.string.discharge_transparency_guide);
                String url = "";
                int delay = 0;
                // Opens the help sheet with the guide text, using an empty url and zero delay.
                SocialDialogs.showMessageSheet(Mai.this, titleText, colorResource, buttonText, url, delay, null);
            }
        });

        // If a name is stored in SharedPreferences, set it in the nameInput EditText
        if (savedNameAndSurname != null && !savedNameAndSurname.isEmpty()) {
            nameInput.setText(savedNameAndSurname);
        }

        // If saved values exist, set them to the EditText fields
        if (savedUsedLeave != -1) {
            usedLeaveInput.setText(String.valueOf(savedUsedLeave));
        }

        if (savedPenalty != -1) {
            penaltyInput.setText(String.valueOf(savedPenalty));
        }

        if (savedEarlyDischarge != -1) {
            earlyDischargeInput.setText(String.valueOf(savedEarlyDischarge));
        } else
            earlyDischargeInput.setText(String.valueOf(0));

        // Only the seven supported month counts restore a label; the nested ternary reaches
        // twelve_months through its final fallback. Any other stored value leaves dischargeType
        // and its label untouched.
        if (savedDischargeTypeInt == 18 || savedDischargeTypeInt == 15 || savedDischargeTypeInt == 12 || savedDischargeTypeInt == 6 || savedDischargeTypeInt == 9 || savedDischargeTypeInt == 3 || savedDischargeTypeInt == 1) {
            dischargeType = savedDischargeTypeInt == 18 ? getResources().getString(R.string.eighteen_months) : savedDischargeTypeInt == 15 ? getResources().getString(R.string.fifteen_months) : savedDischargeTypeInt == 9 ? getResources().getString(R.string.nine_months) : savedDischargeTypeInt == 6 ? getResources().getString(R.string.six_months) : savedDischargeTypeInt == 3 ? getResources().getString(R.string.three_months) : savedDischargeTypeInt == 1 ? getResources().getString(R.string.one_month) : getResources().getString(R.string.twelve_months);
            dischargeTypeText.setText(dischargeType);
        }

        // Shows the stored leave label, or the six-option label on first use.
        leaveText.setText(leaveType);

        // If saved values exist, show them in the selection fields
        if (savedNewRateSelection != null && !savedNewRateSelection.isEmpty()) {
            newYol = savedNewRateSelection;
            newYolText.setText(savedNewRateSelection);
        }
        if (savedMilitaryLocation != null && !savedMilitaryLocation.isEmpty()) {
            militaryPlace = savedMilitaryLocation;
            militaryPlaceText.setText(savedMilitaryLocation);
        }
        if (savedHometown != null && !savedHometown.isEmpty()) {
            hometown = savedHometown;
            hometownText.setText(savedHometown);
        }

        // Restoring both millis and Date lets calculate run without reopening the picker.
        if (savedDateLong != 0) {
            selectedMillis = savedDateLong;
            // Convert millis to Date object
            final TimeZone turkishTimeZone = TimeZone.getTimeZone("Europe/Istanbul");

            // Uses the Istanbul zone and the same full-month-name pattern as onDateSet, so the
            // restored text matches a freshly picked one.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy");
            simpleDateFormat.setTimeZone(turkishTimeZone);

            dateText.setText(simpleDateFormat.format(new Date(selectedMillis)));

            selectedDate = new Date(selectedMillis);
        }

        // When isAdmin is true no AdView is created, so adView stays null and the lifecycle
        // methods skip it.
        if (!AppHelper.isAdmin(context)) {
            adContainer.setVisibility(View.VISIBLE);
            loadAd(context);
        } else
            adContainer.setVisibility(View.GONE);

        dateText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Open DatePickerFragment to select the start date
                DatePickerFragment dateFragment = new DatePickerFragment();
                // The fragment writes the chosen date back into the static fields and dateText.
                dateFragment.show(getSupportFragmentManager(), "Date Picker");
            }
        });

        dischargeTypeText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Each option sheet gets the current value and a callback that stores the chosen
                // label both in the field and in its TextView. The fields hold display strings,
                // not indices.
                SocialDialogs.showOptionSheet(context, getResources().getString(R.string.discharge_type), isDarkTheme ? R.color.white : R.color.picker_light, null, dischargeTypeOptions, 0, dischargeType, selectedValue -> {
                    dischargeType = selectedValue;
                    dischargeTypeText.setText(selectedValue);
                });
            }
        });

        newYolText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                SocialDialogs.showOptionSheet(context, getResources().getString(R.string.new_rate_selection), isDarkTheme ? R.color.white : R.color.picker_light, null, newYolOptions, 0, newYol, selectedValue -> {
                    newYol = selectedValue;
                    newYolText.setText(selectedValue);
                });
            }
        });

        militaryPlaceText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Place choices come from TextArrays.getTopicNames; hometown uses
                // getTopicShortNames instead.
                SocialDialogs.showOptionSheet(context, getResources().getString(R.string.military_location_selection), isDarkTheme ? R.color.white : R.color.picker_light, null, TextArrays.getTopicNames(context), 0, militaryPlace, selectedValue -> {
                    militaryPlace = selectedValue;
                    militaryPlaceText.setText(selectedValue);
                });
            }
        });

        hometownText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                SocialDialogs.showOptionSheet(context, getResources().getString(R.string.hometown_selection), isDarkTheme ? R.color.white : R.color.picker_light, null, TextArrays.getTopicShortNames(context), 0, hometown, selectedValue -> {
                    hometown = selectedValue;
                    hometownText.setText(selectedValue);
                });
            }
        });

        leaveText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                SocialDialogs.showOptionSheet(context, getResources().getString(R.string.leaveselection), isDarkTheme ? R.color.white : R.color.picker_light, null, leaveOptions, 0, leaveType, selectedValue -> {
                    leaveType = selectedValue;
                    leaveText.setText(selectedValue);
                });
            }
        });

        calculateButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {

                // Trimmed text is read, so input made only of spaces counts as empty.
                String usedLeaveDaysStr = usedLeaveInput.getText().toString().trim();
                String nameAndSurname = nameInput.getText().toString().trim();
                String penaltyDaysStr = penaltyInput.getText().toString().trim();
                String earlyDischargeDaysStr = earlyDischargeInput.getText().toString().trim();

                // The checks run in order: empty name, a name shorter than three characters, then
                // no start date. The first one that fails shows a message, and nothing is computed
                // or saved.
                if (nameAndSurname != null && nameAndSurname.isEmpty()) {
                    AppHelper.showHtmlMessage(Mai.this, getResources().getString(R.string.enteryourname));
                } else if (nameAndSurname != null && nameAndSurname.length() < 3) {
                    AppHelper.showHtmlMessage(Mai.this, getResources().getString(R.string.warningtext));
                } else if (selectedMillis == 0) {
                    AppHelper.showHtmlMessage(Mai.this, getResources().getString(R.string.entermilitarystartdate));
                } else {
                    // Parse used leave, penalty and early discharge days
                    if (usedLeaveDaysStr != null && !usedLeaveDaysStr.isEmpty()) {
                        // Text the int parser rejects falls back to 0, as empty text does.
                        try {
                            usedLeaveDays = Integer.parseInt(usedLeaveDaysStr);
                        } catch (NumberFormatException e) {
                            usedLeaveDays = 0;
                        }
                    } else {
                        usedLeaveDays = 0;
                    }

                    // Maps the leave label to a number; leave_option_six and any unmatched label
                    // give 6.
                    if (leaveType.equals(getResources().getString(R.string.leave_option_one))) {
                        leaveMonths = 1;
                    } else if (leaveType.equals(getResources().getString(R.string.leave_option_twelve))) {
                        leaveMonths = 12;
                    } else if (leaveType.equals(getResources().getString(R.string.leave_option_eighteen))) {
                        leaveMonths = 18;
                    } else if (leaveType.equals(getResources().getString(R.string.leave_option_twenty_four))) {
                        leaveMonths = 24;
                    } else
                        leaveMonths = 6;

                    // All seven locals begin equal to leaveMonths − usedLeaveDays, for example 6 −
                    // 2 = 4. The discharge-type branch below only picks which one to use, so the
                    // result depends on newYol and extraDays, not on the service length.
                    int eighteenMonths = leaveMonths - usedLeaveDays;
                    int fifteenMonths = leaveMonths - usedLeaveDays;
                    int twelveMonths = leaveMonths - usedLeaveDays;
                    int nineMonths = leaveMonths - usedLeaveDays;
                    int sixMonths = leaveMonths - usedLeaveDays;
                    int threeMonths = leaveMonths - usedLeaveDays;
                    int oneMonth = leaveMonths - usedLeaveDays;

                    // The same text is parsed twice: penaltyDays keeps the raw value for saving,
                    // while extraDays is reduced next by the early-discharge days.
                    if (penaltyDaysStr != null && !penaltyDaysStr.isEmpty()) {
                        try {
                            extraDays = Integer.parseInt(penaltyDaysStr);
                        } catch (NumberFormatException e) {
                            extraDays = 0;
                        }
                        try {
                            penaltyDays = Integer.parseInt(penaltyDaysStr);
                        } catch (NumberFormatException e) {
                            penaltyDays = 0;
                        }
                    } else {
                        extraDays = 0;
                        penaltyDays = 0;
                    }

                    if (earlyDischargeDaysStr != null && !earlyDischargeDaysStr.isEmpty()) {
                        try {
                            earlyDischargeDays = Integer.parseInt(earlyDischargeDaysStr);
                        } catch (NumberFormatException e) {
                            earlyDischargeDays = 0;
                        }
                    } else {
                        earlyDischargeDays = 0;
                    }

                    // Example: a penalty of 3 and early discharge of 5 give extraDays = −2, which
                    // raises deductedDays by 2.
                    extraDays = extraDays - earlyDischargeDays;

                    // Calculate deducted days based on discharge type and new rate
                    if (!newYol.equals(getResources().getString(R.string.none))) {
                        // newYol sets an addition: one_point_five_years adds 2,
                        // two_point_five_years adds 3, none adds 1 (in the last else), and any
                        // other option adds nothing. Then deductedDays = base + addition −
                        // extraDays. Example: base 4 with none and extraDays −2 gives 4 + 1 + 2 =
                        // 7.
                        if (newYol.equals(getResources().getString(R.string.one_point_five_years))) {
                            if (dischargeType.equals(getResources().getString(R.string.eighteen_months))) {
                                eighteenMonths += 2;
                                deductedDays = eighteenMonths - extraDays;
                            } else if (dischargeType.equals(getResources().getString(R.string.fifteen_months))) {
                                fifteenMonths += 2;
                                deductedDays = fifteenMonths - extraDays;
                            } else if (dischargeType.equals(getResources().getString(R.string.nine_months))) {
                                nineMonths += 2;
                                deductedDays = nineMonths - extraDays;
                            } else if (dischargeType.equals(getResources().getString(R.string.six_months))) {
                                sixMonths += 2;
                                deductedDays = sixMonths - extraDays;
                            } else if (dischargeType.equals(getResources().getString(R.string.three_months))) {
                                threeMonths += 2;
                                deductedDays = threeMonths - extraDays;
                            } else if (dischargeType.equals(getResources().getString(R.string.one_month))) {
                                oneMonth += 2;
                                deductedDays = oneMonth - extraDays;
                            } else {
                                twelveMonths += 2;
                                deductedDays = twelveMonths - extraDays;
                            }
                        } else if (!newYol.equals(getResources().getString(R.string.two_point_five_years))) {
                            if (dischargeType.equals(getResources().getString(R.string.eighteen_months))) {
                                deductedDays = eighteenMonths - extraDays;
                            } else if (dischargeType.equals(getResources().getString(R.string.fifteen_months))) {
                                deductedDays = fifteenMonths - extraDays;
                            } else if (dischargeType.equals(getResources().getString(R.string.nine_months))) {
                                deductedDays = nineMonths - extraDays;
                            } else if (dischargeType.equals(getResources().getString(R.string.six_months))) {
                                deductedDays = sixMonths - extraDays;
                            } else if (dischargeType.equals(getResources().getString(R.string.three_months))) {
                                deductedDays = threeMonths - extraDays;
                            } else if (dischargeType.equals(getResources().getString(R.string.one_month))) {
                                deductedDays = oneMonth - extraDays;
                            } else {
                                deductedDays = twelveMonths - extraDays;
                            }
                        } else {
                            // The two_point_five_years case adds 3.
                            if (dischargeType.equals(getResources().getString(R.string.eighteen_months))) {
                                eighteenMonths += 3;
                                deductedDays = eighteenMonths - extraDays;
                            } else if (dischargeType.equals(getResources().getString(R.string.fifteen_months))) {
                                fifteenMonths += 3;
                                deductedDays = fifteenMonths - extraDays;
                            } else if (dischargeType.equals(getResources().getString(R.string.nine_months))) {
                                nineMonths += 3;
                                deductedDays = nineMonths - extraDays;
                            } else if (dischargeType.equals(getResources().getString(R.string.six_months))) {
                                sixMonths += 3;
                                deductedDays = sixMonths - extraDays;
                            } else if (dischargeType.equals(getResources().getString(R.string.three_months))) {
                                threeMonths += 3;
                                deductedDays = threeMonths - extraDays;
                            } else if (dischargeType.equals(getResources().getString(R.string.one_month))) {
                                oneMonth += 3;
                                deductedDays = oneMonth - extraDays;
                            } else {
                                twelveMonths += 3;
                                deductedDays = twelveMonths - extraDays;
                            }
                        }
                    } else {
                        // No new-rate option chosen adds 1.
                        if (dischargeType.equals(getResources().getString(R.string.eighteen_months))) {
                            eighteenMonths++;
                            deductedDays = eighteenMonths - extraDays;
                        } else if (dischargeType.equals(getResources().getString(R.string.fifteen_months))) {
                            fifteenMonths++;
                            deductedDays = fifteenMonths - extraDays;
                        } else if (dischargeType.equals(getResources().getString(R.string.nine_months))) {
                            nineMonths++;
                            deductedDays = nineMonths - extraDays;
                        } else if (dischargeType.equals(getResources().getString(R.string.six_months))) {
                            sixMonths++;
                            deductedDays = sixMonths - extraDays;
                        } else if (dischargeType.equals(getResources().getString(R.string.three_months))) {
                            threeMonths++;
                            deductedDays = threeMonths - extraDays;
                        } else if (dischargeType.equals(getResources().getString(R.string.one_month))) {
                            oneMonth++;
                            deductedDays = oneMonth - extraDays;
                        } else {
                            twelveMonths++;
                            deductedDays = twelveMonths - extraDays;
                        }
                    }

                    // Create Calendar for Turkey
                    Calendar discharge = Calendar.getInstance(TimeZone.getTimeZone("Europe/Istanbul"));
                    // Starts from the picked date in the Istanbul zone, so the month and day
                    // arithmetic matches the displayed date.
                    discharge.setTime(selectedDate);

                    // Adds the service length in months; twelve_months and any unmatched label add
                    // 12.
                    if (dischargeType.equals(getResources().getString(R.string.eighteen_months))) {
                        discharge.add(Calendar.MONTH, 18);
                    } else if (dischargeType.equals(getResources().getString(R.string.fifteen_months))) {
                        discharge.add(Calendar.MONTH, 15);
                    } else if (dischargeType.equals(getResources().getString(R.string.nine_months))) {
                        discharge.add(Calendar.MONTH, 9);
                    } else if (dischargeType.equals(getResources().getString(R.string.six_months))) {
                        discharge.add(Calendar.MONTH, 6);
                    } else if (dischargeType.equals(getResources().getString(R.string.three_months))) {
                        discharge.add(Calendar.MONTH, 3);
                    } else if (dischargeType.equals(getResources().getString(R.string.one_month))) {
                        discharge.add(Calendar.MONTH, 1);
                    } else {
                        discharge.add(Calendar.MONTH, 12);
                    }

                    // Example: a start date plus 6 months minus 7 deducted days. A negative
                    // deductedDays moves the end date later.
                    discharge.add(Calendar.DAY_OF_MONTH, -deductedDays);

                    // Writes every input under the keys onCreate reads, so the next visit restores
                    // them, along with the computed end date under "terhislong".
                    SharedPreferences preferences = AppHelper.getPreferences(Mai.this);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putLong("terhislong", discharge.getTimeInMillis());
                    editor.putLong("suluslong", selectedMillis);
                    editor.putString("askerlikyeri", militaryPlace);
                    editor.putBoolean("Welcome", false);
                    editor.putString("adsoyad", nameAndSurname);
                    editor.putString("memleket", hometown);
                    editor.putString("newyolizni", newYol);
                    editor.putInt("kullanilanizin", usedLeaveDays);
                    editor.putInt("ceza", penaltyDays);
                    editor.putInt("erkenterhis", earlyDischargeDays);
                    editor.putString("str_top_izin", leaveType);

                    // The inverse of the mapping in onCreate; an unmatched label is stored as 6.
                    if (dischargeType.equals(getResources().getString(R.string.eighteen_months))) {
                        editor.putInt("askerliksure", 18);
                    } else if (dischargeType.equals(getResources().getString(R.string.fifteen_months))) {
                        editor.putInt("askerliksure", 15);
                    } else if (dischargeType.equals(getResources().getString(R.string.twelve_months))) {
                        editor.putInt("askerliksure", 12);
                    } else if (dischargeType.equals(getResources().getString(R.string.nine_months))) {
                        editor.putInt("askerliksure", 9);
                    } else if (dischargeType.equals(getResources().getString(R.string.six_months))) {
                        editor.putInt("askerliksure", 6);
                    } else if (dischargeType.equals(getResources().getString(R.string.three_months))) {
                        editor.putInt("askerliksure", 3);
                    } else if (dischargeType.equals(getResources().getString(R.string.one_month))) {
                        editor.putInt("askerliksure", 1);
                    } else {
                        editor.putInt("askerliksure", 6);
                    }
                    editor.apply();

                    // The extras repeat the stored values for the screen that shows the result.
                    Intent intent = new Intent(Mai.this, ka.class);

                    intent.putExtra("askerlikyeri", militaryPlace);
                    intent.putExtra("adsoyad", nameAndSurname);
                    intent.putExtra("terhislong", discharge.getTimeInMillis());
                    intent.putExtra("suluslong", selectedMillis);
                    intent.putExtra("memleket", hometown);

                    startActivity(intent);

                    // On API 33 and below, if isAdmin is true and the "notifisafak" preference is
                    // on, the service is stopped and then started so that it starts again after
                    // the new values have been stored.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU) {
                        // Restart the countdown notification service with the new dates
                        final boolean isNotifOpened = (preferences.getBoolean("notifisafak", false));
                        if (AppHelper.isAdmin(context) && isNotifOpened) {
                            stopService(new Intent(Mai.this, SafNotifiService.class));
                            startService(new Intent(Mai.this, SafNotifiService.class));
                        }
                    }

                    finish();
                    ka.finishActivity();
                }
            }

        });
    }

    /**
     * Resets the static selectedMillis so a later instance starts with no date until onCreate
     * restores one from preferences, and releases the ad.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        selectedMillis = 0;

        if (adView != null) adView.destroy();
    }

    @Override
    public void onPause() {
        // The ad is paused before super.onPause and resumed after super.onResume, so it only runs
        // while the screen is active.
        if (adView != null) adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adView != null) adView.resume();

        // The tint is reapplied on every resume; SRC_ATOP colours only the drawable's drawn pixels
        // with the theme colour.
        if (backButton != null && backButton.getDrawable() != null) {
            // Tint the back button for the current theme
            backButton.getDrawable().setColorFilter(ContextCompat.getColor(context, isDarkTheme ? R.color.negsyah : R.color.nresim), PorterDuff.Mode.SRC_ATOP);
        }
    }

    // Dialog for selecting the start date
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        /**
         * Opens at the saved start date or, if none is saved, at today, both in the Istanbul zone.
         * It also copies the saved millis into the static selectedMillis.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Create a Calendar instance for Turkey Time
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Istanbul"));

            // Check if there is a saved date in SharedPreferences (in milliseconds)
            long savedDateMillis = prefs.getLong("suluslong", 0);
            if (savedDateMillis != 0) {
                selectedMillis = savedDateMillis;
                calendar.setTimeInMillis(savedDateMillis);  // Set calendar instance to the saved date
            }

            // Get the saved date from the calendar
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            // Create the DatePickerDialog with saved date
            // Wrap the context in the picker theme on old Samsung devices
            Context activityContext = getActivity();
            // On these devices the context is wrapped in the same picker style that is passed to
            // the dialog as its theme.
            if (needsLegacyDialogTheme()) {
                activityContext = new ContextThemeWrapper(getActivity(), AppHelper.isDarkMode(activityContext) ? R.style.NumbPickDark : R.style.NumbPickLight);
            }
            DatePickerDialog datePickerDialog = new DatePickerDialog(activityContext, AppHelper.isDarkMode(activityContext) ? R.style.NumbPickDark : R.style.NumbPickLight, this, year, month, day);
            return datePickerDialog;
        }

        /**
         * Stores the picked day as a Date and as millis in both static fields, persists it, and
         * updates dateText. The month arrives 0-based and goes straight into Calendar.set, which
         * uses the same base.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Create Calendar instance for Turkey Time and set the selected date
            TimeZone turkeyTimeZone = TimeZone.getTimeZone("Europe/Istanbul");
            Calendar calendar = Calendar.getInstance(turkeyTimeZone);
            calendar.set(year, month, day, 0, 0, 0);
            selectedDate = calendar.getTime();

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy");
            simpleDateFormat.setTimeZone(turkeyTimeZone);

            // Save the selected date in milliseconds to SharedPreferences (using Turkey time zone)
            int privateMode = 0;
            // Mode 0 is Context.MODE_PRIVATE; the value is written under "suluslong", the key
            // onCreate and onCreateDialog read.
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getResources().getString(R.string.preferences), privateMode);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("suluslong", selectedDate.getTime());
            editor.apply();

            // This makes the calculate button's no-date check pass from now on.
            selectedMillis = selectedDate.getTime();

            // Update date text
            dateText.setText(simpleDateFormat.format(selectedDate));
            AppLog.logDebug(String.valueOf(selectedMillis)); // Log the selected date (millis)
        }
    }
}
