package com.lannetec.app;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.ui.AppHelper;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestHost.installProviders();
        server = TestHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ka openHome(long start, long end) {
        AppHelper.getPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("Welcome", true)
                .putLong("suluslong", start).putLong("terhislong", end).putString("adsoyad", "Ali Veli").commit();
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(ka.class, next).setup().get();
    }

    private static void dump(View v, String indent) {
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        System.out.println(indent + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + " vis=" + v.getVisibility() + t);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }

    @Test
    public void explore() {
        long now = System.currentTimeMillis();
        ka home = openHome(now - 40 * DAY, now + 100 * DAY);
        ViewGroup cards = home.findViewById(R.id.cardContainer);
        TestHost.await(() -> cards.getChildCount() > 0);
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        dump(home.getWindow().getDecorView(), "");
        System.out.println("RECEIVED " + server.received);
        assertTrue(cards.getChildCount() > 0);
    }
}
