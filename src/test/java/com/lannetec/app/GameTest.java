package com.lannetec.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannetec.sfksyr.game.panel.GameFirstActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.ui.AppHelper;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 11: the trivia game against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestHost.installProviders();
        server = TestHost.startServer();
        AppHelper.getPreferences(RuntimeEnvironment.getApplication()).edit().putString("adsoyad", "Ali Veli").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SharedPreferences game() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("GamePreference", Context.MODE_PRIVATE);
    }

    private Map<String, String> lastSent(String islem) {
        synchronized (server.received) {
            for (int i = server.received.size() - 1; i >= 0; i--)
                if (islem.equals(server.received.get(i).get("islem"))) return server.received.get(i);
        }
        return null;
    }

    @Test
    public void newPlayerPicksAnAvatarAndIsSaved() {
        GameFirstActivity lobby = Robolectric.buildActivity(GameFirstActivity.class).setup().get();
        assertTrue(TestHost.await(() -> {
            RecyclerView avatars = lobby.findViewById(R.id.recyclerview_content);
            return avatars != null && avatars.getChildCount() > 0;
        }));
        RecyclerView avatars = lobby.findViewById(R.id.recyclerview_content);
        TestHost.click(avatars.getChildAt(2));
        assertTrue(TestHost.await(() -> game().getBoolean("isLoggedIn", false)));
        Map<String, String> saved = lastSent("game_user_save");
        assertEquals("Ali Veli", saved.get("name"));
        assertTrue(saved.get("profile_url").endsWith("images/avatar3.jpg"));
        assertEquals(saved.get("profile_url"), game().getString("user_img", null));
        assertEquals("aliveli1", game().getString("user_new_name", null));
        assertTrue(((TextView) lobby.findViewById(R.id.usernameTv)).getText().toString().contains("aliveli1"));
    }
}
