/*
 * Checks where SplashAct sends the user and what the form in Mai stores, under Robolectric. With
 * no stored profile the splash starts Mai. With the Welcome flag and dates stored, it starts ka
 * and passes the dates and name as extras. fillForm drives the form through TestHost and returns
 * the activity, so tests can read its preferences and started intent.
 */
package com.lannetec.app;

import android.content.Intent;
import android.content.SharedPreferences;

import com.lannetec.sfksyr.Mai;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.ui.AppHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 and 2: the launch route and the service-details form. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        TestHost.installProviders();
    }

    private Intent launchSplash() {
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        // Advances the main looper 1500 ms so the splash's pending hand-over has run before its
        // started intent is read.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunOpensTheServiceForm() {
        // No profile has been stored yet, so the splash routes to Mai.
        assertEquals(Mai.class.getName(), launchSplash().getComponent().getClassName());
    }

    @Test
    public void storedProfileOpensHomeWithIt() {
        SharedPreferences prefs = AppHelper.getPreferences(org.robolectric.RuntimeEnvironment.getApplication());
        prefs.edit().putBoolean("Welcome", true).putLong("terhislong", 1800000000000L)
                .putLong("suluslong", 1780000000000L).putString("adsoyad", "Ali Veli").commit();
        // The stored values must reach the started intent as extras.
        Intent next = launchSplash();
        assertEquals(ka.class.getName(), next.getComponent().getClassName());
        assertEquals(1800000000000L, next.getLongExtra("terhislong", 0));
        assertEquals("Ali Veli", next.getStringExtra("adsoyad"));
        // Building ka from that intent checks it starts with those extras.
        Robolectric.buildActivity(ka.class, next).setup();
    }

    @Test
    public void rotatingTheSplashOpensTheNextScreenOnce() {
        org.robolectric.android.controller.ActivityController<SplashAct> splash =
                Robolectric.buildActivity(SplashAct.class).setup();
        // The splash is recreated before its delay elapses, yet exactly one activity must start:
        // the second getNextStartedActivity returns null.
        splash.recreate();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(Mai.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    private Mai fillForm(String name) {
        return TestHost.fillServiceForm(Robolectric.buildActivity(Mai.class).setup().get(), name);
    }

    @Test
    public void serviceFormComputesAndStoresTheDischargeDate() {
        Mai mai = fillForm("Ali Veli");
        // Six months from 10 January less the six-month leave and one day: 3 July.
        Calendar expected = Calendar.getInstance(TimeZone.getTimeZone("Europe/Istanbul"));
        // The stored millis are read in Istanbul time, so the calendar fields checked do not
        // depend on the machine's zone.
        long stored = AppHelper.getPreferences(mai).getLong("terhislong", 0);
        expected.setTimeInMillis(stored);
        assertEquals(2026, expected.get(Calendar.YEAR));
        assertEquals(Calendar.JULY, expected.get(Calendar.MONTH));
        assertEquals(3, expected.get(Calendar.DAY_OF_MONTH));
        // On success the form starts ka with the same terhislong and stores the name.
        Intent next = shadowOf(mai).getNextStartedActivity();
        assertEquals(ka.class.getName(), next.getComponent().getClassName());
        assertEquals(stored, next.getLongExtra("terhislong", 0));
        assertEquals("Ali Veli", AppHelper.getPreferences(mai).getString("adsoyad", null));
    }

    @Test
    public void serviceFormRefusesAShortName() {
        // A two-character name is refused: nothing starts and terhislong stays unset, so the
        // default 0 comes back.
        Mai mai = fillForm("Al");
        assertNull(shadowOf(mai).getNextStartedActivity());
        assertEquals(0, AppHelper.getPreferences(mai).getLong("terhislong", 0));
    }
}
