/*
 * Shows a 25-column GridView of color cells mapped to stored schedule colors, beside a palette
 * RecyclerView built from TextArrays.getColorHexCodes. Picking a palette row sets selectedColor;
 * tapping a grid cell toggles it between transparent and selectedColor and saves it with
 * updateScheduleColor. Each onResume runs a LoadTask whose background step both reads schedules
 * and rebuilds cells, after which the UI thread installs a fresh ColorListAdapter over cells. The
 * database stays open from onCreate to onDestroy, and applyColor needs gridAdapter, which is
 * assigned only once a load finishes.
 */
package com.lannetec.sfksyr.sfkhrt.t;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.countdown.TextArrays;
import app.notes.NoteDatabase;
import app.ui.AppHelper;
import app.ui.StatusBarHelper;
import app.ui.WindowInsetsHelper;

import com.lannetec.sfksyr.palette.CityAdapter;
import com.lannetec.sfksyr.palette.R;

import model.CalendarItem;
import model.ColorModel;

import grid.ColorCell;

import java.util.ArrayList;
import java.util.List;

public class HTAct extends androidx.appcompat.app.AppCompatActivity {

    ColorListAdapter gridAdapter;
    CityAdapter cityAdapter;
    GridView gridView;
    RecyclerView recyclerView;
    List colorList;
    boolean isDark;
    Context context;
    /**
     * Begins as the first palette color.
     */
    String selectedColor;
    /**
     * Replaced as a whole by buildCells; until the first load it is an empty list.
     */
    public List cells = null;
    public List savedColors = null;

    private NoteDatabase database;

    @Override
    protected void onCreate(Bundle st) {
        isDark = AppHelper.isDarkMode(HTAct.this);
        setTheme(isDark ? R.style.AppThemeDark : R.style.AppThemeLight);
        // The theme is chosen before super.onCreate so the layout inflates in the matching style.
        super.onCreate(st);

        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.sfkot360);

        context = this;

        WindowInsetsHelper.applyHorizontalInsetPadding(this, R.id.tcontainer);

        database = new NoteDatabase(HTAct.this);
        database.openDatabase();

        StatusBarHelper.setStatusBarColor(this, Color.parseColor("#0F000000"), !isDark);
        StatusBarHelper.setNavigationBarColor(this, isDark ? getResources().getColor(R.color.noteBackgroundDark) : getResources().getColor(R.color.noteBackgroundLight), !isDark);

        cells = new ArrayList();
        savedColors = new ArrayList();

        gridView = findViewById(R.id.gridview);
        gridView.setNumColumns(25);

        recyclerView = findViewById(R.id.city_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(10);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        final String[] color = TextArrays.getColorHexCodes();

        colorList = new ArrayList();
        selectedColor = color[0];
        for (String c : color) {
            ColorModel m = new ColorModel();
            m.setColor(c);
            colorList.add(m);
        }
        // The palette callback only records the color and highlights its row; grid cells change
        // only when tapped.
        cityAdapter = new CityAdapter(context, colorList, 0, false, (view, position, color1) -> onColorPicked(view, position, color1));
        recyclerView.setAdapter(cityAdapter);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The database opened in onCreate is closed here, before super.onDestroy.
        if (database != null) database.closeDatabase();
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        // Reloads from the database on every resume and replaces the grid adapter.
        new LoadTask().execute();
        super.onResume();
    }

