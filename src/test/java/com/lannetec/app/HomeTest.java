/*
 * Drives the home screen of ka under Robolectric against a local StubServer. Each test writes a
 * stored profile, runs SplashAct until it starts the next activity, builds ka from that intent,
 * then waits for the cards built from the server's dailylists reply. Helpers read back the forms
 * the app posted, selected by their islem field, and find views by id inside the card container.
 * setUp clears the cached LocalBroadcastManager and starts a fresh server before each test, and
 * tearDown stops it. Tests that call server.stop() early use it to drive the failure paths.
 */
package com.lannetec.app;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.gms.ads.AdView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lannetec.sfksyr.anonim.AnonimActivity;
import com.lannetec.sfksyr.game.panel.GameFirstActivity;
import com.lannetec.sfksyr.twq.calenderitem.CalenderActivity;
import com.lannetec.sfksyr.unit.PremiumAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.countdown.TextArrays;
import app.notes.NoteDatabase;
import app.ui.AppHelper;
import app.ui.InfoFragment;
import app.ui.PhotoViewFragment;
import nl.dionsegijn.konfetti.xml.KonfettiView;
import stubserver.StubServer;
import uk.co.senab.photoview.PhotoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 and 4: the home countdown and the daily cards from the server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Day length in milliseconds. HALF_DAY puts the end date midway through a day, so the
     * rounded-up day count and the hours-and-minutes timer differ: 100 whole days plus 12 hours
     * shows 101.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final long HALF_DAY = DAY / 2;
    private StubServer server;
    /**
     * Kept across calls so that a second openHome can end the previous ka's lifecycle before
     * building the next one.
     */
    private ActivityController<ka> home;

    @Before
    public void setUp() throws Exception {
        TestHost.installProviders();
        // A new process has a new LocalBroadcastManager; the cached one would hold an earlier test's Application.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        server = TestHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Stores a profile and launches the app as the launcher does: SplashAct hands over to ka. */
    private ka openHome(long start, long end) {
        // commit() writes synchronously, so the SplashAct built on the next line already sees the
        // Welcome flag, both dates in epoch milliseconds, and the name.
        AppHelper.getPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("Welcome", true)
                .putLong("suluslong", start).putLong("terhislong", end).putString("adsoyad", "Ali Veli").commit();
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        // Advances the main looper by 1500 ms so that a hand-over the splash posts with a delay up
        // to that long has run and recorded its started intent.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Ends the earlier controller first, so a test that opens home twice has only the newest
        // ka running.
        if (home != null) home.pause().stop().destroy();
        home = Robolectric.buildActivity(ka.class, next).setup();
        return home.get();
    }

    private ViewGroup openCards(ka home) {
        ViewGroup cards = home.findViewById(R.id.cardContainer);
        // The cards are added after the server replies, so this polls until at least eight are
        // attached; the assert fails if TestHost.await gives up.
        assertTrue(TestHost.await(() -> cards.getChildCount() >= 8));
        return cards;
    }

    /** 40 days served and 100 and a half left. */
    private ka openDefaultHome() {
        // Now minus 40 days gives 40 served; now plus 100.5 days leaves 100 whole days and part of
        // another.
        long now = System.currentTimeMillis();
        return openHome(now - 40 * DAY, now + 100 * DAY + HALF_DAY);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Returns every recorded form whose islem matches, in recorded order. An unmatched islem gives
     * an empty list, so a caller's get(0) throws IndexOutOfBoundsException if the request never
     * came.
     */
    private static List<Map<String, String>> sent(StubServer server, String islem) {
        List<Map<String, String>> forms = new ArrayList<>();
        // Iterates while holding the list's monitor, so any writer locking the same list cannot
        // change it mid-scan.
        synchronized (server.received) {
            for (Map<String, String> form : server.received) if (islem.equals(form.get("islem"))) forms.add(form);
        }
        return forms;
    }

    /**
     * Tries each direct child of the card container in turn and returns the first descendant with
     * that id, or null when no card has one. The cast to T is unchecked.
     */
    private static <T extends View> T cardView(ViewGroup cards, int id) {
        for (int i = 0; i < cards.getChildCount(); i++) {
            T view = cards.getChildAt(i).findViewById(id);
            if (view != null) return view;
        }
        return null;
    }

    @Test
    public void countdownShowsDaysLeftAndServedFromTheStoredDates() {
        ka home = openDefaultHome();
        // 2.5 s of looper time lets the countdown's first ticks run before the texts are read.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        // 100.5 days left shows 101, with the partial day rounded up, while progressDays holds
        // only the 100 whole days. The 12-hour remainder, less the milliseconds since now was
        // read, makes the timer start at 11 hours 59 minutes.
        assertEquals("101", text(home, R.id.textTimeRemaining));
        assertEquals(100, ((ArcProgress) home.findViewById(R.id.progressDays)).getProgress());
        assertEquals(40, ((ArcProgress) home.findViewById(R.id.progressElapsed)).getProgress());
        assertEquals("Ali Veli", text(home, R.id.textName));
        assertTrue(text(home, R.id.textTimeLeft).startsWith("11 Saat 59 Dakika"));
        // The same rounded count is sent as safak in the first dailylists request.
        assertEquals("101", sent(server, "dailylists").get(0).get("safak"));

        long now = System.currentTimeMillis();
        // Second launch: 150 days served and 30.5 left gives 31, 30 and 150.
        ka soon = openHome(now - 150 * DAY, now + 30 * DAY + HALF_DAY);
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertEquals("31", text(soon, R.id.textTimeRemaining));
        assertEquals(30, ((ArcProgress) soon.findViewById(R.id.progressDays)).getProgress());
        assertEquals(150, ((ArcProgress) soon.findViewById(R.id.progressElapsed)).getProgress());
        // Index 30 equals the whole days left, so the countdown line pairs that topic name with
        // the number.
        String name = TextArrays.getAllTopicNames(soon)[30];
        assertTrue(text(soon, R.id.textCountdown).contains(name + "  •  30"));
    }

    @Test
    public void finishedServiceShowsCompletedWithoutTimer() {
        long now = System.currentTimeMillis();
        // The end date lies 20.5 days in the past. Both the screen and the request show the
        // completed state: the completed text, zero progress and a safak of 0.
        ka home = openHome(now - 200 * DAY, now - 20 * DAY - HALF_DAY);
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertEquals(home.getString(R.string.military_completed), text(home, R.id.textTimeRemaining));
        assertEquals(0, ((ArcProgress) home.findViewById(R.id.progressDays)).getProgress());
        assertEquals("0", sent(server, "dailylists").get(0).get("safak"));
    }

    @Test
    public void cardsAreBuiltFromTheServersDailyList() {
        ka home = openDefaultHome();
        ViewGroup cards = openCards(home);
        Map<String, String> request = sent(server, "dailylists").get(0);
        // A profile with no premium purchase is reported as ispremium false.
        assertEquals("false", request.get("ispremium"));
        // The titles and list sizes below come from the server's reply; the greeting carries the
        // stored name and the count of 101.
        assertEquals("Merhaba Ali Veli, şafak 101!", text(cardView(cards, R.id.news_item_base_cardview), R.id.item_title_textview));
        assertEquals("Reklamsız kullanım", text(cardView(cards, R.id.ac_base_cardview), R.id.item_title_textview));
        assertEquals(3, ((RecyclerView) cardView(cards, R.id.item_recyclerview)).getAdapter().getItemCount());
        assertEquals("0", text(cardView(cards, R.id.t_poll_base_cardview), R.id.t_poll_like_count_textview));
        assertEquals(3, ((RecyclerView) cardView(cards, R.id.bc_recyclerview)).getAdapter().getItemCount());
        assertNotNull(cardView(cards, R.id.days_container));
        // The stored yil preference must equal the four-digit year of the terhislong value the
        // request carried, formatted in the default time zone.
        assertEquals(new SimpleDateFormat("yyyy").format(new Date(Long.parseLong(request.get("terhislong")))),
                AppHelper.getPreferences(home).getString("yil", ""));
    }

    @Test
    public void answeringThePollShowsTheServersPercentagesAndConfetti() {
        ka home = openDefaultHome();
        ViewGroup cards = openCards(home);
        RecyclerView answers = cardView(cards, R.id.item_recyclerview);
        // Lets the RecyclerView lay out its rows, so getChildAt(0) is the first answer.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        TestHost.click(answers.getChildAt(0).findViewById(R.id.pb_like));
        // Percentages appear only after the server answers, so this waits for the first row's
        // likeCount to become visible.
        assertTrue(TestHost.await(() -> answers.getChildAt(0).findViewById(R.id.likeCount).getVisibility() == View.VISIBLE));
        assertEquals("100 %", text(answers.getChildAt(0), R.id.likeCount));
        assertEquals("0 %", text(answers.getChildAt(1), R.id.likeCount));
        assertEquals(View.VISIBLE, answers.getChildAt(0).findViewById(R.id.check_icon).getVisibility());
        assertTrue(((KonfettiView) home.findViewById(R.id.viewKonfetti)).isActive());

        // After a vote, tapping another answer sends nothing more: the server still holds a single
        // dailyanswer.
        TestHost.click(answers.getChildAt(1).findViewById(R.id.pb_like));
        assertEquals(1, sent(server, "dailyanswer").size());
    }

    @Test
    public void likeAndDislikeShowTheServersCounts() {
        ka home = openDefaultHome();
        View words = cardView(openCards(home), R.id.t_poll_base_cardview);
        // Each tap waits for the server's counts. The dislike then moves the single vote from the
        // like count to the unlike count and shows the false colour instead of the true one.
        TestHost.click(words.findViewById(R.id.t_poll_like_button));
        assertTrue(TestHost.await(() -> text(words, R.id.t_poll_like_count_textview).equals("1")));
        assertEquals("0", text(words, R.id.t_poll_unlike_count_textview));
        assertEquals(View.VISIBLE, words.findViewById(R.id.t_poll_color_true).getVisibility());

        TestHost.click(words.findViewById(R.id.t_poll_unlike_button));
        assertTrue(TestHost.await(() -> text(words, R.id.t_poll_unlike_count_textview).equals("1")));
        assertEquals("0", text(words, R.id.t_poll_like_count_textview));
        assertEquals(View.VISIBLE, words.findViewById(R.id.t_poll_color_false).getVisibility());
    }

    @Test
    public void titleCardOpensItsInfoPage() {
        ka home = openDefaultHome();
        // Tapping the title card adds an InfoFragment tagged TextFragment. It shows the same title
        // and a description with the days-left text.
        TestHost.click(cardView(openCards(home), R.id.news_item_base_cardview));
        Fragment info = home.getSupportFragmentManager().findFragmentByTag("TextFragment");
        assertTrue(info instanceof InfoFragment);
        assertEquals("Merhaba Ali Veli, şafak 101!", text(info.getView(), R.id.tv_title));
        assertTrue(text(info.getView(), R.id.tv_description).contains("101 gün kaldı"));
    }

    @Test
    public void calendarCardOpensTheCalendarWhoseDayTogglesAreStoredAndHeard() {
        ka home = openDefaultHome();
        // Keeps the home week strip from before leaving, so its flag can be checked after the
        // calendar closes.
        ViewGroup week = cardView(openCards(home), R.id.days_container);
        TestHost.click(cardView(home.findViewById(R.id.cardContainer), R.id.month));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CalenderActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<CalenderActivity> calendar = Robolectric.buildActivity(CalenderActivity.class, next).setup();
        ViewPager pager = calendar.get().findViewById(R.id.viewPager);
        // The pager's adapter is set asynchronously; idling afterwards lays out its pages.
        assertTrue(TestHost.await(() -> pager.getAdapter() != null));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Date now = new Date();
        // Month titles are Turkish, so the formatter is pinned to the tr-TR locale to match the
        // current month's page.
        String title = new SimpleDateFormat("MMMM yyyy", new Locale("tr", "TR")).format(now);
        String day = new SimpleDateFormat("d").format(now);
        View cell = null;
        // Scans the pages the ViewPager has created and skips any whose title is not the current
        // month. It picks the grid cell whose text is today's day number; if several cells match,
        // the last one wins.
        for (int p = 0; p < pager.getChildCount(); p++) {
            View page = pager.getChildAt(p);
            if (!text(page, R.id.calendar_month_title).equals(title)) continue;
            RecyclerView grid = (RecyclerView) TestHost.find(page, v -> v instanceof RecyclerView).get(0);
            for (int i = 0; i < grid.getChildCount(); i++)
                if (text(grid.getChildAt(i), R.id.calendar_day_text).equals(day)) cell = grid.getChildAt(i);
        }
        TestHost.click(cell);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(now);
        // The tap stores today in NoteDatabase in yyyy-MM-dd form.
        assertTrue(new NoteDatabase(home).getCalendarDates().contains(today));

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Adding 5 mod 7 maps Monday (2) to
        // 0 and Sunday (1) to 6, the Monday-first order of the week strip.
        int weekday = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        View flag = week.getChildAt(weekday).findViewById(R.id.week_days_item_flag);
        // Until the calendar is destroyed and the looper idled, home shows no flag for today;
        // afterwards it does.
        assertEquals(View.GONE, flag.getVisibility());
        calendar.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, week.getChildAt(weekday).findViewById(R.id.week_days_item_flag).getVisibility());
    }

    /** Measured with real font metrics: the legacy graphics mode gives text no true height. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void progressCardItemsShowDaysLeftPercentageAndBarInsideTheCard() {
        ka home = openDefaultHome();
        RecyclerView list = cardView(openCards(home), R.id.bc_recyclerview);
        // Lays out the list so its first item is measured.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View item = list.getChildAt(0);
        assertEquals("7 gün kaldı", text(item, R.id.description_content));
        assertEquals("%85", text(item, R.id.subtitle_content));
        View card = item.findViewById(R.id.cardview);
        int[] cardAt = new int[2];
        card.getLocationOnScreen(cardAt);
        // Each text and the bar must have a real height and end no lower than the card's bottom
        // edge, in screen coordinates.
        for (int id : new int[] {R.id.description_content, R.id.subtitle_content, R.id.progress}) {
            View part = item.findViewById(id);
            int[] at = new int[2];
            part.getLocationOnScreen(at);
            assertTrue(part.getHeight() > 0 && at[1] + part.getHeight() <= cardAt[1] + card.getHeight());
        }
    }

    @Test
    public void gameCardOpensTheGameLobby() {
        ka home = openDefaultHome();
        ViewGroup cards = openCards(home);
        // Several cards share ac_base_cardview, so the game card is told apart by its title.
        View game = TestHost.find(cards, v -> v.getId() == R.id.ac_base_cardview
                && text(v, R.id.item_title_textview).equals("Bilgi yarışması")).get(0);
        TestHost.click(game);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(GameFirstActivity.class.getName(), next.getComponent().getClassName());
        GameFirstActivity lobby = Robolectric.buildActivity(GameFirstActivity.class, next).setup().get();
        // The lobby fills its avatar list asynchronously. The lookup stays inside the poll in case
        // the view is not there yet.
        assertTrue(TestHost.await(() -> {
            RecyclerView avatars = lobby.findViewById(R.id.recyclerview_content);
            return avatars != null && avatars.getChildCount() > 0;
        }));
    }

    @Test
    public void postsCardListsStoredQuestionsAndOpensThem() throws Exception {
        // Posting under a different deviceid stores a question on the server before home loads, so
        // the posts card has a row.
        postAsAnotherDevice("islem=addquest&name=Mehmet&loc=Ankara&content=Izin+ne+zaman%3F&deviceid=other");
        ka home = openDefaultHome();
        View posts = cardView(openCards(home), R.id.bv_base_cardview);
        assertEquals(View.VISIBLE, posts.getVisibility());
        RecyclerView list = posts.findViewById(R.id.item_recyclerview);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("Izin ne zaman?", text(list.getChildAt(0), R.id.explaineTextView));
        TestHost.click(list.getChildAt(0).findViewById(R.id.myContainer));
        Intent question = shadowOf(home).getNextStartedActivity();
        assertEquals(AnonimActivity.class.getName(), question.getComponent().getClassName());
        assertEquals(2, question.getIntExtra("item_position", 0));
        assertEquals(1, question.getIntExtra("item_id", 0));
    }

    private void postAsAnotherDevice(String form) throws Exception {
        // setDoOutput makes the connection send a body as a POST. Reading the response code sends
        // it and waits for the reply.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "api.php").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, connection.getResponseCode());
    }

    @Test
    public void coverImageOpensTheZoomablePhotoView() {
        long now = System.currentTimeMillis();
        ka home = openHome(now - 150 * DAY, now + 30 * DAY + HALF_DAY);
        ImageView cover = home.findViewById(R.id.headerImage);
        // Waits until a click listener is attached to the cover before tapping it.
        assertTrue(TestHost.await(cover::hasOnClickListeners));
        TestHost.click(cover);
        Fragment photo = home.getSupportFragmentManager().findFragmentByTag("Photoview");
        assertTrue(photo instanceof PhotoViewFragment);
        PhotoView view = photo.getView().findViewById(R.id.imageView);
        assertTrue(TestHost.await(() -> view.getDrawable() != null));
        // Setting a scale of 2 and reading it back shows the PhotoView accepts zoom once its image
        // is in.
        view.setScale(2f);
        assertEquals(2f, view.getScale(), 0.01f);
    }

    @Test
    public void leavingThePhotoViewBeforeItsImageArrivesGoesBackOnce() {
        long now = System.currentTimeMillis();
        ka home = openHome(now - 150 * DAY, now + 30 * DAY + HALF_DAY);
        ImageView cover = home.findViewById(R.id.headerImage);
        assertTrue(TestHost.await(cover::hasOnClickListeners));
        home.onBackPressed(); // closes the sheet the home screen opens with
        ShadowLooper.idleMainLooper();
        // With the sheet gone the back stack is empty, so the next back press can only act on the
        // photo view.
        assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());
        server.stop(); // the full-size image does not arrive
        TestHost.click(cover);
        // The fragment is added even though no image can arrive.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("Photoview") instanceof PhotoViewFragment);
        home.onBackPressed();
        ShadowLooper.idleMainLooper();
        // A single back press removes the photo view and nothing more.
        assertEquals(null, home.getSupportFragmentManager().findFragmentByTag("Photoview"));
        // The first back on the home screen only warns; it does not close the app.
        home.onBackPressed();
        assertFalse(home.isFinishing());
    }

    @Test
    public void failedBannerShowsTheFallbackThatOpensPremium() {
        ka home = openDefaultHome();
        ViewGroup ads = home.findViewById(R.id.adContainer);
        // Waits for exactly one child in the ad slot and requires it not to be an AdView.
        assertTrue(TestHost.await(() -> ads.getChildCount() == 1));
        assertFalse(ads.getChildAt(0) instanceof AdView);
        TestHost.click(ads.getChildAt(0));
        assertEquals(PremiumAct.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushTokenIsSavedOnceAndSentWithTheDailyList() {
        ka home = openDefaultHome();
        // The FCM2save_v3 flag is set once the token has been posted with islem fcm_save, and the
        // same token is stored under FCMid_v3.
        assertTrue(TestHost.await(() -> AppHelper.getPreferences(home).getBoolean("FCM2save_v3", false)));
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertEquals(token, sent(server, "fcm_save").get(0).get("fcmid"));
        assertEquals(token, AppHelper.getPreferences(home).getString("FCMid_v3", ""));

        // A second launch sends another dailylists request carrying the token, but fcm_save stays
        // at one request once the flag is stored.
        openDefaultHome();
        assertTrue(TestHost.await(() -> sent(server, "dailylists").size() == 2));
        assertEquals(token, sent(server, "dailylists").get(1).get("fcmid"));
        assertEquals(1, sent(server, "fcm_save").size());
    }

    @Test
    public void stoppedServerTakesTheLoadErrorPath() {
        // With the server down before launch, the status line shows the load error and sb_message
        // the unknown error, and no cards are added.
        server.stop();
        ka home = openDefaultHome();
        TextView status = home.findViewById(R.id.textStatus);
        assertTrue(TestHost.await(() -> status.getText().toString().equals(home.getString(R.string.error_on_load))));
        assertEquals(home.getString(R.string.unknown_error), text(home, R.id.sb_message));
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.cardContainer)).getChildCount());
    }
}
