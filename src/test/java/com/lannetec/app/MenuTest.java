package com.lannetec.app;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.AppHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: the main menu and the colour-schedule screens. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Before
    public void setUp() {
        TestHost.installProviders();
    }

    private ka home;

    private DialogFragment openMenu() {
        AppHelper.getPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("Welcome", true)
                .putLong("terhislong", 1800000000000L).putLong("suluslong", 1780000000000L)
                .putString("adsoyad", "Ali Veli").commit();
        home = Robolectric.buildActivity(ka.class).setup().get();
        TestHost.click(home.findViewById(R.id.selectionsBtton));
        DialogFragment menu = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("n");
        assertNotNull(menu);
        return menu;
    }

    private Intent tapItem(int id) {
        DialogFragment menu = openMenu();
        TestHost.click(menu.getView().findViewById(id));
        TestHost.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void explore() {
        for (int id : new int[]{R.id.main_selam, R.id.hakkimizda_degerlendir, R.id.main_settings, R.id.main_menu_t,
                R.id.main_menu_k, R.id.main_menu_ht181, R.id.main_menu_t18, R.id.main_menu_illers}) {
            Intent i = tapItem(id);
            System.out.println("ITEM " + id + " -> " + (i == null ? null : i.getComponent()));
        }
    }
}
