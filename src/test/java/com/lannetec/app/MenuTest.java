/*
 * Robolectric tests that drive the app from its splash into home's menu dialog, tap each menu
 * item, and check which activity the started intent names or which dialog or fragment appears.
 * openMenu seeds the preferences, runs the splash, builds home from the intent the splash started,
 * and opens the menu fragment tagged "n". It also sets the home field, which later helpers and
 * assertions read, so it must run first in each test. The schedule tests open a colour screen and
 * pick palette entry 3. They tap one cell to colour it, clear it and colour it again, then rebuild
 * the screen from the same intent to find the colour read back from the schedule table. The map
 * test rasterises the map drawable in native graphics mode and samples pixels. The last test looks
 * for the days-left cell's tooltip across every window.
 */
package com.lannetec.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lannetec.colorpicker.KAct;
import com.lannetec.friends.f_ac;
import com.lannetec.sfksyr.palette.IllerActivity;
import com.lannetec.sfksyr.palette.TrMpActivity;
import com.lannetec.sfksyr.settings.Setting;
import com.lannetec.sfksyr.sfkhrt.t.HT180Act;
import com.lannetec.sfksyr.sfkhrt.t.HTAct;
import com.lannetec.sfksyr.sfkhrt.t.TAct;
import com.lannetec.sfksyr.unit.PremiumAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.notes.NoteDatabase;
import app.notes.NotesListFragment;
import app.ui.AppHelper;
import model.CalendarItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: the main menu, the colour-schedule screens and the map. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Palette colour at PICKED_INDEX. It is asserted both as the colour int a cell draws and as
     * the exact string the schedule table stores, so both forms must match the palette's entry.
     */
    private static final String PICKED = "#673ab7";
    private static final int PICKED_INDEX = 3;
    /**
     * Background colour of a cleared cell as drawn. The table stores "#00000000" for the same
     * state, so the drawn and stored values of a cleared cell differ.
     */
    private static final int UNCOLOURED = 0x0F000000;
    /**
     * One day in milliseconds (24 × 60 × 60 × 1000), used to place the discharge and start dates
     * relative to now.
     */
    private static final long DAY = 86400000L;

    /**
     * Set by openMenu and read by tapItem, the about and notes tests, and the map test's
     * brand-colour lookup; it stays null until openMenu runs.
     */
    private ka home;

    @Before
    public void setUp() {
        TestHost.installProviders();
    }

    /**
     * The start date is always 180 days before discharge. For example, discharge at now + 100 days
     * puts the start 80 days in the past. commit() writes the preferences synchronously, so the
     * splash built next already sees them.
     */
    private DialogFragment openMenu(long discharge) {
        AppHelper.getPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("Welcome", true)
                .putLong("terhislong", discharge).putLong("suluslong", discharge - 180 * DAY)
                .putString("adsoyad", "Ali Veli").commit();
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        // Advancing the main looper by 1.5 s lets any delayed start in the splash run.
        // getNextStartedActivity then returns the intent that home is built from; without the
        // idle, that intent would be null.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        home = Robolectric.buildActivity(ka.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        TestHost.click(home.findViewById(R.id.selectionsBtton));
        // The menu is looked up by the tag "n"; a different tag gives null here, and the first use
        // of the result fails.
        return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("n");
    }

    private DialogFragment openMenu() {
        // Discharge 100 days ahead, so the start lies 80 days in the past.
        return openMenu(System.currentTimeMillis() + 100 * DAY);
    }

    private Intent tapItem(DialogFragment menu, int item) {
        TestHost.click(menu.getView().findViewById(item));
        // peekNextStartedActivity leaves the intent queued. The wait covers menu items that start
        // their activity later, and the following call then consumes the intent.
        TestHost.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    private Intent tapItem(int item) {
        return tapItem(openMenu(), item);
    }

    @Test
    public void friendsItemOpensTheFriendList() {
        // Class names are compared because the started intent carries only a component name, not a
        // class object.
        assertEquals(f_ac.class.getName(), tapItem(R.id.main_selam).getComponent().getClassName());
    }

    @Test
    public void settingsItemOpensSettings() {
        assertEquals(Setting.class.getName(), tapItem(R.id.main_settings).getComponent().getClassName());
    }

    @Test
    public void premiumItemOpensPremium() {
        assertEquals(PremiumAct.class.getName(), tapItem(R.id.hakkimizda_degerlendir).getComponent().getClassName());
    }

    @Test
    public void aboutItemShowsTheAboutDialog() {
        TestHost.click(openMenu().getView().findViewById(R.id.main_about_us));
        // getLatestDialog returns the most recently shown dialog, so the about dialog must be the
        // last one the click shows.
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertEquals(home.getString(R.string.hakkimizda_title), text(about.findViewById(R.id.idilecikstat)));
        assertEquals(home.getString(R.string.about_us_hakkimizda_footer), text(about.findViewById(R.id.idilecikFooter)));
    }

    @Test
    public void notesItemShowsTheNoteListInHome() {
        TestHost.click(openMenu().getView().findViewById(R.id.main_menu_notes));
        // The notes list is found by the tag "MainActivity" in home's fragment manager. isVisible
        // additionally requires it to be added, not hidden and attached to a view.
        androidx.fragment.app.Fragment notes = home.getSupportFragmentManager().findFragmentByTag("MainActivity");
        assertTrue(notes instanceof NotesListFragment);
        assertTrue(notes.isVisible());
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Code to colour, as stored in the schedule table. */
    private Map<String, String> stored() {
        // A fresh database handle is opened on each call, so it reads what the screens have
        // written, and it is closed before returning. If a code repeats, the last row read wins in
        // the map.
        NoteDatabase database = new NoteDatabase(RuntimeEnvironment.getApplication());
        database.openDatabase();
        Map<String, String> colours = new HashMap<>();
        for (Object row : database.getSchedules()) {
            colours.put(((CalendarItem) row).getCode(), ((CalendarItem) row).getColor());
        }
        database.closeDatabase();
        return colours;
    }

    private Intent openSchedule(int item, Class<? extends Activity> screen) {
        Intent intent = tapItem(item);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The table must already hold 365 rows when the intent is captured, before the schedule
        // screen itself has been built.
        assertEquals(365, stored().size());
        return intent;
    }

    private static void pickColour(RecyclerView palette) {
        // A RecyclerView binds only rows it has laid out, so the holder at position 3 may be null
        // until layout completes. The palette needs at least four entries.
        TestHost.await(() -> palette.findViewHolderForAdapterPosition(PICKED_INDEX) != null);
        TestHost.click(palette.findViewHolderForAdapterPosition(PICKED_INDEX).itemView);
    }

    /** The label of the grid cell on screen that shows code. */
    private static TextView gridLabel(GridView grid, int labelId, String code) {
        // After waiting for an adapter, idling the looper lets the grid create its children. Only
        // current children are scanned, so a cell scrolled off screen or not VISIBLE throws an
        // AssertionError rather than matching. For example, code "107" matches only a label whose
        // whole text is "107".
        TestHost.await(() -> grid.getAdapter() != null);
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView label = grid.getChildAt(i).findViewById(labelId);
            if (grid.getChildAt(i).getVisibility() == View.VISIBLE && code.equals(text(label))) return label;
        }
        throw new AssertionError("no cell " + code + " on screen");
    }

    private static int gridColour(GridView grid, int labelId, String code) {
        // The colour is read from the label's parent, whose background must be a ColorDrawable or
        // the cast fails.
        return ((ColorDrawable) ((View) gridLabel(grid, labelId, code).getParent()).getBackground()).getColor();
    }

    private static void tapGridCell(GridView grid, int labelId, String code) {
        TextView label = gridLabel(grid, labelId, code);
        // Clicks the label when it has its own listener and otherwise its parent, so it works
        // whichever of the two carries the click.
        TestHost.click(label.hasOnClickListeners() ? label : (View) label.getParent());
    }

    /** Colours a cell, clears it, colours it again, and finds it coloured after reopening. */
    private void colourClearAndReopen(int item, Class<? extends Activity> screen, int gridId, int paletteId,
                                      int labelId, String code) {
        Intent intent = openSchedule(item, screen);
        // The controller is kept so the first screen can be taken through pause, stop and destroy
        // before the screen is rebuilt.
        ActivityController<? extends Activity> first = Robolectric.buildActivity(screen, intent).setup();
        GridView grid = first.get().findViewById(gridId);
        pickColour(first.get().findViewById(paletteId));
        tapGridCell(grid, labelId, code);
        assertEquals(Color.parseColor(PICKED), gridColour(grid, labelId, code));
        assertEquals(PICKED, stored().get(code));
        // A second tap with the same colour clears the cell, both on screen and in the table.
        tapGridCell(grid, labelId, code);
        assertEquals(UNCOLOURED, gridColour(grid, labelId, code));
        assertEquals("#00000000", stored().get(code));
        // A third tap colours the cell again. Destroying the first screen before building the
        // second means the final check can only pass on what the table kept.
        tapGridCell(grid, labelId, code);
        first.pause().stop().destroy();
        Activity again = Robolectric.buildActivity(screen, intent).setup().get();
        assertEquals(Color.parseColor(PICKED), gridColour(again.findViewById(gridId), labelId, code));
    }

    @Test
    public void tActColoursClearsAndKeepsCells() {
        // Each screen names its own grid, palette and label ids; the chosen code must be on screen
        // after the first layout.
        colourClearAndReopen(R.id.main_menu_t, TAct.class, R.id.gridView, R.id.recycler_view_sar_list_,
                R.id.label_cell, "107");
    }

    @Test
    public void kActColoursClearsAndKeepsCells() {
        colourClearAndReopen(R.id.main_menu_k, KAct.class, R.id.grid_myr, R.id.rv_pal, R.id.dot_adi, "167");
    }

    @Test
    public void ht180ActColoursClearsAndKeepsCells() {
        colourClearAndReopen(R.id.main_menu_ht181, HT180Act.class, R.id.gridview, R.id.city_recycler_view,
                R.id.dot_adi, "50");
    }

    @Test
    public void htActColoursClearsAndKeepsCells() {
        colourClearAndReopen(R.id.main_menu_t18, HTAct.class, R.id.gridview, R.id.city_recycler_view,
                R.id.label_cell, "100");
    }

    private static TextView illerCell(IllerActivity iller, int position) {
        // The list here is a RecyclerView rather than a GridView, so a cell is reached through the
        // view holder bound at a position and not by its code.
        RecyclerView list = iller.findViewById(R.id.citylistrecyc);
        TestHost.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.colorCellText);
    }

    private static int illerFill(TextView cell) {
        // The fill comes from a PorterDuffColorFilter on the background rather than from a
        // ColorDrawable; a background without such a filter fails the cast.
        return ((PorterDuffColorFilter) cell.getBackground().getColorFilter()).getColor();
    }

    private static void tapIller(IllerActivity iller, int position) {
        // The click goes to the text view's grandparent, which carries the listener for this list.
        TestHost.click((View) illerCell(iller, position).getParent().getParent());
    }

    @Test
    public void illerColoursClearsAndKeepsItems() {
        Intent intent = openSchedule(R.id.main_menu_illers, IllerActivity.class);
        ActivityController<IllerActivity> first = Robolectric.buildActivity(IllerActivity.class, intent).setup();
        IllerActivity iller = first.get();
        // Entry 0 is labelled "1 • " plus the string resource, and its code "1" is the key checked
        // in stored().
        assertEquals("1 • " + iller.getString(R.string.number_game_name), text(illerCell(iller, 0)));
        pickColour(iller.findViewById(R.id.layoutColorSlider));
        tapIller(iller, 0);
        assertEquals(Color.parseColor(PICKED), illerFill(illerCell(iller, 0)));
        assertEquals(PICKED, stored().get("1"));
        tapIller(iller, 0);
        // After clearing, only the stored value is checked, not the fill on screen.
        assertEquals("#00000000", stored().get("1"));
        tapIller(iller, 0);
        first.pause().stop().destroy();
        IllerActivity again = Robolectric.buildActivity(IllerActivity.class, intent).setup().get();
        assertEquals(Color.parseColor(PICKED), illerFill(illerCell(again, 0)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void illerMapShowsEachItemInItsColourWithItsName() {
        IllerActivity iller = Robolectric.buildActivity(IllerActivity.class,
                openSchedule(R.id.main_menu_illers, IllerActivity.class)).setup().get();
        pickColour(iller.findViewById(R.id.layoutColorSlider));
        tapIller(iller, 0);
        // The map button starts TrMpActivity, and that intent is used to build the map screen.
        TestHost.click(iller.findViewById(R.id.iller_map_button));
        Intent map = shadowOf(iller).getNextStartedActivity();
        assertEquals(TrMpActivity.class.getName(), map.getComponent().getClassName());
        ImageView image = Robolectric.buildActivity(TrMpActivity.class, map).setup().get().findViewById(R.id.image);
        TestHost.await(() -> image.getDrawable() != null);
        Drawable drawable = image.getDrawable();
        // The drawable is drawn at its intrinsic size into an ARGB_8888 bitmap so pixels can be
        // read back. Native graphics mode makes the Canvas actually rasterise.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        // tr.svg: the first item's rectangle spans (2,2)-(98,58), the second's (102,2)-(198,58).
        assertEquals(Color.parseColor(PICKED), bitmap.getPixel(6, 6));
        // The second item was never coloured, so it shows the brand primary colour.
        assertEquals(home.getColor(R.color.colorBrandPrimary), bitmap.getPixel(106, 6));
        // The scan covers x 6 to 93 and y 20 to 33 inside the first rectangle, 88 × 14 = 1232
        // pixels. The drawn name must turn more than 10 of them away from PICKED.
        int labelPixels = 0;
        for (int x = 6; x < 94; x++) {
            for (int y = 20; y < 34; y++) {
                if (bitmap.getPixel(x, y) != Color.parseColor(PICKED)) labelPixels++;
            }
        }
        assertTrue(labelPixels > 10);
    }

    @Test
    public void cellOfTheDaysLeftShowsItsTooltip() {
        // With discharge 5.5 days ahead, the days-left count is not sitting on a day boundary
        // while the test runs.
        Intent intent = tapItem(openMenu(System.currentTimeMillis() + 5 * DAY + DAY / 2), R.id.main_menu_t);
        TAct screen = Robolectric.buildActivity(TAct.class, intent).setup().get();
        String safak = AppHelper.getSafak(screen);
        // getSafak gives the days-left text used as the cell's label, and gridLabel asserts that
        // this cell is on screen.
        gridLabel(screen.findViewById(R.id.gridView), R.id.label_cell, safak);
        ShadowLooper.idleMainLooper();
        String tip = screen.getString(R.string.secili) + " : " + safak;
        ArrayList<View> tips = new ArrayList<>();
        // Every shown window's views are searched, so the tip is found whether it sits in the
        // activity or in a separate popup window. Exactly one match is required.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (window.isShown()) window.findViewsWithText(tips, tip, View.FIND_VIEWS_WITH_TEXT);
        }
        assertEquals(tip, 1, tips.size());
    }
}
