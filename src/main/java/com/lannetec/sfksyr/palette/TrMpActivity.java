/*
 * Draws a map from the tr.svg asset and fills each province with the colour saved in the note
 * database. onCreate starts LoadMapDataTask and loads the SVG; the task opens its own database,
 * reads the rows into regions, closes the database and then calls setupSvg. setupSvg attaches a
 * listener that looks each filled SVG element up in regions by its translated name, paints it with
 * the saved colour or a theme colour, and draws a label, then renders the picture into mapImage.
 */
package com.lannetec.sfksyr.palette;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.notes.NoteDatabase;
import app.ui.AppHelper;
import app.ui.AppLog;
import app.ui.DebouncedClickListener;
import app.ui.DialogHelper;
import app.ui.StatusBarHelper;
import app.ui.WindowInsetsHelper;

import com.lannetec.app.R;

import model.CalendarItem;

import com.pixplicity.sharp.OnSvgElementListener;
import com.pixplicity.sharp.Sharp;
import com.pixplicity.sharp.SharpDrawable;
import com.pixplicity.sharp.SharpPicture;

import java.util.ArrayList;
import java.util.List;

public class TrMpActivity extends AppCompatActivity {
    ImageView mapImage;
    ImageView backButton;
    List regionList;
    /**
     * Incremented for each element the SVG listener visits, filled or not.
     */
    int regionCounter;
    /**
     * Chooses in showMapImage between drawing the picture into a bitmap and preparing the view for
     * the SharpDrawable; it is false by default.
     */
    boolean useDrawableFill = false;
    boolean darkTheme;
    /**
     * Filled in by LoadMapDataTask; it is read only after the task has finished.
     */
    public List regions = null;
    Sharp svgDocument;
    LoadMapDataTask loadMapDataTask;

    /**
     * Labels are centred on the element's bounds at text size 10, in a colour that depends on the
     * theme.
     */
    private void drawLabel(RectF bounds, Canvas canvas, Paint paint, String name) {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(ContextCompat.getColor(this,
                darkTheme ? R.color.material_color_grey_300 : R.color.material_deep_teal_100));
        // This element name alone is right-aligned, so its label ends at the centre point.
        if (name.equals("antalya")) {
            paint.setTextAlign(Paint.Align.RIGHT);
        }
        paint.setAntiAlias(true);
        paint.setTextSize(10.0f);
        canvas.drawText(getStringByName(name),
                bounds.centerX(),
                bounds.centerY(),
                paint);
    }

    /**
     * Linear search by exact name match; it returns the first match, or null when regions has
     * none.
     */
    private CalendarItem findRegionByName(String name) {
        int i = 0;
        while (i < regions.size()) {
            if (name.equals(((CalendarItem) regions.get(i)).getName())) {
                return (CalendarItem) regions.get(i);
            }
            i++;
        }
        return null;
    }

    /**
     * The SVG element id is used as a string resource name; getIdentifier returns 0 for an unknown
     * name and getString then throws, which makes this return the text "null".
     */
    private String getStringByName(String name) {
        try {
            String packName = getPackageName();
            return getString(getResources().getIdentifier(name, "string", packName));
        } catch (Exception e) {
            return "null";
        }
    }

    private void showMapImage(SharpPicture image) {
        Drawable drawable = image.getDrawable();
        if (useDrawableFill) {
            // Math.max keeps each side at least 1 px, because Bitmap.createBitmap throws when a
            // side is 0.
            Bitmap bitmap = Bitmap.createBitmap(
                    Math.max(1, drawable.getIntrinsicWidth()),
                    Math.max(1, drawable.getIntrinsicHeight()),
                    Bitmap.Config.ARGB_8888
            );
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            drawable = new BitmapDrawable(getResources(), bitmap);
        } else {
            SharpDrawable.prepareView(mapImage);
        }
        mapImage.setImageDrawable(drawable);
        // The container gets the same blue as the navigation bar set in onCreate.
        findViewById(R.id.layoutMapContainer).setBackgroundColor(Color.parseColor("#007fff"));
    }

