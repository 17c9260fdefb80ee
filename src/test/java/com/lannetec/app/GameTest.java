/*
 * Plays the trivia lobby, rounds, leaderboard and achievements through Robolectric against a
 * StubServer that keeps each posted form in server.received. Tests seed server state by posting to
 * game_control.php themselves and seed the GamePreference file for a logged-in player. They then
 * check what the app sent, what it stored and what it shows; lastSent finds the newest form for a
 * given islem. A round is built from the intent the lobby recorded while the lobby is paused and
 * stopped, and returnResult replays the way back. Timers and delayed work are pushed forward with
 * ShadowLooper.
 */
package com.lannetec.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lannetec.sfksyr.game.leader.GameListActivity;
import com.lannetec.sfksyr.game.panel.GameFirstActivity;
import com.lannetec.sfksyr.game.panel.ItemListAdapter;
import com.lannetec.trivia.game.play.GameQuestionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.ui.AppHelper;
import model.ListItem;
import stubserver.GameActions;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 11: the trivia game against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * Started for each test in setUp. The unreachable-server test stops it before tearDown does.
     */
    private StubServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        TestHost.installProviders();
        server = TestHost.startServer();
        app = RuntimeEnvironment.getApplication();
        // Every test starts with this name in the app preferences. The game sends it as the
        // player's name, and the expected user names aliveli1 and aliveli2 follow from it.
        AppHelper.getPreferences(app).edit().putString("adsoyad", "Ali Veli").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Set by lobbyOfPlayer and used by startRound and returnResult to drive the lobby's lifecycle.
     * Those two need lobbyOfPlayer to have run first.
     */
    private ActivityController<GameFirstActivity> lobbyController;

    private SharedPreferences game() {
        // The game keeps its own private preference file, separate from the one AppHelper returns.
        return app.getSharedPreferences("GamePreference", Context.MODE_PRIVATE);
    }

    private Map<String, String> lastSent(String islem) {
        // Walks server.received from newest to oldest while holding the list's lock, so the newest
        // form with the given islem wins. Returns null if none was sent.
        synchronized (server.received) {
            for (int i = server.received.size() - 1; i >= 0; i--)
                if (islem.equals(server.received.get(i).get("islem"))) return server.received.get(i);
        }
        return null;
    }

    /** Posts a form to the stub server as another device (or this one) would. */
    private void post(String deviceId, String... keyValues) throws IOException {
        // deviceid always comes first. keyValues alternate key and value, and only the values are
        // URL-encoded. An odd number of arguments throws ArrayIndexOutOfBoundsException.
        StringBuilder body = new StringBuilder("deviceid=" + deviceId);
        for (int i = 0; i < keyValues.length; i += 2)
            body.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], StandardCharsets.UTF_8));
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + "game_control.php").openConnection();
        // setDoOutput makes HttpURLConnection send the body as a POST.
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, http.getResponseCode());
        // Reads the response to its end so the exchange is complete before the test goes on.
        http.getInputStream().readAllBytes();
    }

    private String me() {
        // The id the app reports for this device; posting under it changes this player's own
        // record on the server.
        return AppHelper.getAndroidId(app);
    }

    /** A player this device saved earlier, logged in on the device, with the given stars. */
    private GameFirstActivity lobbyOfPlayer(int stars) throws IOException {
        // Registers this device as a player on the server before the lobby loads it.
        post(me(), "islem", "game_user_save", "name", "Ali Veli", "profile_url", server.url() + "images/avatar1.jpg");
        // Marks the player as logged in with the given stars, so the lobby opens on that player
        // instead of the avatar picker shown to a new player.
        game().edit().putBoolean("isLoggedIn", true).putString("user_new_name", "aliveli1").putInt("user_star", stars).commit();
        lobbyController = Robolectric.buildActivity(GameFirstActivity.class).setup();
        GameFirstActivity lobby = lobbyController.get();
        // Play gets its click listener only after the lobby has loaded the player, so the
        // listener's presence is the ready signal.
        assertTrue(TestHost.await(() -> lobby.findViewById(R.id.playbtn).hasOnClickListeners()));
        return lobby;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Presses Play and opens the round it starts over the lobby. */
    private GameQuestionActivity startRound(GameFirstActivity lobby) {
        TestHost.click(lobby.findViewById(R.id.playbtn));
        // peek leaves the request in the queue, so returnResult can still take it with
        // getNextStartedActivityForResult.
        Intent started = shadowOf(lobby).peekNextStartedActivityForResult().intent;
        assertEquals(GameQuestionActivity.class.getName(), started.getComponent().getClassName());
        // Pauses and stops the lobby, as happens once the round covers it.
        lobbyController.pause().stop();
        GameQuestionActivity round = Robolectric.buildActivity(GameQuestionActivity.class, started).setup().get();
        // Waits until the answer options are bound before the round is returned.
        assertTrue(TestHost.await(() -> answers(round).getChildCount() > 0));
        return round;
    }

    private static RecyclerView answers(GameQuestionActivity round) {
        return round.findViewById(R.id.answersRecycler);
    }

    /** Taps the answer whose text is (or is not) the bank's correct one; returns the number of options. */
    private static int answer(GameQuestionActivity round, boolean right) {
        assertTrue(TestHost.await(() -> answers(round).getChildCount() > 0));
        // Asks GameActions for the correct answer to the question on screen. Answer texts are
        // compared to it as exact strings.
        String correct = GameActions.correctAnswer(text(round, R.id.questionText));
        RecyclerView list = answers(round);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolls each position into view and idles so its view holder is bound. Without a
            // bound holder, the itemView access throws NullPointerException.
            list.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.answerText)).getText().toString().equals(correct) == right) {
                TestHost.click(row.findViewById(R.id.cardViewAnswer));
                // Returns the number of options the question had, which the scoring test turns
                // into points.
                return list.getAdapter().getItemCount();
            }
        }
        throw new AssertionError("no such answer");
    }

    /** Brings the lobby back with the round's result, as Android does when the round finishes. */
    private void returnResult(GameFirstActivity lobby, GameQuestionActivity round) {
        assertTrue(round.isFinishing());
        // Takes the request that startRound only peeked.
        Intent request = shadowOf(lobby).getNextStartedActivityForResult().intent;
        // Restart and start, then the result, then resume: the lobby gets onActivityResult before
        // it resumes.
        lobbyController.restart().start();
        shadowOf(lobby).receiveResult(request, shadowOf(round).getResultCode(), shadowOf(round).getResultIntent());
        lobbyController.resume();
        // Ten seconds of idling lets the lobby's delayed updates after the result run.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
    }

    @Test
    public void newPlayerPicksAnAvatarAndIsSaved() {
        GameFirstActivity lobby = Robolectric.buildActivity(GameFirstActivity.class).setup().get();
        assertTrue(TestHost.await(() -> {
            RecyclerView avatars = lobby.findViewById(R.id.recyclerview_content);
            return avatars != null && avatars.getChildCount() > 0;
        }));
        RecyclerView avatars = lobby.findViewById(R.id.recyclerview_content);
        // Child 2 is the third avatar, hence avatar3.jpg in the saved profile URL.
        TestHost.click(avatars.getChildAt(2));
        assertTrue(TestHost.await(() -> game().getBoolean("isLoggedIn", false)));
        Map<String, String> saved = lastSent("game_user_save");
        assertEquals("Ali Veli", saved.get("name"));
        assertTrue(saved.get("profile_url").endsWith("images/avatar3.jpg"));
        assertEquals(saved.get("profile_url"), game().getString("user_img", null));
        // Once saved, the new player holds 5 stars.
        assertEquals(5, game().getInt("user_star", 0));
        assertTrue(text(lobby, R.id.usernameTv).contains("aliveli1"));
    }

    @Test
    public void lobbyShowsThePlayersCountersFromTheServer() throws IOException {
        post(me(), "islem", "game_user_save", "name", "Ali Veli", "profile_url", server.url() + "images/avatar2.jpg");
        // The counters are set on the server before the lobby opens. The lobby logs in by itself
        // because this device was already saved.
        post(me(), "islem", "game_update_new", "true_count", "7", "false_count", "2", "point", "31", "star", "3");
        GameFirstActivity lobby = Robolectric.buildActivity(GameFirstActivity.class).setup().get();
        assertTrue(TestHost.await(() -> game().getBoolean("isLoggedIn", false)));
        // Extra idling lets the counters reach the views after the login.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // stat3 to stat6 show the true count, false count, points and stars in the order they were
        // posted: 7, 2, 31 and 3.
        assertEquals("7", text(lobby, R.id.stat3Key));
        assertEquals("2", text(lobby, R.id.stat4Key));
        assertEquals("31", text(lobby, R.id.stat5Key));
        assertEquals("3", text(lobby, R.id.stat6Key));
        assertEquals(31, game().getInt("user_this_month_point", 0));
        assertTrue(text(lobby, R.id.usernameTv).contains("aliveli1"));
        RecyclerView games = lobby.findViewById(R.id.recyclerGameList);
        assertEquals("Bilgi Yarışması", ((TextView) games.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void lobbyClosesWhenTheServerCannotBeReached() {
        // With the server stopped before the lobby opens, the lobby's request fails and the lobby
        // finishes itself.
        server.stop();
        GameFirstActivity lobby = Robolectric.buildActivity(GameFirstActivity.class).setup().get();
        assertTrue(TestHost.await(lobby::isFinishing));
    }

    @Test
    public void playerChangesTheAvatarAndStoresAnEmail() throws IOException {
        GameFirstActivity lobby = lobbyOfPlayer(2);
        TestHost.click(lobby.findViewById(R.id.profileImg));
        assertTrue(TestHost.await(() -> {
            RecyclerView avatars = lobby.findViewById(R.id.recyclerview_content);
            return avatars != null && avatars.getChildCount() > 0;
        }));
        // Child 4 is the fifth avatar, hence avatar5.jpg.
        TestHost.click(((RecyclerView) lobby.findViewById(R.id.recyclerview_content)).getChildAt(4));
        assertTrue(TestHost.await(() -> game().getString("user_img", "").endsWith("images/avatar5.jpg")));
        assertTrue(lastSent("game_profile_upload").get("profile_url").endsWith("images/avatar5.jpg"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        TestHost.click(lobby.findViewById(R.id.feedbackbtn));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((TextView) lobby.findViewById(R.id.edittext_input)).setText("ali@example.com");
        TestHost.click(lobby.findViewById(R.id.button_success));
        assertTrue(TestHost.await(() -> lastSent("game_email_upload") != null));
        assertEquals("ali@example.com", lastSent("game_email_upload").get("email"));
        assertEquals("ali@example.com", game().getString("user_email", null));
    }

    @Test
    public void playNeedsAStarAndTheFailingRewardedAdGivesOne() throws IOException {
        GameFirstActivity lobby = lobbyOfPlayer(0);
        TestHost.click(lobby.findViewById(R.id.playbtn));
        // With zero stars, Play starts no activity.
        assertNull(shadowOf(lobby).getNextStartedActivity());
        // Idling ten seconds gives the star offer time to appear.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        View offer = lobby.findViewById(R.id.shimmerLayout);
        assertEquals(View.VISIBLE, offer.getVisibility());
        TestHost.click(offer);
        // No ad can load here. Even so, the tap grants one star, hides the offer and shows the
        // no-ads message.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(1, game().getInt("user_star", 0));
        assertEquals(View.GONE, offer.getVisibility());
        assertEquals(app.getString(R.string.no_adds_are_available_currently_try_again_later), text(lobby, R.id.titleTv).trim());
        // The single granted star is enough for Play to start a round.
        startRound(lobby);
    }

    @Test
    public void aRightAnswerScoresByOptionsAndAWrongOneEndsTheRoundWithTheResultInTheLobby() throws IOException {
        GameFirstActivity lobby = lobbyOfPlayer(2);
        GameQuestionActivity round = startRound(lobby);
        String first = text(round, R.id.questionText);
        int options = answer(round, true);
        // Points follow the option count: 2 options give 2, 3 give 3, and any other count gives 5.
        // For example, a four-option question scores 5.
        int points = options == 2 ? 2 : options == 3 ? 3 : 5;
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(points, game().getInt("user_point", 0));
        assertEquals("+" + points, text(round, R.id.bonusPointText));
        // A right answer moves the round on to a different question.
        assertFalse(first.equals(text(round, R.id.questionText)));
        answer(round, false);
        assertTrue(TestHost.await(() -> round.isFinishing()));
        Map<String, String> sent = lastSent("game_update_new");
        assertEquals("1", sent.get("true_count"));
        assertEquals("1", sent.get("false_count"));
        assertEquals(String.valueOf(points), sent.get("point"));
        // The round began with 2 stars and cost one, so the update reports 1 star, along with one
        // right answer and one wrong one.
        assertEquals("1", sent.get("star"));
        // The wrong answer is reported as two runs of digits joined by a comma.
        assertTrue(sent.get("false_quest_ans_id").matches("\\d+,\\d+"));
        returnResult(lobby, round);
        assertTrue(text(lobby, R.id.titleTv).contains(points + " puan kazandın"));
        assertEquals(String.valueOf(points), text(lobby, R.id.stat5Key));
        assertEquals("1", text(lobby, R.id.stat6Key));
    }

    @Test
    public void theTimerOrLeavingEndsTheRoundAndCostsAStar() throws IOException {
        GameFirstActivity lobby = lobbyOfPlayer(3);
        GameQuestionActivity timed = startRound(lobby);
        // Twenty-one seconds outlasts the question timer, so the round ends as a loss.
        ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
        assertTrue(TestHost.await(() -> timed.isFinishing()));
        // A timeout is reported as TF in place of the two numbers a wrong answer sends.
        assertEquals("TF", lastSent("game_update_new").get("false_quest_ans_id"));
        // The round started with 3 stars and the timed-out round cost one, leaving 2.
        assertEquals(2, game().getInt("user_star", 0));
        returnResult(lobby, timed);

        GameQuestionActivity left = startRound(lobby);
        TestHost.click(left.findViewById(R.id.backButton));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Leaving asks for confirmation in a dialog with the game_exit_message text.
        assertEquals(app.getString(R.string.game_exit_message), ((TextView) dialog.findViewById(R.id.confirmMessage)).getText().toString());
        TestHost.click(dialog.findViewById(R.id.positiveButton));
        assertTrue(left.isFinishing());
        // Confirming the exit costs another star, so 2 goes down to 1.
        assertEquals(1, game().getInt("user_star", 0));
    }

    @Test
    public void leavingRightAfterAnAnswerCostsOnlyTheExitsStar() throws IOException {
        GameFirstActivity lobby = lobbyOfPlayer(2);
        GameQuestionActivity round = startRound(lobby);
        answer(round, false);
        TestHost.click(round.findViewById(R.id.backButton));
        TestHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        // Idles past the question timer, so any delayed update would have been sent by now.
        ShadowLooper.idleMainLooper(25, TimeUnit.SECONDS);
        // The player started with 2 stars and ends with 1: the wrong answer followed by the exit
        // takes a single star, and no game_update_new is sent.
        assertEquals(1, game().getInt("user_star", 0));
        assertNull(lastSent("game_update_new"));
    }

    @Test
    public void leaderboardTabsShowTheServersRankings() throws IOException {
        post("other", "islem", "game_user_save", "name", "Ayşe Kaya", "profile_url", server.url() + "images/avatar4.jpg");
        // Another device registers and scores 20, so it ranks above this player's 10.
        post("other", "islem", "game_update_new", "true_count", "4", "false_count", "1", "point", "20", "star", "5");
        GameFirstActivity lobby = lobbyOfPlayer(2);
        // This player's 10 points are posted after the lobby opened, so the board has to read them
        // from the server.
        post(me(), "islem", "game_update_new", "true_count", "2", "false_count", "1", "point", "10", "star", "1");
        TestHost.click(lobby.findViewById(R.id.giftLayout));
        Intent started = shadowOf(lobby).getNextStartedActivity();
        GameListActivity board = Robolectric.buildActivity(GameListActivity.class, started).setup().get();
        RecyclerView rows = board.findViewById(R.id.recyclerView);
        // Two players give two rows.
        assertTrue(TestHost.await(() -> rows.getChildCount() == 2));
        assertEquals("tab_month", lastSent("game_lists").get("tab"));
        // User names come from the server: ayşekaya1 for the other device, and aliveli2 for this
        // one, which registered second.
        assertEquals("ayşekaya1", text(board, R.id.top1_name));
        assertEquals("20", text(board, R.id.top1_point));
        assertEquals("aliveli2", text(board, R.id.top2_name));
        // With only two players, the third place shows a dash.
        assertEquals("-", text(board, R.id.top3_name));
        assertEquals("10", ((TextView) rows.getChildAt(1).findViewById(R.id.pointText)).getText().toString());

        TabLayout tabs = board.findViewById(R.id.tabLayout);
        // Tab index 2 is the all-time tab; selecting it sends tab_alltime and changes the title.
        tabs.selectTab(tabs.getTabAt(2));
        assertTrue(TestHost.await(() -> text(board, R.id.titleText).equals("Tüm zamanların en iyileri")));
        assertEquals("tab_alltime", lastSent("game_lists").get("tab"));
    }

    @Test
    public void achievementsListTheEarnedRewardsAndCollectingOneAddsItsStars() throws IOException {
        GameFirstActivity lobby = lobbyOfPlayer(2);
        // One right answer and 5 points make the first reward collectable while the third stays
        // locked.
        post(me(), "islem", "game_update_new", "true_count", "1", "false_count", "1", "point", "5", "star", "2");
        TestHost.click(lobby.findViewById(R.id.statLayout));
        assertTrue(TestHost.await(() -> {
            RecyclerView list = lobby.findViewById(R.id.recyclerview_content);
            return list != null && list.getChildCount() > 0;
        }));
        RecyclerView list = lobby.findViewById(R.id.recyclerview_content);
        View first = list.getChildAt(0);
        assertEquals("İlk doğru", ((TextView) first.findViewById(R.id.reward_title)).getText().toString());
        assertEquals(app.getString(R.string.reward_collect), ((TextView) first.findViewById(R.id.reward_status)).getText().toString());
        assertEquals(app.getString(R.string.reward_locked), ((TextView) list.getChildAt(2).findViewById(R.id.reward_status)).getText().toString());
        TestHost.click(first);
        assertTrue(TestHost.await(() -> lastSent("game_user_jeton_update") != null));
        // The 2 stars the player had, plus the collected reward, give 3. The same total is sent to
        // the server as star.
        assertEquals(3, game().getInt("user_star", 0));
        assertEquals("3", lastSent("game_user_jeton_update").get("star"));
        // Idles so the row is rebound with its collected status.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(app.getString(R.string.reward_collected), ((TextView) list.getChildAt(0).findViewById(R.id.reward_status)).getText().toString());
    }

    @Test
    public void aGameWithAShortHexBadgeColourStillShowsInTheLobbyList() throws IOException {
        GameFirstActivity lobby = lobbyOfPlayer(2);
        ListItem game = new ListItem();
        game.setTitle("Kelime Oyunu");
        // #FFF is the three-digit hex form. The row must still bind and show its title.
        game.setCardColor("#FFF");
        RecyclerView games = lobby.findViewById(R.id.recyclerGameList);
        games.setAdapter(new ItemListAdapter(lobby, java.util.Collections.singletonList(game), false, null));
        ShadowLooper.idleMainLooper();
        assertEquals("Kelime Oyunu", ((TextView) games.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void anEmailWithALongTopLevelDomainIsStored() throws IOException {
        GameFirstActivity lobby = lobbyOfPlayer(2);
        TestHost.click(lobby.findViewById(R.id.feedbackbtn));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((TextView) lobby.findViewById(R.id.edittext_input)).setText("ali.veli@kisla.online");
        TestHost.click(lobby.findViewById(R.id.button_success));
        assertTrue(TestHost.await(() -> lastSent("game_email_upload") != null));
        assertEquals("ali.veli@kisla.online", game().getString("user_email", null));
    }
}
