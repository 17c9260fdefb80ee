/*
 * Shows a grid of provinces loaded from the note database and lets the user colour them from a
 * swatch strip at the bottom. onCreate sets up the window, header, ad banner and both lists, then
 * starts LoadCitiesTask, which reads the rows off the main thread into the shared cities field and
 * attaches the grid adapter when it finishes. The swatch strip sets selectedColor, and a tap on a
 * grid cell calls applyColor, which either assigns that colour or clears the cell and writes the
 * change to the database. The map button opens TrMpActivity, which draws the same colours on a
 * map.
 */
package com.lannetec.sfksyr.palette;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.countdown.TextArrays;
import app.notes.NoteDatabase;
import app.ui.AppHelper;
import app.ui.DebouncedClickListener;
import app.ui.DialogHelper;
import app.ui.StatusBarHelper;
import app.ui.UiHelper;
import app.ui.WindowInsetsHelper;
import app.ui.WindowSizeHelper;

import com.lannetec.app.ka;
import com.lannetec.app.R;
import com.lannetec.sfksyr.sfkhrt.ColorGridAdapter;
import com.lannetec.sfksyr.unit.PremiumAct;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import model.CalendarItem;
import model.ColorModel;

import java.util.ArrayList;
import java.util.List;

public class IllerActivity extends AppCompatActivity {
    NoteDatabase database;
    Context context;
    /**
     * Colour applied by the next grid tap; it starts as the first swatch and changes on every
     * swatch tap.
     */
    String selectedColor;
    LinearLayout headerLayout;
    TextView titleText;
    TextView mapButton;
    RecyclerView recyclerView;
    boolean isDarkTheme;
    ColorGridAdapter cityListAdapter;
    GridLayoutManager layoutManager;
    FrameLayout adContainer;
    AdView adView;
    ImageView backButton;
    RecyclerView colorRecyclerView;
    CityAdapter colorAdapter;
    List colorList;
    /**
     * Shared between the background load, the grid adapter and applyColor, which changes entries
     * in place.
     */
    List cities = null;
    LoadCitiesTask loadCitiesTask;

