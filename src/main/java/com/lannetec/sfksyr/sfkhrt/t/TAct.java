/*
 * Lets the user pick a colour from a vertical swatch list and paint it onto a 31-column grid of
 * cells backed by NoteDatabase schedules. onCreate applies the theme and window settings, opens
 * the database and fills the RecyclerView with one ColorModel per hex code; a pick stores the
 * callback's name string in selectedColor. Every onResume runs LoadPaletteTask, which reads the
 * schedules into palette and rebuilds colors off the main thread, then installs a new
 * ColorGridAdapter over colors. A grid tap reaches toggleColor, which paints an uncoloured cell
 * with selectedColor or clears a coloured one and writes the change through updateScheduleColor.
 */
package com.lannetec.sfksyr.sfkhrt.t;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannetec.sfksyr.palette.R;

import app.ui.AppLog;
import app.ui.AppHelper;
import app.ui.WindowInsetsHelper;
import app.ui.StatusBarHelper;

import app.notes.NoteDatabase;

import app.countdown.TextArrays;

import model.CalendarItem;

import model.ColorModel;

import java.util.ArrayList;
import java.util.List;

import grid.ColorCell;

public class TAct extends AppCompatActivity {
    /**
     * Opened in onCreate and closed in onDestroy; the load task and toggleColor both use it in
     * between.
     */
    private NoteDatabase dbHelper;
    private GridView gridView;
    /**
     * Schedule rows (CalendarItem) from the last load. They are written on the background thread,
     * and findPaletteColor looks them up by position.
     */
    public List palette = null;
    /**
     * LoadPaletteTask reaches the grid and the toggle logic through these two static helpers.
     */
    static GridView getGridView(TAct activity) {
        return activity.gridView;
    }

    static void selectColorAt(TAct activity, int index) {
        activity.toggleColor(index);
    }

    /**
     * The 527 grid entries, each a ColorCell or null. It is volatile because buildColorList
     * assigns it on a background thread, while applyPalette and toggleColor read it on the UI
     * thread.
     */
    public volatile List colors = null;
    /**
     * Replaced on every load; toggleColor calls notifyDataSetChanged on it, and it is set in
     * applyPalette before the grid can show any cell to tap.
     */
    ColorGridAdapter adapter;
    /**
     * The colour string written into a cell on its next toggle; it starts as the first hex code
     * and changes with each swatch pick.
     */
    String selectedColor;
    Context context;
    RecyclerView recyclerView;

