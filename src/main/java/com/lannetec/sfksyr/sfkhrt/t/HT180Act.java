/*
 * Shows a 17-column GridView of color cells whose ids map to stored schedule colors, beside a
 * palette RecyclerView built from TextArrays.getColorHexCodes. A palette pick stores the chosen
 * hex in selectedColor; a tap on a grid cell toggles it between transparent and selectedColor and
 * writes the result with updateScheduleColor. Each onResume starts a LoadTask that reads schedules
 * off the UI thread, then on the UI thread rebuilds cells and installs a new ColorAdapter. The
 * database is opened in onCreate and closed in onDestroy, and applyColor relies on gridAdapter,
 * which is assigned only when a LoadTask finishes.
 */
package com.lannetec.sfksyr.sfkhrt.t;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.countdown.TextArrays;
import app.notes.NoteDatabase;
import app.ui.AppHelper;
import app.ui.StatusBarHelper;
import app.ui.UiHelper;
import app.ui.WindowInsetsHelper;

import com.lannetec.sfksyr.palette.CityAdapter;
import com.lannetec.sfksyr.palette.R;
import com.lannetec.colorpicker.ColorAdapter;

import model.CalendarItem;
import model.ColorModel;

import grid.ColorCell;

import java.util.ArrayList;
import java.util.List;

public class HT180Act extends androidx.appcompat.app.AppCompatActivity {

