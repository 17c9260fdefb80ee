/*
 * Lets the user paint numbered cells in three grids with a color picked from a palette list, and
 * saves each cell's color under its number. onCreate opens the database, sizes the grids and fills
 * the palette. Every onResume runs ColorLoadTask, which reads the saved entries off the UI thread,
 * then on it rebuilds the K, L and M cell lists and installs new ColorAdapter instances. Choosing
 * a palette entry sets selectedColor; tapping a cell switches it between that color and the
 * transparent value and writes the change through persistColor. The database stays open from
 * onCreate until onDestroy.
 */
package com.lannetec.colorpicker;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.countdown.TextArrays;
import app.notes.NoteDatabase;
import app.ui.AppHelper;
import app.ui.AppLog;
import app.ui.StatusBarHelper;
import app.ui.UiHelper;
import app.ui.WindowInsetsHelper;

import com.lannetec.sfksyr.palette.CityAdapter;
import com.lannetec.sfksyr.palette.R;

import model.CalendarItem;
import model.ColorModel;

import java.util.ArrayList;
import java.util.List;

import grid.ColorCell;

public class KAct extends AppCompatActivity {


    //--------------------------------------------------------------------------------------------//
    public  List colorsK = null;
    /**
     * These lists, with colorsK, hold ColorCell entries or null gaps. Each build method replaces
     * its list whole, and the adapters created afterwards in applyAdapters keep the new list, so
     * the toggle handlers and the adapters read the same objects.
     */
    public  List colorsL = null;
    public  List colorsM = null;
    ColorAdapter adapterK;
    ColorAdapter adapterL;
    ColorAdapter adapterM;
    GridView gridK , gridL,gridM;
    /**
     * 40dp in pixels; grid widths are multiples of 0.9 of it, the same tile width ColorAdapter
     * uses.
     */
    int dpUnit;

    /**
     * Saved entries in database order; entry j holds the color of cell number j + 1, as
     * colorForIndex reads it.
     */
    public  List storedColors = null;
    boolean darkTheme = false;
    Context context = null;
    private NoteDatabase database;
//---
    String selectedColor;
    List items; // Paletteki renk kodlarını içeren liste
    RecyclerView recyclerView;

    CityAdapter cityAdapter;

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        darkTheme = AppHelper.isDarkMode(this);
        // The theme must be set before super.onCreate and setContentView so the inflated views
        // take its attributes.
        if(darkTheme == true){setTheme(R.style.AppTheme2DNB);}else{ setTheme(R.style.AppTheme2DlNB);}
        super.onCreate(savedInstanceState);
        getWindow().setFlags(1024,1024);
        setContentView(R.layout.k_layout);
        context = KAct.this;
        WindowInsetsHelper.applyHorizontalInsetPadding(this, R.id.k_layout_container);
        StatusBarHelper.setStatusBarColor(this, Color.parseColor("#0F000000"), !darkTheme);
        StatusBarHelper.setNavigationBarColor(this, darkTheme ? getResources().getColor(R.color.ngray) : getResources().getColor(R.color.light_gray), !darkTheme);

        dpUnit = UiHelper.dpToPx(context,40);
        //---------------//
        database = new NoteDatabase(this);
        // Opened here and closed in onDestroy; the load task and persistColor both rely on it
        // being open in between.
        database.openDatabase();
        colorsK = new ArrayList<>();
        colorsL = new ArrayList<>();
        colorsM = new ArrayList<>();
        storedColors=new ArrayList<>();
        gridK = findViewById(R.id.grid_kyr);
        gridL = findViewById(R.id.grid_lyr);
        gridM = findViewById(R.id.grid_myr);
        //---------------//