    /**
     * The back button's click listener also routes through this method.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // From Android R the window is told not to fit system windows; older versions get the same
        // layout through the system UI flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);
        } else {
            getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        isDarkTheme = AppHelper.isDarkMode(this);
        // The theme is set before super.onCreate and setContentView, since a theme set later would
        // not apply to the inflated views.
        setTheme(isDarkTheme ? R.style.DarkTheme_TransparentStatus : R.style.BaseTheme_TransparentStatus);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iller);
        context = this;
        WindowInsetsHelper.applyBottomInsetPadding(
                this,
                R.id.navigationBar
        );
        cities = new ArrayList();
        database = new NoteDatabase(this);
        database.openDatabase();
        headerLayout = findViewById(R.id.layoutActionBar);
        titleText = findViewById(R.id.txtTitle);
        backButton = findViewById(R.id.btnBack);
        recyclerView = findViewById(R.id.citylistrecyc);
        mapButton = findViewById(R.id.iller_map_button);
        mapButton.setText(getResources().getString(R.string.iller_harita));
        adContainer = findViewById(R.id.adContainer);
        StatusBarHelper.setStatusBarColor(
                this,
                Color.parseColor("#0F000000"),
                !isDarkTheme
        );
        StatusBarHelper.setNavigationBarColor(
                this,
                isDarkTheme ?
                        getResources().getColor(R.color.material_color_grey_700) :
                        getResources().getColor(R.color.textview_selected),
                !isDarkTheme
        );
        titleText.setText(getResources().getString(R.string.iller));
        int statusH = UiHelper.statusBarHeight(context);
        int padding = UiHelper.dpToPx(context, 10);
        // The top padding is the status bar height times 1.7, so a 24 px status bar gives 40 px
        // above the title.
        if (headerLayout != null) {
            headerLayout.setPadding(padding, (int) (statusH * 1.7f), padding, padding * 2);
        }
        // Landscape shows six columns and no ad; portrait shows four columns and an ad only for
        // users that AppHelper.isAdmin does not report as admin.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(this, 6);
            adContainer.setVisibility(View.GONE);
        } else {
            layoutManager = new GridLayoutManager(this, 4);
            if (!AppHelper.isAdmin(context)) {
                adContainer.setVisibility(View.VISIBLE);
                setupAd(context);
            } else {
                adContainer.setVisibility(View.GONE);
            }
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(90);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // The task constructor reads the context field, so it must be created after context is
        // assigned above.
        loadCitiesTask = new LoadCitiesTask();
        loadCitiesTask.execute(new Void[0]);
        colorRecyclerView = findViewById(R.id.layoutColorSlider);
        colorRecyclerView.setLayoutManager(new GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false));
        colorRecyclerView.setHasFixedSize(true);
        colorRecyclerView.setItemViewCacheSize(10);
        colorRecyclerView.setDrawingCacheEnabled(true);
        colorRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // getColorHexCodes must return at least one code, because colors[0] would throw on an
        // empty array.
        String[] colors = TextArrays.getColorHexCodes();
        colorList = new ArrayList();
        // The first colour matches the selected index 0 passed to the swatch adapter, so the check
        // and selectedColor agree at start.
        selectedColor = colors[0];
        for (String color : colors) {
            ColorModel colorModel = new ColorModel();
            colorModel.setColor(color);
            colorList.add(colorModel);
        }
        // Built in row layout inside a one-row horizontal grid, which gives a scrolling strip of
        // swatches.
        colorAdapter = new CityAdapter(context, colorList, 0, true, (view, index, color) -> {
            onColorSelected(view, index, color);
        });
        colorRecyclerView.setAdapter(colorAdapter);
        mapButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Intent mapIntent = new Intent(IllerActivity.this, TrMpActivity.class);
                // Any exception from starting with an ad falls back to a plain startActivity, so
                // the map still opens.
                try {
                    ka.startWithAd(IllerActivity.this.context, mapIntent);
                } catch (Exception e) {
                    IllerActivity.this.startActivity(mapIntent);
                }
            }
        });
        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                IllerActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Only the selected colour and the check move; cells already coloured in the grid keep their
     * colour.
     */
    private void onColorSelected(View itemView, int index, String color) {
        selectedColor = color;
        colorAdapter.setSelectedIndex(index);
    }