    /**
     * Must run after regions is loaded, because onSvgElement looks every filled element up in
     * it.
     */
    private void setupSvg() {
        // Resets the element counter before each render.
        regionList = new ArrayList();
        regionCounter = 0;
        svgDocument.setOnElementListener(new OnSvgElementListener() {
            RectF lastBounds;

            @Override
            public <T> void onSvgElementDrawn(String name, T item, Canvas canvas, Paint paint) {
                // lastBounds holds the bounds from the most recent onSvgElement call, which are
                // used to place the label.
                if (name != null && paint != null && paint.getStyle() == Paint.Style.FILL
                        && findRegionByName(getStringByName(name)) != null) {
                    drawLabel(
                            lastBounds,
                            canvas,
                            paint,
                            name
                    );
                }
            }

            @Override
            public void onSvgEnd(Canvas canvas, RectF bounds) {
                AppLog.logDebugWithTag(
                        "TrMapActttt",
                        "onSvgEnd"
                );
            }

            @Override
            public <T> T onSvgElement(String name, T item, RectF bounds, Canvas canvas, RectF clipBounds, Paint paint) {
                // Fill each province with its saved colour, or the theme default if none is set
                if (name != null && paint != null && paint.getStyle() == Paint.Style.FILL) {
                    // A match needs the element id's string resource to equal a region name
                    // exactly, so unmatched elements keep the SVG's own fill.
                    CalendarItem region = findRegionByName(getStringByName(name));
                    int color;
                    if (region != null) {
                        // The transparent code means no colour is saved, so the element gets
                        // colorPrimaryDark in the dark theme or colorBrandPrimary in the light
                        // theme.
                        if (!region.getColor().equals("#00000000")) {
                            color = Color.parseColor(region.getColor());
                        } else {
                            color = ContextCompat.getColor(TrMpActivity.this,
                                    darkTheme ? R.color.colorPrimaryDark : R.color.colorBrandPrimary);
                        }
                        paint.setColor(color);
                    }
                }
                // Saved for every element, so onSvgElementDrawn labels an element with the bounds
                // of the most recent call.
                lastBounds = bounds;
                regionCounter++;
                return item;
            }

            @Override
            public void onSvgStart(Canvas canvas, RectF bounds) {
                AppLog.logDebugWithTag(
                        "TrMapActttt",
                        "onSvgStart"
                );
            }
        });
        // The render runs after the listener is attached, so every element passes through it.
        svgDocument.getSharpPicture(image -> {
            showMapImage(image);
        });
    }

    /**
     * The back button's click listener also routes through this method.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fullscreen is set before super.onCreate so the window starts without a status bar.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        WindowInsetsHelper.applyHorizontalInsetPadding(this, R.id.layoutMapContainer);
        darkTheme = AppHelper.isDarkMode(this);
        mapImage = findViewById(R.id.image);
        backButton = findViewById(R.id.btnback);
        // The task starts before svgDocument is assigned, but onPostExecute runs on the main
        // thread only after onCreate returns, so setupSvg always finds the loaded document.
        loadMapDataTask = new LoadMapDataTask();
        loadMapDataTask.execute(new Void[0]);
        Sharp.setLogLevel(3);
        svgDocument = Sharp.loadAsset(getAssets(), "tr.svg");
        StatusBarHelper.setStatusBarColor(
                this,
                Color.parseColor("#0F000000"),
                !darkTheme
        );
        // The navigation bar uses the same blue as the map background set in showMapImage.
        StatusBarHelper.setNavigationBarColor(this, Color.parseColor("#007fff"),
                darkTheme);
        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                TrMpActivity.this.onBackPressed();
            }
        });
    }

    /**
     * A loading dialog still showing is dismissed so it does not outlive the activity window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadMapDataTask != null && loadMapDataTask.loadingDialog != null
                && loadMapDataTask.loadingDialog.isShowing()) {
            loadMapDataTask.loadingDialog.dismiss();
        }
    }

    /**
     * Opens its database on the main thread, reads regions in the background, and closes the
     * database on the main thread when it finishes.
     */
    private class LoadMapDataTask extends AsyncTask {
        NoteDatabase database;
        Dialog loadingDialog;

        /**
         * Always returns null; the rows travel through the regions field.
         */
        protected List loadRegionData(Void... params) {
            try {
                regions = database.getSchedules();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                // On a failed read regions becomes empty, so the map is still drawn, with no
                // province filled or labelled.
                regions = new ArrayList();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            publishRegionProgress((Void[]) values);
        }

        protected void publishRegionProgress(Void... values) {
        }

        /**
         * Any exception while closing the database or setting up the SVG shows an error and closes
         * the activity.
         */
        protected void onRegionDataLoaded(List result) {
            try {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // The database is closed before drawing, because the map only reads regions from
                // memory.
                database.closeDatabase();
                setupSvg();
            } catch (Exception e) {
                AppHelper.showHtmlMessage(TrMpActivity.this, "hata olustu");
                TrMpActivity.this.finish();
            }
        }

        /**
         * The task holds its own NoteDatabase and creates its loading dialog here.
         */
        private LoadMapDataTask() {
            loadingDialog = DialogHelper.createLoadingDialog(
                    TrMpActivity.this,
                    TrMpActivity.this.getResources().getString(R.string.lutfen_bekleyin),
                    false
            );
            database = new NoteDatabase(TrMpActivity.this);
        }

        @Override
        protected void onPreExecute() {
            // The database is opened before the background read starts, on the main thread.
            database.openDatabase();
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        }

        @Override
        protected List doInBackground(Object[] params) {
            return loadRegionData((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onRegionDataLoaded((List) result);
        }
    }
}