    private void applyColor(int position) {
        try {
            ColorCell cell = (ColorCell) cells.get(position);
            if (cell != null) {
                // Transparent cells take selectedColor; anything else, null included, is cleared
                // back to transparent.
                if (cell.getColor() != null && cell.getColor().equals("#00000000")) {
                    // Setting a color updates memory and the grid before the write, so a failed
                    // write leaves the new color on screen alongside an error message.
                    cell.setColor(selectedColor);
                    cells.set(position, cell);
                    gridAdapter.notifyDataSetChanged();
                    long n = database.updateScheduleColor(cell.getId(), selectedColor);
                    if (n == 0 || n == -1) {
                        AppHelper.showHtmlMessage(HTAct.this, getResources().getString(R.string.database_error));
                    }
                } else {
                    // Clearing writes first and then updates memory whatever the result; in both
                    // branches a row count of 0 or -1 is the only failure signal.
                    long n = database.updateScheduleColor(cell.getId(), "#00000000");
                    if (n == 0 || n == -1) {
                        AppHelper.showHtmlMessage(HTAct.this, getResources().getString(R.string.database_error));
                    }
                    cell.setColor("#00000000");
                    cells.set(position, cell);
                    gridAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            // Any exception, e.g. a position beyond cells or a gridAdapter not yet created, shows
            // the database error string.
            AppHelper.showHtmlMessage(HTAct.this, getResources().getString(R.string.database_error));
        }
    }

    /**
     * Fills a local list of 539 positions and assigns cells only at the end, so an exception
     * partway leaves the previous cells in place; the ranges give contiguous ids 1 to 365, e.g.
     * position 5 is id 1, 17 is id 4, 126 to 148 are ids 67 to 89, and 536 to 538 are ids 363 to
     * 365.
     */
    private void buildCells() {
        List built = new ArrayList();
        // Maps grid positions to cell ids; positions outside these ranges stay empty
        for (int i = 0; i < 539; i++) {
            ColorCell cell = new ColorCell();
            int id = 0;
            if (i >= 5 && i <= 7) {
                id = i - 4;
            } else if (i >= 17 && i <= 19) {
                id = i - 13;
            } else if (i >= 29 && i <= 33) {
                id = i - 22;
            } else if (i >= 41 && i <= 45) {
                id = i - 29;
            } else if (i >= 53 && i <= 59) {
                id = i - 36;
            } else if (i >= 65 && i <= 71) {
                id = i - 41;
            } else if (i >= 78 && i <= 85) {
                id = i - 47;
            } else if (i >= 89 && i <= 96) {
                id = i - 50;
            } else if (i >= 102 && i <= 111) {
                id = i - 55;
            } else if (i >= 113 && i <= 122) {
                id = i - 56;
            } else if (i >= 126 && i <= 148) {
                id = i - 59;
            } else if (i >= 151 && i <= 173) {
                id = i - 61;
            } else if (i >= 176 && i <= 198) {
                id = i - 63;
            } else if (i >= 201 && i <= 223) {
                id = i - 65;
            } else if (i >= 226 && i <= 248) {
                id = i - 67;
            } else if (i >= 251 && i <= 273) {
                id = i - 69;
            } else if (i >= 276 && i <= 298) {
                id = i - 71;
            } else if (i >= 301 && i <= 323) {
                id = i - 73;
            } else if (i >= 327 && i <= 347) {
                id = i - 76;
            } else if (i >= 353 && i <= 371) {
                id = i - 81;
            } else if (i >= 379 && i <= 395) {
                id = i - 88;
            } else if (i >= 405 && i <= 419) {
                id = i - 97;
            } else if (i >= 431 && i <= 443) {
                id = i - 108;
            } else if (i >= 457 && i <= 467) {
                id = i - 121;
            } else if (i >= 483 && i <= 491) {
                id = i - 136;
            } else if (i >= 509 && i <= 515) {
                id = i - 153;
            } else if (i >= 536 && i <= 538) {
                id = i - 173;
            } else {
                built.add(null);
                continue;
            }
            cell.setId(String.valueOf(id));
            // The lookup is by id, so the order of the schedule rows must match id order for
            // colors to land on the right cells.
            cell.setColor(findSavedColor(id));
            built.add(cell);
        }
        cells = built;
    }

    /**
     * Reads savedColors at index id-1 for 1-based ids; a transparent stored value, a missing index
     * or an empty list all give transparent, e.g. id 365 needs at least 365 rows.
     */
    private String findSavedColor(int id) {
        String color = "#00000000";
        id = id - 1;
        for (int i = 0; i < savedColors.size(); i++) {
            if (id == i && !"#00000000".equals(((CalendarItem) savedColors.get(i)).getColor()))
                color = ((CalendarItem) savedColors.get(i)).getColor();
        }
        return color;
    }

    private void onColorPicked(View view, int position, String color) {
        selectedColor = color;
        // Only the palette highlight changes; existing cells keep their colors until tapped.
        cityAdapter.setSelectedIndex(position);
    }

    private class LoadTask extends AsyncTask<Void, Void, List> {

        @Override
        protected void onPreExecute() {
            // Locks landscape before each load starts.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        protected List doInBackground(Void... Void) {
            try {
                // Both the database read and buildCells run off the UI thread; on an exception
                // cells keeps its previous list and the error is only printed.
                savedColors = database.getSchedules();
                buildCells();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The return value is unused; onPostExecute reads the cells field instead.
            return null;
        }

        @Override
        protected void onPostExecute(List result) {
            try {
                // A new adapter wraps the current cells on every load; tapped positions go to
                // applyColor.
                gridAdapter = new ColorListAdapter(context, cells, (view, position) -> applyColor(position));
                gridView.setAdapter(gridAdapter);
            } catch (IllegalStateException | IllegalArgumentException e) {
                AppHelper.showHtmlMessage(HTAct.this, "hata tekrar deneyin");
                finish();
            }
        }
    }
}