    @Override
    protected void onDestroy() {
        // The database is closed and the ad destroyed here; a loading dialog still showing is
        // dismissed so it does not outlive the activity window.
        super.onDestroy();
        if (database != null) {
            database.closeDatabase();
        }
        if (adView != null) {
            adView.destroy();
        }
        if (loadCitiesTask != null && loadCitiesTask.loadingDialog != null
                && loadCitiesTask.loadingDialog.isShowing()) {
            loadCitiesTask.loadingDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        // The banner is paused and resumed with the activity; adView stays null when no ad was set
        // up.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // The back icon is tinted on every resume, light in the dark theme and grey in the light
        // theme.
        if (backButton != null && backButton.getDrawable() != null) {
            backButton.getDrawable().setColorFilter(
                    ContextCompat.getColor(context, isDarkTheme ?
                            R.color.textview_selected :
                            R.color.material_color_grey_700),
                    PorterDuff.Mode.SRC_ATOP
            );
        }
    }

    /**
     * Every failure in this method is caught and only printed, so the activity opens without an
     * ad.
     */
    private void setupAd(Context context) {
        try {
            adView = new AdView(context);
            adView.setAdUnitId(context.getResources().getString(R.string.iller_activity_banner));
            adView.setAdSize(WindowSizeHelper.buildWindowSize(context));
            // The cast requires adContainer to sit in a LinearLayout; the bottom margin is 0
            // without a navigation bar and 5 dp with one.
            android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) adContainer
                    .getLayoutParams();
            if (UiHelper.navigationBarHeight(context) == 0) {
                params.bottomMargin = 0;
            } else {
                params.bottomMargin = UiHelper.dpToPx(context, 5);
            }
            adContainer.setLayoutParams(params);

            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Shown instead of the banner when no ad is available; opens the premium screen
            final View fallback = layoutInflater.inflate(R.layout.admob_custom_fallback_banner, null);
            fallback.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    Intent premiumIntent = new Intent(context, PremiumAct.class);
                    IllerActivity.this.startActivity(premiumIntent);
                }
            });
            adView.loadAd(WindowSizeHelper.defaultConfig());
            // Each callback first empties the container, so it holds either the banner or the
            // fallback and never both.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    adContainer.removeAllViews();
                    adContainer.addView(fallback);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    super.onAdFailedToLoad(error);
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

    /**
     * Runs the database read in the background; its result value is always null and the rows
     * travel through the activity's cities field.
     */
    private class LoadCitiesTask extends AsyncTask {
        Dialog loadingDialog;
        /**
         * Set when the read throws IllegalStateException; it stops the grid from being built.
         */
        boolean loadFailed;

        private LoadCitiesTask() {
            loadingDialog = DialogHelper.createLoadingDialog(
                    context,
                    context.getResources().getString(R.string.lutfen_bekleyin),
                    false
            );
        }

        /**
         * The grid position goes to applyColor, which indexes the same cities list the adapter was
         * built from.
         */
        private void onCityClick(View view, int position) {
            applyColor(position);
        }

        @Override
        protected void onPreExecute() {
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        }

        @Override
        protected List doInBackground(Object[] params) {
            return loadCities((Void[]) params);
        }

        /**
         * Only IllegalStateException is caught here; any other exception from getSchedules is not
         * handled by this method.
         */
        protected List loadCities(Void... params) {
            try {
                cities = database.getSchedules();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                loadFailed = true;
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            publishCityProgress((Void[]) values);
        }

        protected void publishCityProgress(Void... values) {
        }

        @Override
        protected void onPostExecute(Object result) {
            onCitiesLoaded((List) result);
        }

        /**
         * Runs on the main thread after the read, so changing views here is allowed.
         */
        protected void onCitiesLoaded(List result) {
            try {
                // The loading dialog is always dismissed; the adapter is set only when at least
                // one item was loaded.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // On a failed read the user sees an error message and the grid stays without an
                // adapter.
                if (loadFailed) {
                    AppHelper.showHtmlMessage(IllerActivity.this, "hata");
                    return;
                }
                // An empty result leaves the grid without an adapter.
                if (!cities.isEmpty()) {
                    cityListAdapter = new ColorGridAdapter(IllerActivity.this, cities,
                            (view, position) -> onCityClick(view, position));
                    recyclerView.setAdapter(cityListAdapter);
                }
            } catch (IllegalStateException e) {
                AppHelper.showHtmlMessage(IllerActivity.this, "hata");
                IllerActivity.this.finish();
            }
        }
    }

    private void applyColor(int position) {
        try {
            // The position must index cities; an out-of-range value throws and lands in the
            // generic catch below.
            CalendarItem item = (CalendarItem) cities.get(position);
            // Transparent means no colour yet: assign the selected one, otherwise clear it
            if (selectedColor != null && item.getColor().equals("#00000000")) {
                // The list entry is changed in place, then passed back to the adapter so the cell
                // redraws with its new colour.
                item.setColor(selectedColor);
                cities.set(position, item);
                cityListAdapter.setItems(cities);
                // The database update is keyed on the item's position code, not its grid position.
                long result = database.updateScheduleColor(item.getCode(), selectedColor);
                // A database result of 0 or -1 counts as a failed write and falls through to the
                // error message below.
                if (result != 0 && result != -1) {
                    return;
                }
            } else {
                // Reached when the cell already has a colour or no colour is selected, so a second
                // tap on a coloured cell clears it.
                item.setColor("#00000000");
                cities.set(position, item);
                cityListAdapter.setItems(cities);
                long result = database.updateScheduleColor(item.getCode(), "#00000000");
                if (result != 0 && result != -1) {
                    return;
                }
            }
            AppHelper.showHtmlMessage(IllerActivity.this, "hata");
        } catch (Exception e) {
            // Any exception, including a null colour on the item, shows this string instead of the
            // generic error.
            AppHelper.showHtmlMessage(IllerActivity.this,
                    getResources().getString(R.string.ozellik_alive));
        }
    }
}
