package com.lannetec.app;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.notes.NoteDetailFragment;
import app.notes.NoteEditFragment;
import app.notes.NotesListFragment;
import app.ui.AppHelper;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 6: the notes, opened from the main menu of ka. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    private StubServer server;
    private ka home;

    @Before
    public void setUp() throws Exception {
        TestHost.installProviders();
        server = TestHost.startServer();
        SharedPreferences prefs = AppHelper.getPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putBoolean("Welcome", true).putLong("terhislong", 1800000000000L)
                .putLong("suluslong", 1780000000000L).putString("adsoyad", "Ali Veli").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ka.class)
                .putExtra("terhislong", 1800000000000L).putExtra("suluslong", 1780000000000L)
                .putExtra("adsoyad", "Ali Veli");
        home = Robolectric.buildActivity(ka.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private NotesListFragment openNotes() {
        TestHost.click(home.findViewById(R.id.selectionsBtton));
        DialogFragment menu = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("n");
        TestHost.click(menu.getDialog().findViewById(R.id.main_menu_notes));
        NotesListFragment list = (NotesListFragment) home.getSupportFragmentManager()
                .findFragmentById(R.id.sample_content_fragment);
        TestHost.await(() -> list.getView().findViewById(R.id.recyclerView) != null
                && ((RecyclerView) list.getView().findViewById(R.id.recyclerView)).getAdapter() != null);
        return list;
    }

    @Test
    public void explore() {
        NotesListFragment list = openNotes();
        Dialog warning = ShadowDialog.getLatestDialog();
        System.out.println("warning: " + ((TextView) warning.findViewById(R.id.dialog_text)).getText());
        TestHost.click(warning.findViewById(R.id.close_button));
        TestHost.click(list.getView().findViewById(R.id.addFunctionHint));
        Fragment edit = home.getSupportFragmentManager().findFragmentById(R.id.mainFragmentHolder);
        System.out.println("edit: " + edit);
        ((EditText) edit.getView().findViewById(R.id.et_note_fragment)).setText("Nöbet listesi");
        TestHost.click(edit.getView().findViewById(R.id.btn_notes_save));
        TestHost.await(() -> home.getSupportFragmentManager().findFragmentById(R.id.mainFragmentHolder) == null);
        ShadowLooper.idleMainLooper();
        RecyclerView rv = list.getView().findViewById(R.id.recyclerView);
        TestHost.await(() -> rv.getAdapter().getItemCount() > 0);
        System.out.println("count: " + rv.getAdapter().getItemCount());
    }
}