    com.lannetec.sfksyr.palette.CityAdapter cityListAdapter;
    List items;
    boolean isDark;

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is chosen before super.onCreate and setContentView so that the inflated views
        // use it.
        isDark = AppHelper.isDarkMode(this);
        setTheme(isDark ? R.style.AppTheme : R.style.AppThemeLight);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_t);
        context = this;

        WindowInsetsHelper.applyHorizontalInsetPadding(this, R.id.main_layout_t);

        StatusBarHelper.setStatusBarColor(this, Color.parseColor("#0F000000"), !isDark);
        StatusBarHelper.setNavigationBarColor(this, isDark ? getResources().getColor(R.color.colorDarkx) : getResources().getColor(R.color.colorLightx), !isDark);

        // Opened once here; onDestroy closes it only when this line was reached, which its null
        // check covers.
        dbHelper = new NoteDatabase(this);
        dbHelper.openDatabase();
        // Empty lists until the first LoadPaletteTask reloads palette and replaces colors.
        colors = new ArrayList<ColorCell>();
        palette = new ArrayList<CalendarItem>();
        gridView = findViewById(R.id.gridView);
        // The 31 columns match the grid adapter's width/31 cell size; with 527 entries the grid
        // has 17 rows, matching its height/17.
        gridView.setNumColumns(31);

        recyclerView = findViewById(R.id.recycler_view_sar_list_);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(10);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // selectedColor takes element 0, so the array must hold at least one code.
        String[] colorHexCodes = TextArrays.getColorHexCodes();
        items = new ArrayList<>();
        selectedColor = colorHexCodes[0];
        for (String hexCode: colorHexCodes) {
            ColorModel modelc = new ColorModel();
            modelc.setColor(hexCode); // Set the color hex code
            items.add(modelc);
        }
        // The callback's third argument becomes selectedColor. The grid later passes that string
        // to Color.parseColor, so it must be a form that method accepts.
        cityListAdapter = new com.lannetec.sfksyr.palette.CityAdapter(context, items, 0, false, (color, position, name) ->
                onColorPicked(color, position, name));
        recyclerView.setAdapter(cityListAdapter);
    }
    /**
     * Stores the picked name string and tells the list adapter which position to highlight; no
     * grid cell is repainted until the next tap.
     */
    private void onColorPicked(View view, int i, String cityName) {
        selectedColor = cityName;
        cityListAdapter.setSelectedIndex(i);
    }
    @Override
    protected void onDestroy() {
        if (dbHelper != null) {
            dbHelper.closeDatabase();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Runs a new task on each resume, so returning to the activity rereads the database and
        // builds a fresh grid adapter, which also rereads the saved value used for its tooltip.
        new TAct.LoadPaletteTask().execute();
        super.onResume();
    }

    /**
     * Flips one grid cell between "#00000000" and selectedColor. Example: tapping a cell holding
     * "#00000000" stores selectedColor in the cell and the database, and tapping it again writes
     * "#00000000" back. A cell whose colour is null counts as coloured and is cleared.
     */
    private void toggleColor(int index) {
        try {
            ColorCell cell = (ColorCell) colors.get(index);

            // Null entries are gap positions, and tapping one does nothing.
            if (cell != null) {
                boolean colorOff = false;
                long res = 0L;
                if (cell.getColor() != null) {
                    colorOff = cell.getColor().equals("#00000000");
                }
                // When painting, the cell and the grid change first and the database write
                // follows; when clearing, the database write comes first. In both orders a result
                // of 0 or -1 only shows the "hata" message, and the in-memory change is kept.
                if (colorOff) {
                    cell.setColor(selectedColor);
                    colors.set(index, cell);
                    adapter.notifyDataSetChanged();
                    res = dbHelper.updateScheduleColor(cell.getId(), selectedColor);
                    if (res == 0 || res == -1) {
                        AppHelper.showHtmlMessage(this, "hata");
                    }
                } else {
                    res = dbHelper.updateScheduleColor(cell.getId(), "#00000000");
                    if (res == 0 || res == -1) {
                        AppHelper.showHtmlMessage(this, "hata");
                    }
                    cell.setColor("#00000000");
                    colors.set(index, cell);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            AppHelper.showHtmlMessage(this, "hata");
        }
    }

    /**
     * Created on each onResume. onPreExecute locks landscape, doInBackground loads the data off
     * the main thread, and onPostExecute installs the adapter on the UI thread.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadPaletteTask extends AsyncTask {
        @Override
        protected List<ColorCell> doInBackground(Object[] objects) {
            try {
                // If getSchedules or buildColorList throws, the exception is printed and colors
                // keeps its previous list, which onPostExecute still shows.
                palette = dbHelper.getSchedules();
                buildColorList();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // The argument is the null returned by doInBackground; applyPalette works from the
            // colors field instead.
            applyPalette((List) o);
        }

        @Override
        protected void onPreExecute() {
            // Requested on every load, before the background work starts.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        private void applyPalette(List o) {
            try {
                // Builds a fresh adapter each time over whatever list colors holds now; the lambda
                // sends each tap's position on to toggleColor.
                adapter = new ColorGridAdapter(context, colors, (view, index)
                        -> handleCellClick(view, index));
                getGridView(TAct.this).setAdapter(adapter);
            } catch (IllegalStateException | IllegalArgumentException e) {
                AppHelper.showHtmlMessage(TAct.this, "hata tekrar deneyin");
                AppLog.logDebugWithTag("KActtt", e.getMessage());
                finish();
            }
        }

        private void handleCellClick(View view, int index) {
            selectColorAt(TAct.this, index);
        }
    }


    // Grid positions map to item ids range by range; positions outside every range stay empty cells.
    private void buildColorList() {
        // This new list replaces the old one once every cell is built. An adapter from an earlier
        // load keeps its old list until applyPalette swaps adapters.
        List<ColorCell> built = new ArrayList<ColorCell>();
        // There are 527 positions, which is 17 rows × 31 columns. Example: i = 32 (row 1, column
        // 1) becomes id 9 via i - 23, i = 52 becomes id 262 via i + 210, and i = 0, 9 and 20 match
        // no range and stay null.
        for (int i = 0; i < 527; i++) {
            ColorCell cell = new ColorCell();

            // Row 0: positions 1 to 8 keep their own numbers as ids, while positions 10 to 19
            // become ids 107 to 116 via i + 97.
            if (i >= 1 && i <= 8) {
                cell.setId(String.valueOf(i));
                String foundPalette = findPaletteColor(i);
                cell.setColor(foundPalette);
            } else if (i >= 10 && i <= 19) {
                cell.setId(String.valueOf(i + 87 + 10));
                String foundPalette = findPaletteColor(i + 87 + 10);
                cell.setColor(foundPalette);
            } else if (i >= 21 && i <= 29) {
                cell.setId(String.valueOf(i + 220 + 12));
                String foundPalette = findPaletteColor(i + 220 + 12);
                cell.setColor(foundPalette);
            } else if (i >= 32 && i <= 39) {
                // Each row's first block continues the id run of the row above: row 1 positions 32
                // to 39 give ids 9 to 16, and row 2 positions 63 to 70 give ids 17 to 24.
                cell.setId(String.valueOf(i - 23));
                String foundPalette = findPaletteColor(i - 23);
                cell.setColor(foundPalette);
            } else if (i >= 41 && i <= 50) {
                cell.setId(String.valueOf(i + 76));
                String foundPalette = findPaletteColor(i + 76);
                cell.setColor(foundPalette);
            } else if (i >= 52 && i <= 60) {
                cell.setId(String.valueOf(i + 210));
                String foundPalette = findPaletteColor(i + 210);
                cell.setColor(foundPalette);
            } else if (i >= 63 && i <= 70) {
                cell.setId(String.valueOf(i - 46));
                String foundPalette = findPaletteColor(i - 46);
                cell.setColor(foundPalette);
            } else if (i >= 72 && i <= 81) {
                cell.setId(String.valueOf(i + 55));
                String foundPalette = findPaletteColor(i + 55);
                cell.setColor(foundPalette);
            } else if (i >= 83 && i <= 91) {
                cell.setId(String.valueOf(i + 188));
                String foundPalette = findPaletteColor(i + 188);
                cell.setColor(foundPalette);
            } else if (i >= 94 && i <= 101) {
                cell.setId(String.valueOf(i - 69));
                String foundPalette = findPaletteColor(i - 69);
                cell.setColor(foundPalette);
            } else if (i >= 103 && i <= 112) {
                cell.setId(String.valueOf(i + 34));
                String foundPalette = findPaletteColor(i + 34);
                cell.setColor(foundPalette);
            } else if (i >= 114 && i <= 122) {
                cell.setId(String.valueOf(i + 166));
                String foundPalette = findPaletteColor(i + 166);
                cell.setColor(foundPalette);
            } else if (i >= 130 && i <= 132) {
                // From here on the first blocks hold three cells, but the ids still run on:
                // positions 130 to 132 give ids 33 to 35, and 161 to 163 give 36 to 38.
                cell.setId(String.valueOf(i - 97));
                String foundPalette = findPaletteColor(i - 97);
                cell.setColor(foundPalette);
            } else if (i >= 134 && i <= 137) {
                cell.setId(String.valueOf(i + 13));
                String foundPalette = findPaletteColor(i + 13);
                cell.setColor(foundPalette);
            } else if (i >= 145 && i <= 148) {
                cell.setId(String.valueOf(i + 144));
                String foundPalette = findPaletteColor(i + 144);
                cell.setColor(foundPalette);
            } else if (i >= 161 && i <= 163) {
                cell.setId(String.valueOf(i - 125));
                String foundPalette = findPaletteColor(i - 125);
                cell.setColor(foundPalette);
            } else if (i >= 165 && i <= 168) {
                cell.setId(String.valueOf(i - 14));
                String foundPalette = findPaletteColor(i - 14);
                cell.setColor(foundPalette);
            } else if (i >= 176 && i <= 179) {
                cell.setId(String.valueOf(i + 117));
                String foundPalette = findPaletteColor(i + 117);
                cell.setColor(foundPalette);
            } else if (i >= 192 && i <= 194) {
                cell.setId(String.valueOf(i - 153));
                String foundPalette = findPaletteColor(i - 153);
                cell.setColor(foundPalette);
            } else if (i >= 196 && i <= 205) {
                cell.setId(String.valueOf(i - 41));
                String foundPalette = findPaletteColor(i - 41);
                cell.setColor(foundPalette);
            } else if (i >= 207 && i <= 210) {
                cell.setId(String.valueOf(i + 90));
                String foundPalette = findPaletteColor(i + 90);
                cell.setColor(foundPalette);
            } else if (i >= 218 && i <= 225) {
                cell.setId(String.valueOf(i - 176));
                String foundPalette = findPaletteColor(i - 176);
                cell.setColor(foundPalette);
            } else if (i >= 227 && i <= 236) {
                cell.setId(String.valueOf(i - 62));
                String foundPalette = findPaletteColor(i - 62);
                cell.setColor(foundPalette);
            } else if (i >= 238 && i <= 246) {
                cell.setId(String.valueOf(i + 63));
                String foundPalette = findPaletteColor(i + 63);
                cell.setColor(foundPalette);
            } else if (i >= 249 && i <= 256) {
                cell.setId(String.valueOf(i - 199));
                String foundPalette = findPaletteColor(i - 199);
                cell.setColor(foundPalette);
            } else if (i >= 258 && i <= 261) {
                cell.setId(String.valueOf(i - 83));
                String foundPalette = findPaletteColor(i - 83);
                cell.setColor(foundPalette);
            } else if (i >= 264 && i <= 267) {
                cell.setId(String.valueOf(i - 85));
                String foundPalette = findPaletteColor(i - 85);
                cell.setColor(foundPalette);
            } else if (i >= 269 && i <= 277) {
                cell.setId(String.valueOf(i + 41));
                String foundPalette = findPaletteColor(i + 41);
                cell.setColor(foundPalette);
            } else if (i >= 280 && i <= 287) {
                cell.setId(String.valueOf(i - 222));
                String foundPalette = findPaletteColor(i - 222);
                cell.setColor(foundPalette);
            } else if (i >= 289 && i <= 292) {
                cell.setId(String.valueOf(i - 106));
                String foundPalette = findPaletteColor(i - 106);
                cell.setColor(foundPalette);
            } else if (i >= 295 && i <= 298) {
                cell.setId(String.valueOf(i - 108));
                String foundPalette = findPaletteColor(i - 108);
                cell.setColor(foundPalette);
            } else if (i >= 305 && i <= 308) {
                cell.setId(String.valueOf(i + 14));
                String foundPalette = findPaletteColor(i + 14);
                cell.setColor(foundPalette);
            } else if (i >= 316 && i <= 318) {
                cell.setId(String.valueOf(i - 250));
                String foundPalette = findPaletteColor(i - 250);
                cell.setColor(foundPalette);
            } else if (i >= 320 && i <= 323) {
                cell.setId(String.valueOf(i - 129));
                String foundPalette = findPaletteColor(i - 129);
                cell.setColor(foundPalette);
            } else if (i >= 326 && i <= 329) {
                cell.setId(String.valueOf(i - 131));
                String foundPalette = findPaletteColor(i - 131);
                cell.setColor(foundPalette);
            } else if (i >= 336 && i <= 339) {
                cell.setId(String.valueOf(i - 13));
                String foundPalette = findPaletteColor(i - 13);
                cell.setColor(foundPalette);
            } else if (i >= 347 && i <= 349) {
                cell.setId(String.valueOf(i - 278));
                String foundPalette = findPaletteColor(i - 278);
                cell.setColor(foundPalette);
            } else if (i >= 351 && i <= 354) {
                cell.setId(String.valueOf(i - 152));
                String foundPalette = findPaletteColor(i - 152);
                cell.setColor(foundPalette);
            } else if (i >= 357 && i <= 360) {
                cell.setId(String.valueOf(i - 154));
                String foundPalette = findPaletteColor(i - 154);
                cell.setColor(foundPalette);
            } else if (i >= 367 && i <= 370) {
                cell.setId(String.valueOf(i - 40));
                String foundPalette = findPaletteColor(i - 40);
                cell.setColor(foundPalette);
            } else if (i >= 378 && i <= 380) {
                cell.setId(String.valueOf(i - 306));
                String foundPalette = findPaletteColor(i - 306);
                cell.setColor(foundPalette);
            } else if (i >= 382 && i <= 385) {
                cell.setId(String.valueOf(i - 175));
                String foundPalette = findPaletteColor(i - 175);
                cell.setColor(foundPalette);
            } else if (i >= 388 && i <= 391) {
                cell.setId(String.valueOf(i - 177));
                String foundPalette = findPaletteColor(i - 177);
                cell.setColor(foundPalette);
            } else if (i >= 398 && i <= 401) {
                cell.setId(String.valueOf(i - 67));
                String foundPalette = findPaletteColor(i - 67);
                cell.setColor(foundPalette);
            } else if (i >= 404 && i <= 411) {
                cell.setId(String.valueOf(i - 329));
                String foundPalette = findPaletteColor(i - 329);
                cell.setColor(foundPalette);
            } else if (i >= 413 && i <= 416) {
                cell.setId(String.valueOf(i - 198));
                String foundPalette = findPaletteColor(i - 198);
                cell.setColor(foundPalette);
            } else if (i >= 419 && i <= 422) {
                cell.setId(String.valueOf(i - 200));
                String foundPalette = findPaletteColor(i - 200);
                cell.setColor(foundPalette);
            } else if (i >= 429 && i <= 432) {
                cell.setId(String.valueOf(i - 94));
                String foundPalette = findPaletteColor(i - 94);
                cell.setColor(foundPalette);
            } else if (i >= 435 && i <= 442) {
                cell.setId(String.valueOf(i - 352));
                String foundPalette = findPaletteColor(i - 352);
                cell.setColor(foundPalette);
            } else if (i >= 444 && i <= 453) {
                cell.setId(String.valueOf(i - 221));
                String foundPalette = findPaletteColor(i - 221);
                cell.setColor(foundPalette);
            } else if (i >= 455 && i <= 463) {
                cell.setId(String.valueOf(i - 116));
                String foundPalette = findPaletteColor(i - 116);
                cell.setColor(foundPalette);
            } else if (i >= 466 && i <= 473) {
                cell.setId(String.valueOf(i - 375));
                String foundPalette = findPaletteColor(i - 375);
                cell.setColor(foundPalette);
            } else if (i >= 475 && i <= 484) {
                cell.setId(String.valueOf(i - 242));
                String foundPalette = findPaletteColor(i - 242);
                cell.setColor(foundPalette);
            } else if (i >= 486 && i <= 494) {
                cell.setId(String.valueOf(i - 138));
                String foundPalette = findPaletteColor(i - 138);
                cell.setColor(foundPalette);
            } else if (i >= 497 && i <= 504) {
                cell.setId(String.valueOf(i - 398));
                String foundPalette = findPaletteColor(i - 398);
                cell.setColor(foundPalette);
            } else if (i >= 506 && i <= 515) {
                cell.setId(String.valueOf(i - 263));
                String foundPalette = findPaletteColor(i - 263);
                cell.setColor(foundPalette);
            } else if (i >= 517 && i <= 525) {
                cell.setId(String.valueOf(i - 160));
                String foundPalette = findPaletteColor(i - 160);
                cell.setColor(foundPalette);
            } else {
                // Gap positions store null so every later position keeps its index; continue skips
                // the add below, so the slot is filled only once.
                built.add(null);
                continue;
            }
            built.add(cell);
        }
        colors = built;
    }

    /**
     * Returns the colour of palette entry i − 1; for example, id 107 reads palette.get(106). An id
     * past the end of palette yields "#00000000". A null colour in the matched entry is returned
     * as null, which the grid shows as an uncoloured cell.
     */
    private String findPaletteColor(int i) {
        String foundColor = "#00000000";
        // Checks every index, but only j == i - 1 can change the result, so an id of 0 or less
        // matches nothing and returns the default.
        for (int j = 0; j < palette.size(); j++) {
            if (i - 1 == j) {
                if (!foundColor.equals(((CalendarItem) palette.get(j)).getColor())) {
                    foundColor = ((CalendarItem) palette.get(j)).getColor();
                }
            }
        }

        return foundColor;
    }
}