        LinearLayout.LayoutParams params1  =
                new LinearLayout.LayoutParams(((int)((dpUnit*0.9f)*5.5f)),RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.leftMargin = (int)(dpUnit *0.9f);
        params1.gravity = Gravity.CENTER;
        LinearLayout.LayoutParams params2  =
                new LinearLayout.LayoutParams(((int)((dpUnit*0.9f)*6.5f)),RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.leftMargin = (int)(dpUnit *0.9f);
        params2.gravity = Gravity.CENTER;
        // With dpUnit 80 px, K is 396 px wide and L and M are 468 px wide, which is 5.5 and 6.5
        // tile widths of 72 px; each grid is inset 72 px from the left.
        gridK.setLayoutParams(params1);
        gridL.setLayoutParams(params2);
        gridM.setLayoutParams(params2);





        //palette


        recyclerView = findViewById(R.id.rv_pal);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(10);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        String[] colorHexCodes = TextArrays.getColorHexCodes();
        items = new ArrayList<>();
        // colorHexCodes must not be empty; a tap on an empty cell before any palette choice paints
        // it with this first code.
        selectedColor = colorHexCodes[0];
        for (String hexCode : colorHexCodes) {
            ColorModel model = new ColorModel();
            model.setColor(hexCode);
            items.add(model);
        }

        // Palette taps reach onColorSelected with the chosen hex string.
        cityAdapter = new CityAdapter(context, items, 0, false, (view, position, color) -> onColorSelected(view, position, color));

        recyclerView.setAdapter(cityAdapter);



    }
    @Override
    protected void onDestroy() {
        if (database != null) {
            database.closeDatabase();
        }
        super.onDestroy();
    }
    @Override
    protected void onResume() {
        // Reloading on every resume makes the grids show the database's current content each time
        // the screen returns; each run builds new adapters rather than updating the old ones.
        new  ColorLoadTask().execute();
        super.onResume();
    }

    /**
     * Reads saved entries on a worker thread and applies them on the UI thread; the cell lists and
     * adapters are written only in onPostExecute.
     */
    private class ColorLoadTask extends AsyncTask<Void, Void, List> {

        // UI güncellemeleri bu nesneyle yapılabilir (adapter, grid vs.)
        @Override
        protected void onPreExecute() {
            // Görevden önce ekranı yatay konuma alır
            ((KAct) (KAct.this)).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        protected List doInBackground(Void... voids) {
            return loadColors(voids);
        }

        protected List loadColors(Void... voids) {

            // Only the read happens here; the lists are built on the UI thread in onPostExecute.
            // If anything throws, null is returned and the fields keep their earlier values.
            try {
                return database.getSchedules();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null; // Adaptörler onPostExecute içinde kurulur
        }

        // onPostExecute içinde kurulan listeleri UI'de uygular
        protected void applyAdapters(List result){

            // This runs even when loading failed, so after a null result the grids show whatever
            // lists the fields hold: empty on the first resume, or the last good build later. Any
            // exception here shows a message and closes the screen.
            try {

                // Each click lambda sends the position to the toggle for the same grid; all three
                // use layout type k, so every tile is screenHeight/18 tall.
                adapterK = new ColorAdapter(context, colorsK, UiHelper.dpToPx(KAct.this, 6), "k",(view, position) -> toggleK(view, position));
                gridK.setAdapter(adapterK);
                adapterL = new ColorAdapter(context, colorsL, UiHelper.dpToPx(KAct.this,6),  "k",(view, position) -> toggleL(view, position));
                gridL.setAdapter(adapterL);
                adapterM = new ColorAdapter(context, colorsM, UiHelper.dpToPx(KAct.this,6),  "k",(view, position) -> toggleM(view, position));
                gridM.setAdapter(adapterM);




            } catch (Exception e) {
                AppHelper.showHtmlMessage(KAct.this, "hata tekrar deneyin");
                AppLog.logDebugWithTag("KActtt", e.getMessage());
                finish();
            }
        }

        @Override
        protected void onPostExecute(List result) {
            // storedColors must be set before the builds, since colorForIndex reads it.
            if (result != null) {
                try {
                    storedColors = result;
                    buildColorsK();
                    buildColorsL();
                    buildColorsM();
                } catch (Exception e) {
                    // An exception in one build leaves the lists built before it in place, and
                    // applyAdapters still runs.
                    e.printStackTrace();
                }
            }
            applyAdapters(result);
        }


        /**
         * Position indexes colorsK directly, because adapterK was built over that same list. A
         * null gap does nothing. A transparent cell takes selectedColor and is redrawn before the
         * write. Any other cell, including one with a null color, is written back as transparent
         * before it is redrawn. A failed write only shows a message from persistColor, and the
         * change in memory stays.
         */
        private void toggleK(View view, int position) {

            try {
                ColorCell hc =( ColorCell) colorsK.get(position);
                if (hc != null) {
                    if(hc.getColor()!= null && hc.getColor().equals("#00000000")){

                        String hexColor = selectedColor;
                        hc.setColor(hexColor);
                        colorsK.set(position,hc);
                        adapterK.notifyDataSetChanged();
                        persistColor(hc.getName(), hexColor);
                    }
                    else{
                        // Atanmış rengi temizle
                        persistColor(hc.getName(), "#00000000");
                        String hexColor = "#00000000";
                        hc.setColor(hexColor);
                        colorsK.set(position,hc);
                        adapterK.notifyDataSetChanged();
                    }

                }
            } catch (Exception e) {
                AppHelper.showHtmlMessage(KAct.this, "hata");
            }

        }

        /**
         * Same toggle as toggleK, applied to colorsL and adapterL.
         */
        private void toggleL(View view, int position) {

            try {
                ColorCell hc =( ColorCell) colorsL.get(position);
                if (hc != null) {
                    if(hc.getColor()!= null && hc.getColor().equals("#00000000")){

                        String hexColor = selectedColor;
                        hc.setColor(hexColor);
                        colorsL.set(position,hc);
                        adapterL.notifyDataSetChanged();
                        persistColor(hc.getName(), hexColor);
                    }
                    else{
                        // Atanmış rengi temizle
                        persistColor(hc.getName(), "#00000000");
                        String hexColor = "#00000000";
                        hc.setColor(hexColor);
                        colorsL.set(position,hc);
                        adapterL.notifyDataSetChanged();
                    }

                }
            } catch (Exception e) {
                AppHelper.showHtmlMessage(KAct.this, "hata");
            }


        }

        /**
         * Same toggle as toggleK, applied to colorsM and adapterM.
         */
        private void toggleM(View view, int position) {

            try {
                ColorCell hc =( ColorCell) colorsM.get(position);
                if (hc != null) {
                    if(hc.getColor()!= null && hc.getColor().equals("#00000000")){

                        String hexColor = selectedColor;
                        hc.setColor(hexColor);
                        colorsM.set(position,hc);
                        adapterM.notifyDataSetChanged();
                        persistColor(hc.getName(), hexColor);
                    }
                    else{
                        // Atanmış rengi temizle
                        persistColor(hc.getName(), "#00000000");
                        String hexColor = "#00000000";
                        hc.setColor(hexColor);
                        colorsM.set(position,hc);
                        adapterM.notifyDataSetChanged();
                    }

                }
            } catch (Exception e) {
                AppHelper.showHtmlMessage(KAct.this, "hata");
            }


        }

    }

    /**
     * Keys the write by the cell's name, which is its decimal cell number as a string.
     */
    private void persistColor(String name, String hexColor) {
        // persist to database
        long i = database.updateScheduleColor(name,hexColor);
        // A result of 0 or -1 is reported as failure; the caller's change in memory stays either
        // way.
        if (i == 0 || i == -1) {
            AppHelper.showHtmlMessage(KAct.this, "hata");
        }
    }



    /**
     * Builds 84 slots carrying cell numbers 49 to 116 in order, with null at slots 15-16, 21-22,
     * 27-28, 33-34, 51-52, 57-58, 63-64 and 69-70. Each run's offset is two less than the one
     * before because two gap slots were skipped, which keeps the numbers consecutive: slot 17
     * gives 63 and slot 35 gives 75.
     */
    private void buildColorsL() {
        colorsL = new ArrayList<>();
        for (int i = 1; i <= 84; i++) {
            ColorCell hc = new ColorCell();
            int ak_kodi = -1;
            if (i >= 1 && i <= 14) {ak_kodi = i + 48;} // 49 → 62
            else if (i >= 17 && i <= 20) {ak_kodi = i + 46;} // 63 → 66
            else if (i >= 23 && i <= 26) {ak_kodi = i + 44;} // 67 → 70
            else if (i >= 29 && i <= 32) {ak_kodi = i + 42;} // 71 → 74
            else if (i >= 35 && i <= 50) {ak_kodi = i + 40;} // 75 → 90
            else if (i >= 53 && i <= 56) {ak_kodi = i + 38;} // 91 → 94
            else if (i >= 59 && i <= 62) {ak_kodi = i + 36;} // 95 → 98
            else if (i >= 65 && i <= 68) {ak_kodi = i + 34;} // 99 → 102
            else if (i >= 71 && i <= 84) {ak_kodi = i + 32;} // 103 → 116



            else {
                colorsL.add(null); // Geçersiz sütunları atla ve null olarak ekle
                continue;
            }
            hc.setName(String.valueOf(ak_kodi));
            hc.setColor(colorForIndex(ak_kodi));
            colorsL.add(hc);
        }
    }


    /**
     * Builds 70 slots carrying cell numbers 1 to 48, with null at slot 5, at the pairs 10-11
     * through 55-56 in steps of five, and at slot 60. Each gap pair raises the offset by two, so
     * numbering stays consecutive: slot 12 gives 9 and slot 70 gives 48. Here the name and color
     * are set inside each branch.
     */
    private void buildColorsK() {
        colorsK = new ArrayList<>();
        for (int i = 1; i <= 70; i++) {
            ColorCell hc = new ColorCell();
            int ak_kodi = -1;
            if (i >= 1 && i <= 4) {ak_kodi = i;  // 1 → 4
                hc.setName(String.valueOf(ak_kodi)); hc.setColor(colorForIndex(ak_kodi)); }
            else if (i >= 6 && i <= 9) {ak_kodi = i - 1;  // 5 → 8
                hc.setName(String.valueOf(ak_kodi)); hc.setColor(colorForIndex(ak_kodi)); }
            else if (i >= 12 && i <= 14) {ak_kodi = i - 3;  // 9 → 11
                hc.setName(String.valueOf(ak_kodi)); hc.setColor(colorForIndex(ak_kodi)); }
            else if (i >= 17 && i <= 19) {ak_kodi = i - 5;  // 12 → 14
                hc.setName(String.valueOf(ak_kodi)); hc.setColor(colorForIndex(ak_kodi)); }
            else if (i >= 22 && i <= 24) {ak_kodi = i - 7;  // 15 → 17
                hc.setName(String.valueOf(ak_kodi)); hc.setColor(colorForIndex(ak_kodi)); }
            else if (i >= 27 && i <= 29) {ak_kodi = i - 9;  // 18 → 20
                hc.setName(String.valueOf(ak_kodi)); hc.setColor(colorForIndex(ak_kodi)); }
            else if (i >= 32 && i <= 34) {ak_kodi = i - 11;  // 21 → 23
                hc.setName(String.valueOf(ak_kodi)); hc.setColor(colorForIndex(ak_kodi)); }
            else if (i >= 37 && i <= 39) {ak_kodi = i - 13;  // 24 → 26
                hc.setName(String.valueOf(ak_kodi)); hc.setColor(colorForIndex(ak_kodi)); }
            else if (i >= 42 && i <= 44) {ak_kodi = i - 15;  // 27 → 29
                hc.setName(String.valueOf(ak_kodi)); hc.setColor(colorForIndex(ak_kodi)); }
            else if (i >= 47 && i <= 49) {ak_kodi = i - 17;  // 30 → 32
                hc.setName(String.valueOf(ak_kodi)); hc.setColor(colorForIndex(ak_kodi)); }
            else if (i >= 52 && i <= 54) {ak_kodi = i - 19;  // 33 → 35
                hc.setName(String.valueOf(ak_kodi)); hc.setColor(colorForIndex(ak_kodi)); }
            else if (i >= 57 && i <= 59) {ak_kodi = i - 21;  // 36 → 38
                hc.setName(String.valueOf(ak_kodi)); hc.setColor(colorForIndex(ak_kodi)); }
            else if ((i >= 61 && i <= 65) || (i >= 66 && i <= 70)) {ak_kodi = i - 22;  // 39 → 48
                hc.setName(String.valueOf(ak_kodi)); hc.setColor(colorForIndex(ak_kodi)); }

            else {
                colorsK.add(null); // Geçersiz sütunları atla ve null olarak ekle

                continue;
            }
            colorsK.add(hc);
        }
    }

    /**
     * Builds 84 slots carrying cell numbers 117 to 180, with null at every pair from 15-16 to
     * 69-70 in steps of six; slot 35 gives 143 and slot 84 gives 180.
     */
    private void buildColorsM() {
        colorsM = new ArrayList<>();
        for (int i = 1; i <= 84; i++) {
            ColorCell hc = new ColorCell();
            int ak_kodi = -1;
            if (i >= 1 && i <= 14) {ak_kodi = i + 116;} // 117 → 130
            else if (i >= 17 && i <= 20) {ak_kodi = i + 114;} // 131 → 134
            else if (i >= 23 && i <= 26) {ak_kodi = i + 112;} // 135 → 138
            else if (i >= 29 && i <= 32) {ak_kodi = i + 110;} // 139 → 142
            else if (i >= 35 && i <= 38) {ak_kodi = i + 108;} // 143 → 146
            else if (i >= 41 && i <= 44) {ak_kodi = i + 106;} // 147 → 150
            else if (i >= 47 && i <= 50) {ak_kodi = i + 104;} // 151 → 154
            else if (i >= 53 && i <= 56) {ak_kodi = i + 102;} // 155 → 158
            else if (i >= 59 && i <= 62) {ak_kodi = i + 100;} // 159 → 162
            else if (i >= 65 && i <= 68) {ak_kodi = i + 98;} // 163 → 166
            else if (i >= 71 && i <= 84) {ak_kodi = i + 96;} // 167 → 180



            else {
                colorsM.add(null); // Geçersiz sütunları atla ve null olarak ekle

                continue;
            }
            hc.setName(String.valueOf(ak_kodi));
            hc.setColor(colorForIndex(ak_kodi));
            colorsM.add(hc);
        }
    }


    /**
     * Converts the 1-based cell number to index number minus one in storedColors and returns that
     * entry's color. A number past the end of the list, or an entry stored as transparent, gives
     * the transparent value. An entry whose color is null returns null, which ColorAdapter draws
     * like an empty cell. Example: 63 reads entry 62. storedColors is never null here, because
     * onCreate sets it and onPostExecute replaces it only with a non-null result.
     */
    private String colorForIndex(int ak_kodi) {

        ak_kodi = ak_kodi - 1;
        String color = "#00000000";
        for (int j = 0; j < storedColors.size(); j++) {

            if (ak_kodi == j) {
                if (!"#00000000".equals(((CalendarItem) storedColors.get(j)).getColor())) {
                    color = ((CalendarItem) storedColors.get(j)).getColor();
                }

            }
        }

        return color;
    }

    // CityAdapter'dan renk seçildiğinde çağrılacak olan metot
    private void onColorSelected(View view, int position, String colorCode) {

        // Only changes the color used by the next tap on an empty cell; cells already painted keep
        // their color.
        selectedColor = colorCode;
        cityAdapter.setSelectedIndex(position); // Seçilen rengin indeksini güncelle
    }

}