    ColorAdapter gridAdapter;
    CityAdapter cityAdapter;
    GridView gridView;
    RecyclerView recyclerView;
    List colorList;
    int gap;
    boolean isDark;
    Context context;
    /**
     * Starts as the first palette color, so taps made before any pick use it.
     */
    String selectedColor;
    /**
     * After loading, holds one entry per grid position, with null where no cell is drawn.
     */
    public List cells = null;
    public List savedColors = null;
    private NoteDatabase database;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle state) {
        isDark = AppHelper.isDarkMode(HT180Act.this);
        // The theme is set before super.onCreate so the inflated views take the dark or light
        // style.
        setTheme(isDark ? R.style.AppThemeDark : R.style.AppThemeLight);
        super.onCreate(state);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.sfkot180);
        context = this;

        WindowInsetsHelper.applyHorizontalInsetPadding(this, R.id.sfkot180container);

        database = new NoteDatabase(HT180Act.this);
        database.openDatabase();

        gap = UiHelper.dpToPx(context, 40);

        StatusBarHelper.setStatusBarColor(this, Color.parseColor("#0F000000"), !isDark);
        StatusBarHelper.setNavigationBarColor(this, isDark ? getResources().getColor(R.color.noteBackgroundDark) : getResources().getColor(R.color.noteBackgroundLight), !isDark);

        cells = new ArrayList();
        savedColors = new ArrayList();

        gridView = findViewById(R.id.gridview);
        gridView.setNumColumns(17);

        // Width is 19 times 90% of the 40 dp gap, e.g. a gap of 80 px at density 2 gives 1368 px;
        // -2 is WRAP_CONTENT for the height.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams((int) (gap * 0.9F * 19), -2);
        p.leftMargin = gap;
        p.gravity = Gravity.CENTER;
        gridView.setLayoutParams(p);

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
        cityAdapter = new CityAdapter(context, colorList, 0, false, (view, position, color1) -> onColorPicked(view, position, color1));

        recyclerView.setAdapter(cityAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (database != null) database.closeDatabase();
    }


    @Override
    protected void onResume() {
        // Runs on every resume, so returning to the screen rereads the database and replaces the
        // grid adapter.
        new LoadTask().execute();
        super.onResume();
    }

    private void applyColor(int position, View gridView) {
        try {
            ColorCell cell = (ColorCell) cells.get(position);
            if (cell != null) {
                // Toggle rule: a transparent cell takes selectedColor, and any other value, null
                // included, goes back to transparent.
                cell.setColor(cell.getColor() != null && cell.getColor().equals("#00000000") ? selectedColor : "#00000000");
                if (gridView != null) gridView.setBackgroundColor(Color.parseColor(cell.getColor()));
                cells.set(position, cell);
                gridAdapter.notifyDataSetChanged();
                // The in-memory color has already changed before this write; a result of 0 or -1
                // only shows a message and does not undo it.
                long n = database.updateScheduleColor(cell.getId(), cell.getColor());
                if (n == 0 || n == -1) AppHelper.showHtmlMessage(HT180Act.this, getResources().getString(R.string.database_error));
            }
        } catch (Exception e) {
            // Any failure, such as an out-of-range position or an unparseable color, ends here
            // with a fixed message.
            AppHelper.showHtmlMessage(HT180Act.this, "hata");
        }
    }

    /**
     * Builds 272 positions, 16 rows of the 17 columns; the ranges give contiguous ids 1 to 180 in
     * order, e.g. position 4 is id 1, 12 is id 2, 20 to 22 are ids 3 to 5, and 262 to 264 are ids
     * 178 to 180.
     */
    private void buildCells() {
        cells = new ArrayList();
        // Maps grid positions to cell ids; positions outside these ranges stay empty
        for (int i = 0; i < 272; i++) {
            ColorCell cell = new ColorCell();
            int id = 0;
            if (i == 4) {
                id = i - 3;
            } else if (i == 12) {
                id = i - 10;
            } else if (i >= 20 && i <= 22) {
                id = i - 17;
            } else if (i >= 28 && i <= 30) {
                id = i - 22;
            } else if (i >= 36 && i <= 40) {
                id = i - 27;
            } else if (i >= 44 && i <= 48) {
                id = i - 30;
            } else if (i >= 52 && i <= 58) {
                id = i - 33;
            } else if (i >= 60 && i <= 66) {
                id = i - 34;
            } else if (i >= 68 && i <= 152) {
                id = i - 35;
            } else if (i >= 154 && i <= 168) {
                id = i - 36;
            } else if (i >= 172 && i <= 184) {
                id = i - 39;
            } else if (i >= 190 && i <= 200) {
                id = i - 44;
            } else if (i >= 208 && i <= 216) {
                id = i - 51;
            } else if (i >= 226 && i <= 232) {
                id = i - 60;
            } else if (i >= 244 && i <= 248) {
                id = i - 71;
            } else if (i >= 262 && i <= 264) {
                id = i - 84;
            } else {
                cells.add(null);
                continue;
            }
            cell.setId(String.valueOf(id));
            // Restores the stored color for this id, or transparent if there is none.
            cell.setColor(findSavedColor(id));
            cells.add(cell);
        }
    }

    /**
     * Maps the 1-based cell id to savedColors index id-1, e.g. id 3 reads item 2; it keeps
     * transparent when that stored color is transparent or the list is too short.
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
        // Only tells the palette adapter which row to highlight; the grid is not redrawn.
        cityAdapter.setSelectedIndex(position);
    }

    private class LoadTask extends AsyncTask<Void, Void, List> {

        @Override
        protected void onPreExecute() {
            // Orientation is locked to landscape before each load.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        protected List doInBackground(Void... Void) {
            try {
                return database.getSchedules();
            } catch (Exception e) {
                // Failures are printed and yield null; onPostExecute then reports the error.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List result) {
            try {
                savedColors = result;
                buildCells();
                // A new adapter is built from the rebuilt cells on every load, with a 6 dp value
                // and "h" passed through; its click callback goes to applyColor along with the
                // tapped view.
                gridAdapter = new ColorAdapter(context, cells, UiHelper.dpToPx(HT180Act.this, 6), "h", (view, position) -> applyColor(position, view));
                gridView.setAdapter(gridAdapter);
            } catch (Exception e) {
                AppHelper.showHtmlMessage(HT180Act.this, "hata tekrar deneyin");
                finish();
            }
        }
    }
}
