package com.lannetec.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.PreferenceGroupAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.lannetec.sfksyr.settings.Setting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.dialog.SettingsFragment;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: the settings screen, its preferences, the theme toggle and the banner fallback. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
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

    private Setting open() {
        return Robolectric.buildActivity(Setting.class).setup().get();
    }

    private static SettingsFragment fragment(Setting setting) {
        return (SettingsFragment) setting.getSupportFragmentManager().findFragmentByTag(Setting.PREFERENCE_TAG);
    }

    /** The row of a preference as the list shows it, scrolled into view. */
    private static View row(Setting setting, String key) {
        RecyclerView list = fragment(setting).getListView();
        int position = ((PreferenceGroupAdapter) list.getAdapter()).getPreferenceAdapterPosition(key);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void explore() {
        Setting setting = open();
        for (String key : new String[]{"kuvvetkomutan", "confetti", "premium", "mesage", "notsimge"}) {
            View r = row(setting, key);
            System.out.println("ROW " + key + " " + text(r, R.id.Cust_preferences_title) + " / " + r.getVisibility());
        }
        TestHost.click(row(setting, "marketegit"));
        Intent next = shadowOf(setting).getNextStartedActivity();
        System.out.println("NEXT " + next);
    }
}
