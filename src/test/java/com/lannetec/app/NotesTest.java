/*
 * Robolectric tests of the notes feature, reached through home's menu dialog. setUp starts a stub
 * server and builds home directly from an intent whose extras mirror the seeded preferences,
 * skipping the splash. Every helper reads the screen through shown(), the fragment currently in
 * mainFragmentHolder. startNotes, addNote, save and openCard therefore chain from the list to the
 * editor and the detail view, and cards() waits for the list and reads its titles. The tests cover
 * the one-time warning, saving, search, loads finishing after the user has acted, editing,
 * confirmed deletion, sharing, and refusal of blank text in both the note editor and the friend
 * form. AsyncTask loads are held back through the executor override only where a test installs it.
 */
package com.lannetec.app;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lannetec.friends.f_ac;
import com.lannetec.sfksyr.f.f_mai2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.notes.NoteDatabase;
import app.notes.NoteDetailFragment;
import app.notes.NoteEditFragment;
import app.notes.NotesListFragment;
import app.ui.AppHelper;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: the notes, opened from the main menu of ka. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    /**
     * Started fresh in setUp and stopped in tearDown, so no test sees another's server.
     */
    private StubServer server;
    private ka home;

    @Before
    public void setUp() throws Exception {
        TestHost.installProviders();
        server = TestHost.startServer();
        SharedPreferences prefs = AppHelper.getPreferences(RuntimeEnvironment.getApplication());
        // The start date is 20,000,000,000 ms, about 231 days, before discharge.
        prefs.edit().putBoolean("Welcome", true).putLong("terhislong", 1800000000000L)
                .putLong("suluslong", 1780000000000L).putString("adsoyad", "Ali Veli").commit();
        // The extras carry the same values as the preferences, so home can be built without the
        // splash.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ka.class)
                .putExtra("terhislong", 1800000000000L).putExtra("suluslong", 1780000000000L)
                .putExtra("adsoyad", "Ali Veli");
        home = Robolectric.buildActivity(ka.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Fragment shown() {
        // Helpers call this on each use, so after a fragment transaction they see the new screen
        // rather than a stale reference.
        return home.getSupportFragmentManager().findFragmentById(R.id.mainFragmentHolder);
    }

    private RecyclerView grid() {
        return shown().getView().findViewById(R.id.recyclerView);
    }

    /** Waits for the list in the notes container to load, then returns the texts of its cards. */
    private List<String> cards() {
        // Resumed state and a non-null adapter are both required, so a list that is still being
        // replaced is not read.
        assertTrue(TestHost.await(() -> shown() instanceof NotesListFragment && shown().isResumed()
                && grid().getAdapter() != null));
        RecyclerView grid = grid();
        // A RecyclerView has no children until it is laid out. The forced 1080 × 4000 layout gives
        // it room for every note these tests create, so the child count covers all the cards.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Children are read in layout order, so the returned list is in screen order.
            texts.add(((TextView) grid.getChildAt(i).findViewById(R.id.note_title)).getText().toString());
        }
        return texts;
    }

    private List<String> openNotes() {
        startNotes();
        return cards();
    }

    private void startNotes() {
        // Does not wait for the list to load; cards() does that.
        TestHost.click(home.findViewById(R.id.selectionsBtton));
        DialogFragment menu = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("n");
        TestHost.click(menu.getDialog().findViewById(R.id.main_menu_notes));
    }

    private void save(String text) {
        ((EditText) shown().getView().findViewById(R.id.et_note_fragment)).setText(text);
        TestHost.click(shown().getView().findViewById(R.id.btn_notes_save));
    }

    private List<String> addNote(String text) {
        TestHost.click(shown().getView().findViewById(R.id.addFunctionHint));
        // Checked straight after the click, so the add button must switch to the editor without a
        // pending load.
        assertTrue(shown() instanceof NoteEditFragment);
        save(text);
        return cards();
    }

    private NoteDetailFragment openCard(int position) {
        TestHost.click(grid().getChildAt(position).findViewById(R.id.note_container));
        // The wait also requires non-empty note text, because the detail fragment can appear
        // before its text has loaded.
        assertTrue(TestHost.await(() -> shown() instanceof NoteDetailFragment
                && ((TextView) shown().getView().findViewById(R.id.note)).length() > 0));
        return (NoteDetailFragment) shown();
    }

    private String shownText(int id) {
        return ((TextView) shown().getView().findViewById(id)).getText().toString();
    }

    private List<Dialog> warnings() {
        List<Dialog> found = new ArrayList<>();
        // The shown-dialogs list keeps dialogs after they are dismissed, so the count taken at the
        // end of the warning test counts every showing, not only the open ones.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.dialog_text) != null) found.add(dialog);
        }
        return found;
    }

    @Test
    public void warningShowsOnlyTheFirstTime() {
        openNotes();
        Dialog warning = warnings().get(0);
        assertTrue(warning.isShowing());
        assertEquals(home.getString(R.string.savingNoteWarn),
                ((TextView) warning.findViewById(R.id.dialog_text)).getText().toString());
        TestHost.click(warning.findViewById(R.id.close_button));
        assertFalse(warning.isShowing());
        // Going back leaves the notes list before it is reopened, so the second openNotes goes
        // through the menu again.
        home.onBackPressed();
        openNotes();
        assertEquals(1, warnings().size());
    }

    @Test
    public void savedNoteShowsItsTextInTheList() {
        assertEquals(Collections.emptyList(), openNotes());
        // With no notes, the empty view shows noNotes, unlike the noResult text shown for a search
        // with no matches.
        assertEquals(home.getString(R.string.noNotes), shownText(R.id.empty_view));
        assertEquals(Arrays.asList("Nöbet listesi"), addNote("Nöbet listesi"));
    }

    @Test
    public void firstRowOfCardsShowsItsTextBelowTheSearchBar() {
        openNotes();
        addNote("Nöbet listesi");
        RecyclerView grid = grid();
        // Requesting layout and idling lays the grid out at its real window position, replacing
        // the forced layout from cards(), so locations on screen are meaningful.
        grid.requestLayout();
        ShadowLooper.idleMainLooper();
        int[] bar = new int[2];
        int[] title = new int[2];
        View searchBar = shown().getView().findViewById(R.id.searchBar);
        searchBar.getLocationOnScreen(bar);
        grid.getChildAt(0).findViewById(R.id.note_title).getLocationOnScreen(title);
        // The card title's top must be at or below the search bar's bottom edge.
        assertTrue(title[1] >= bar[1] + searchBar.getHeight());
    }

    @Test
    public void searchFiltersOnTheNoteText() {
        openNotes();
        addNote("Nöbet listesi");
        // The newest note comes first in the list.
        assertEquals(Arrays.asList("Market alışverişi", "Nöbet listesi"), addNote("Market alışverişi"));
        EditText search = shown().getView().findViewById(R.id.search_input);
        // "NÖBET" must match "Nöbet listesi", so the search ignores case for Turkish letters such
        // as Ö and ö.
        search.setText("NÖBET");
        assertEquals(Arrays.asList("Nöbet listesi"), cards());
        search.setText("izin");
        assertEquals(Collections.emptyList(), cards());
        assertEquals(home.getString(R.string.noResult), shownText(R.id.empty_view));
        search.setText("");
        // Clearing the search brings back both cards.
        assertEquals(2, cards().size());
    }

    /** Loads run only when the test lets them, so the user acts while they are still running. */
    @Test
    public void typingOrLeavingWhileNotesLoadKeepsTheScreenWorking() {
        openNotes();
        addNote("Nöbet listesi");
        addNote("Market alışverişi");
        home.onBackPressed();
        List<Runnable> loads = new ArrayList<>();
        // Every AsyncTask run is added to the list instead of executing, so loads happen only at
        // the forEach calls.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        startNotes();
        ((EditText) shown().getView().findViewById(R.id.search_input)).setText("market");
        loads.forEach(Runnable::run);
        assertEquals(Arrays.asList("Market alışverişi"), cards());

        // Second phase: open a card and go back before the queued loads run.
        loads.clear();
        TestHost.click(grid().getChildAt(0).findViewById(R.id.note_container));
        home.onBackPressed();
        loads.forEach(Runnable::run);
        assertEquals(Arrays.asList("Market alışverişi"), cards());

        // Third phase: leave the notes screen while a search load is pending. After the loads run,
        // the notes list must not come back.
        home.onBackPressed();
        loads.clear();
        startNotes();
        ((EditText) shown().getView().findViewById(R.id.search_input)).setText("izin");
        home.onBackPressed();
        // One second of main-looper time lets delayed work on the main thread run before the held
        // loads do.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        loads.forEach(Runnable::run);
        ShadowLooper.idleMainLooper();
        assertFalse(shown() instanceof NotesListFragment);
    }

    @Test
    public void openedNoteShowsItsText() {
        openNotes();
        addNote("Nöbet listesi");
        openCard(0);
        assertEquals("Nöbet listesi", shownText(R.id.note));
    }

    @Test
    public void editedNoteIsUpdated() {
        openNotes();
        addNote("Nöbet listesi");
        openCard(0);
        // The editor opens filled with the note's current text.
        TestHost.click(shown().getView().findViewById(R.id.btn_edit));
        assertTrue(shown() instanceof NoteEditFragment);
        assertEquals("Nöbet listesi", shownText(R.id.et_note_fragment));
        save("Nöbet listesi: Ali, Veli");
        assertTrue(TestHost.await(() -> shown() instanceof NoteDetailFragment
                && shownText(R.id.note).equals("Nöbet listesi: Ali, Veli")));
        // After the edit, the updated label must be non-empty.
        assertTrue(shownText(R.id.updated).length() > 0);
        home.onBackPressed();
        assertEquals(Arrays.asList("Nöbet listesi: Ali, Veli"), cards());
    }

    @Test
    public void noteIsDeletedOnlyAfterConfirming() {
        openNotes();
        addNote("Nöbet listesi");
        NoteDetailFragment detail = openCard(0);
        TestHost.click(shown().getView().findViewById(R.id.btn_delete));
        // Declining keeps the same detail fragment instance on screen.
        TestHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton));
        assertSame(detail, shown());
        TestHost.click(shown().getView().findViewById(R.id.btn_delete));
        // Confirming deletes the note and returns to the list, which is then empty.
        TestHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        assertTrue(TestHost.await(() -> shown() instanceof NotesListFragment));
        assertEquals(Collections.emptyList(), cards());
    }

    @Test
    public void shareSendsTheNoteText() {
        openNotes();
        addNote("Nöbet listesi");
        openCard(0);
        // Share starts a chooser that wraps an ACTION_SEND intent carrying the note text.
        TestHost.click(shown().getView().findViewById(R.id.btn_share));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Nöbet listesi", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static String message(android.app.Activity activity) {
        // Reads the message banner from the whole decor view; a null cast result fails here when
        // no banner exists.
        return ((TextView) activity.getWindow().getDecorView().findViewById(R.id.sb_message)).getText().toString();
    }

    @Test
    public void emptyNoteAndEmptyFriendNameAreRefused() {
        openNotes();
        TestHost.click(shown().getView().findViewById(R.id.addFunctionHint));
        Fragment editor = shown();
        // Whitespace-only text counts as empty, so the editor stays open and shows note_is_empty.
        save("   ");
        assertSame(editor, shown());
        assertEquals(home.getString(R.string.note_is_empty), message(home));
        home.onBackPressed();
        // The list is still empty after leaving the editor, so the refused note was not saved.
        assertEquals(Collections.emptyList(), cards());

        TestHost.click(home.findViewById(R.id.selectionsBtton));
        DialogFragment menu = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("n");
        TestHost.click(menu.getDialog().findViewById(R.id.main_selam));
        // The friends screen is built from the intent home started from the menu item.
        f_ac friends = Robolectric.buildActivity(f_ac.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TestHost.click(friends.findViewById(R.id.add_friend_button));
        f_mai2 form = Robolectric.buildActivity(f_mai2.class, shadowOf(friends).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.name_field)).setText("  ");
        TestHost.click(form.findViewById(R.id.save_button));
        // 1.1 s of main-looper time gives any delayed finish a chance to run before asserting that
        // the form stays open.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertFalse(form.isFinishing());
        assertEquals(form.getString(R.string.alert_name_blank), message(form));
        NoteDatabase db = new NoteDatabase(form);
        db.openDatabase();
        // The friends table is read directly, so a blank name must not have been stored.
        assertEquals(0, db.getFriends(form).size());
        db.closeDatabase();
    }
}
