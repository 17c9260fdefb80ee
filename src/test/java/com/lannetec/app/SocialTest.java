/*
 * Exercises the anonymous social area against a stub HTTP server: the terms gate, posting, likes
 * and likers, follows, blocks, deletes, profiles, questions with answers and replies, search,
 * paging and the banner pager. Each test seeds the server by posting forms as other devices,
 * reaches AnonimActivity from ka's anonymous button after the splash, then drives the views and
 * polls with TestHost.await until the screen and the recorded forms agree. Forms the test sends
 * itself carry via=test, so sent and lastSent count only requests made by the app. View lookups
 * keep only views that are shown and horizontally within the screen, because pager pages beside
 * the current one stay laid out.
 */
package com.lannetec.app;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lannetec.sfksyr.anonim.AnonimActivity;

import app.home.HomeFragment;
import app.home.PostApi;
import app.home.ProfileFragment;
import app.question.QuestionDetailFragment;
import app.question.QuestionFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import app.ui.AppHelper;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: the anonymous social area from ka's anonymous button, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {
    /**
     * Assigned in setUp and stopped in tearDown; sent and lastSent scan the forms it records.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestHost.installProviders();
        // A new process starts the animation clock afresh; this thread's keeps the time an earlier test last read,
        // ahead of this test's reset clock, and a tab's smooth scroll then never settles.
        ((ThreadLocal<?>) ReflectionHelpers.getStaticField(AnimationUtils.class, "sAnimationState")).remove();
        server = TestHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Intent anonymousIntent(boolean termsAccepted) {
        // Seeds a start 40 days ago and an end 100 days ahead (86,400,000 ms per day), a name, and
        // whether the terms are already accepted, committed before the splash is built.
        AppHelper.getPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("Welcome", true)
                .putLong("suluslong", System.currentTimeMillis() - 86400000L * 40)
                .putLong("terhislong", System.currentTimeMillis() + 86400000L * 100)
                .putString("adsoyad", "Ali Veli").putBoolean("hizmetsartlari", termsAccepted).commit();
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        // Lets the splash's posted and delayed work run, including the start of ka.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        ka home = Robolectric.buildActivity(ka.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        TestHost.click(home.findViewById(R.id.anonymButton));
        // The intent is returned unbuilt, so a test chooses when to create the activity and with
        // which terms flag.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AnonimActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private AnonimActivity openAnonymous() {
        return Robolectric.buildActivity(AnonimActivity.class, anonymousIntent(true)).setup().get();
    }

    /** The views on screen under root that pass the test. */
    private static List<View> find(View root, Predicate<View> test) {
        // Three filters in order: shown, the caller's test, then horizontally on screen.
        return TestHost.find(root, v -> v.isShown() && test.test(v) && onScreen(v));
    }

    /** Horizontally on the screen: the pager's other pages stay laid out beside the current one. */
    private static boolean onScreen(View v) {
        // A view counts when its left edge is left of the root's right edge and its right edge is
        // right of 0; on a 1080-wide root a page at x=1080 fails, and one at x=0 with width 1080
        // passes.
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return at[0] < v.getRootView().getWidth() && at[0] + v.getWidth() > 0;
    }

    private static View shown(AnonimActivity activity, int id) {
        List<View> views = find(activity.getWindow().getDecorView(), v -> v.getId() == id);
        // Returns the last match in the order TestHost.find yields them, or null when there is
        // none.
        return views.isEmpty() ? null : views.get(views.size() - 1);
    }

    private static TextView text(AnonimActivity activity, String text) {
        List<View> views = find(activity.getWindow().getDecorView(),
                v -> v instanceof TextView && !(v instanceof EditText) && ((TextView) v).getText().toString().equals(text));
        return views.isEmpty() ? null : (TextView) views.get(views.size() - 1);
    }

    /**
     * The deviceid the app is expected to send; the posting test checks that the add form carries
     * exactly this value, and tests post under it to seed this device's own content.
     */
    private static final String ME = "9774d56d682e549c";

    /** What another phone sends: a form posted to the stub server under its own deviceid. */
    private String as(String deviceId, String... keyValues) throws Exception {
        // Every test form starts with via=test and the given deviceid, which sent and lastSent use
        // to skip it; values are URL-encoded as UTF-8.
        StringBuilder body = new StringBuilder("via=test&deviceid=" + deviceId);
        for (int i = 0; i < keyValues.length; i += 2)
            body.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "control.php").openConnection();
        c.setDoOutput(true);
        // Setting doOutput makes the request a POST; reading the input stream completes it and
        // returns the body.
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private void post(String deviceId, String name, String content) throws Exception {
        // Posts as the given device with bolum=add and a fixed location.
        as(deviceId, "islem", "add", "bolum", "add", "name", name, "loc", "Ankara", "content", content);
    }

    private static int id(String json) {
        // First "id": number in the JSON, or 0 when there is none; for example {"data":[{"id":7}]}
        // gives 7.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"id\":(\\d+)").matcher(json);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    private static <T> T fragment(AnonimActivity activity, Class<T> type) {
        T found = null;
        // Keeps the last fragment of the type that has a view, so one whose view is not yet
        // created leaves null and await keeps polling.
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f) && f.getView() != null) found = type.cast(f);
        return found;
    }

    /** The list row (RecyclerView or ListView child) holding the view. */
    private static View row(View view) {
        // Climbs parents until the next parent is a RecyclerView or ListView; the view must sit
        // inside such a list.
        View v = view;
        while (!(v.getParent() instanceof RecyclerView) && !(v.getParent() instanceof ListView)) v = (View) v.getParent();
        return v;
    }

    private static View inRow(View anyInRow, int id) {
        return row(anyInRow).findViewById(id);
    }

    private static void confirm() {
        // Taps the positive button of the latest dialog, used right after a choice that asks for
        // confirmation.
        TestHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
    }

    private static void pick(AnonimActivity activity, String option) {
        // Waits for the option's text, then clicks its whole row, since the options are rows of a
        // list.
        assertTrue(TestHost.await(() -> text(activity, option) != null));
        TestHost.click(row(text(activity, option)));
    }

    /** Selects a tab of the activity and waits until its page has slid fully in. */
    private static <T extends androidx.fragment.app.Fragment> T showTab(AnonimActivity activity, int index, Class<T> type) {
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(index).select();
        // Done when the fragment's view has its left edge at x=0, that is when the slide has
        // ended; a page caught mid-slide at, say, x=400 keeps the wait going.
        assertTrue(TestHost.await(() -> {
            T f = fragment(activity, type);
            if (f == null) return false;
            int[] at = new int[2];
            f.getView().getLocationOnScreen(at);
            return at[0] == 0;
        }));
        return fragment(activity, type);
    }

    private AnonimActivity openFeedWith(String content) {
        AnonimActivity activity = openAnonymous();
        // Waits until the given text is shown in the feed.
        assertTrue(TestHost.await(() -> text(activity, content) != null));
        return activity;
    }

    private long sent(String islem) {
        synchronized (server.received) {
            // Counts forms the app sent with that islem; forms carrying via come from the test and
            // are skipped.
            return server.received.stream().filter(f -> islem.equals(f.get("islem")) && !f.containsKey("via")).count();
        }
    }

    private Map<String, String> lastSent(String islem) {
        synchronized (server.received) {
            // Scans from the end for the newest matching app form; null when there is none.
            for (int i = server.received.size() - 1; i >= 0; i--)
                if (islem.equals(server.received.get(i).get("islem")) && !server.received.get(i).containsKey("via"))
                    return server.received.get(i);
        }
        return null;
    }

    /**
     * With the terms not accepted a dialog shows first; accepting stores the flag and sends a
     * single hizmet form.
     */
    @Test
    public void termsGateStoresAcceptanceOrCloses() {
        AnonimActivity activity = Robolectric.buildActivity(AnonimActivity.class, anonymousIntent(false)).setup().get();
        assertTrue(TestHost.await(() -> shown(activity, R.id.button_success) != null));
        TextView terms = (TextView) shown(activity, R.id.textview_message_content);
        assertTrue(terms.getText().toString().contains("Hizmet şartları"));
        TestHost.click(shown(activity, R.id.button_success));
        assertTrue(TestHost.await(() -> AppHelper.getPreferences(activity).getBoolean("hizmetsartlari", false)));
        assertEquals(1, sent("hizmet"));

        // After clearing the flag a second activity is declined: close finishes it and no further
        // hizmet form is sent, so the count stays at 1.
        AppHelper.getPreferences(activity).edit().putBoolean("hizmetsartlari", false).commit();
        AnonimActivity declined = Robolectric.buildActivity(AnonimActivity.class, new Intent(activity, AnonimActivity.class)).setup().get();
        assertTrue(TestHost.await(() -> shown(declined, R.id.button_close) != null));
        TestHost.click(shown(declined, R.id.button_close));
        assertTrue(declined.isFinishing());
        assertEquals(1, sent("hizmet"));
    }

    @Test
    public void postATextAndSeeItInTheFeed() {
        AnonimActivity activity = openAnonymous();
        // Waits for the first feed load and the home fragment before posting; the result of this
        // wait is not asserted.
        TestHost.await(() -> sent("load") > 0 && fragment(activity, HomeFragment.class) != null);
        TestHost.click(activity.findViewById(R.id.addButton));
        ((EditText) activity.findViewById(R.id.inputField)).setText("Nöbet bitti, çay zamanı");
        TestHost.click(activity.findViewById(R.id.send_as_day));
        assertTrue(TestHost.await(() -> text(activity, "Nöbet bitti, çay zamanı") != null));
        // The add form carries bolum=add and this device's id, and the tab bar is visible again
        // after sending.
        assertEquals("add", lastSent("add").get("bolum"));
        assertEquals(ME, lastSent("add").get("deviceid"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tabLayout).getVisibility());
    }

    @Test
    public void anEmptyPostOrQuestionIsRefused() {
        AnonimActivity activity = openAnonymous();
        TestHost.click(activity.findViewById(R.id.addButton));
        ((EditText) activity.findViewById(R.id.inputField)).setText("   ");
        // Whitespace alone counts as empty: a message shows, no add form is sent and the input
        // stays open.
        TestHost.click(activity.findViewById(R.id.send_as_day));
        assertNotNull(text(activity, "Boş gönderi paylaşılamaz."));
        assertEquals(0, sent("add"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomInputLayout).getVisibility());
    }

    @Test
    public void likeAndUnlikeChangeTheCount() throws Exception {
        String post = "Kışla kantini açıldı";
        post("b-phone", "Berk", post);
        AnonimActivity activity = openFeedWith(post);
        // The like control here is the view with id image_share: the first tap sends like, shows a
        // count text for 1, and the server lists this device among the likers.
        TestHost.click(inRow(text(activity, post), R.id.image_share));
        assertTrue(TestHost.await(() -> sent("like") == 1 && inRow(text(activity, post), R.id.replyCount).isShown()));
        // Lets the count's text settle after it becomes visible.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals("  •  1 " + activity.getString(R.string.comments),
                ((TextView) inRow(text(activity, post), R.id.replyCount)).getText().toString());
        // The post id comes from a load made as its author, and the likers are then fetched as a
        // third device.
        assertTrue(as("c-phone", "islem", "likelist", "id", String.valueOf(id(as("b-phone", "islem", "load", "next", "0", "last_item_id", "0"))))
                .contains("\"userid\":\"" + ME + "\""));
        // A second tap sends a second like form and hides the count, leaving likecount 0 on the
        // server.
        TestHost.click(inRow(text(activity, post), R.id.image_share));
        assertTrue(TestHost.await(() -> sent("like") == 2 && !inRow(text(activity, post), R.id.replyCount).isShown()));
        assertTrue(as("b-phone", "islem", "load", "next", "0", "last_item_id", "0").contains("\"likecount\":0"));
    }

    @Test
    public void likersSheetOpensTheLikersProfile() throws Exception {
        post("b-phone", "Berk", "Yemekhane bugün güzeldi");
        // Another device likes the post before the screen opens, so its count row can open a
        // likers list.
        int postId = id(as("b-phone", "islem", "load", "next", "0", "last_item_id", "0"));
        as("c-phone", "islem", "like", "id", String.valueOf(postId), "name", "Cem", "loc", "İzmir");
        AnonimActivity activity = openFeedWith("Yemekhane bugün güzeldi");
        TestHost.click(inRow(text(activity, "Yemekhane bugün güzeldi"), R.id.replyCount));
        assertTrue(TestHost.await(() -> text(activity, "Cem") != null));
        TestHost.click(row(text(activity, "Cem")));
        // Tapping a liker opens that profile: youload is sent with isPost=like, and the info line
        // comes to include the liker's device id.
        assertTrue(TestHost.await(() -> fragment(activity, ProfileFragment.class) != null && sent("youload") > 0));
        ProfileFragment profile = fragment(activity, ProfileFragment.class);
        assertEquals("Cem", ((TextView) profile.getView().findViewById(R.id.names)).getText().toString());
        assertEquals("like", lastSent("youload").get("isPost"));
        assertTrue(TestHost.await(() -> ((TextView) profile.getView().findViewById(R.id.user_info)).getText().toString().contains("c-phone")));
    }

    @Test
    public void followAnAuthorAndSeeTheFollowFeed() throws Exception {
        post("b-phone", "Berk", "Berk'in paylaşımı");
        post("d-phone", "Deniz", "Deniz'in paylaşımı");
        AnonimActivity activity = openFeedWith("Berk'in paylaşımı");
        // image_like opens the post's options; choosing Takip Et follows the author.
        TestHost.click(inRow(text(activity, "Berk'in paylaşımı"), R.id.image_like));
        pick(activity, "Takip Et");
        assertTrue(TestHost.await(() -> PostApi.isFollowing(activity, "b-phone")));
        TabLayout tabs = fragment(activity, HomeFragment.class).getView().findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        // The home feed's second tab sends follow_posts_lists and shows only posts by followed
        // authors; the chosen tab index is stored as home_tab_position.
        assertTrue(TestHost.await(() -> sent("follow_posts_lists") > 0 && text(activity, "Berk'in paylaşımı") != null));
        assertEquals(null, text(activity, "Deniz'in paylaşımı"));
        assertEquals(1, AppHelper.getPreferences(activity).getInt("home_tab_position", 0));
    }

    @Test
    public void blockAnAuthor() throws Exception {
        post("b-phone", "Berk", "Engellenecek paylaşım");
        post("d-phone", "Deniz", "Kalan paylaşım");
        AnonimActivity activity = openFeedWith("Engellenecek paylaşım");
        TestHost.click(inRow(text(activity, "Engellenecek paylaşım"), R.id.image_like));
        // Engelle asks for confirmation; after block_user the post leaves the list, and a refresh,
        // the second load, still omits it.
        pick(activity, "Engelle");
        confirm();
        assertTrue(TestHost.await(() -> sent("block_user") == 1 && text(activity, "Engellenecek paylaşım") == null));
        fragment(activity, HomeFragment.class).refreshFeed(activity);
        assertTrue(TestHost.await(() -> sent("load") == 2 && text(activity, "Kalan paylaşım") != null));
        assertEquals(null, text(activity, "Engellenecek paylaşım"));
    }

    @Test
    public void deleteOwnPost() throws Exception {
        post(ME, "Ali Veli", "Silinecek paylaşımım");
        AnonimActivity activity = openFeedWith("Silinecek paylaşımım");
        TestHost.click(inRow(text(activity, "Silinecek paylaşımım"), R.id.image_like));
        // On the device's own post the menu offers Sil and not Engelle; after delete the server's
        // load no longer contains the text.
        assertEquals(null, text(activity, "Engelle"));
        pick(activity, "Sil");
        confirm();
        assertTrue(TestHost.await(() -> sent("delete") == 1 && text(activity, "Silinecek paylaşımım") == null));
        assertFalse(as(ME, "islem", "load", "next", "0", "last_item_id", "0").contains("Silinecek"));
    }

    @Test
    public void ownProfileTabsAndCounts() throws Exception {
        post(ME, "Ali Veli", "Birinci");
        post(ME, "Ali Veli", "İkinci");
        post("b-phone", "Berk", "Beğendiğim");
        // This device likes the post whose id comes first in a load response; the liked tab then
        // expects that post to be Beğendiğim.
        as(ME, "islem", "like", "id", String.valueOf(id(as(ME, "islem", "load", "next", "0", "last_item_id", "0"))), "name", "Ali Veli");
        AnonimActivity activity = openAnonymous();
        showTab(activity, 0, ProfileFragment.class);
        assertTrue(TestHost.await(() -> sent("myload") > 0 && text(activity, "İkinci") != null));
        View profile = fragment(activity, ProfileFragment.class).getView();
        TabLayout tabs = profile.findViewById(R.id.tabs);
        // The profile has three tabs; tab 0's label and active_posts both read 2 for the two own
        // posts.
        assertEquals(3, tabs.getTabCount());
        assertEquals("2", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tv_tab_label)).getText().toString());
        assertEquals("2", ((TextView) profile.findViewById(R.id.active_posts)).getText().toString());
        // The liked tab sends my_like_posts, shows the liked post with a count of 1 and no longer
        // shows the first own post.
        tabs.getTabAt(1).select();
        assertTrue(TestHost.await(() -> sent("my_like_posts") > 0 && text(activity, "Beğendiğim") != null));
        assertEquals("1", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tv_tab_label)).getText().toString());
        assertEquals(null, text(activity, "Birinci"));
    }

    @Test
    public void anotherUsersProfileFollowsAndUnfollows() throws Exception {
        post("b-phone", "Berk", "Profilime bak");
        AnonimActivity activity = openFeedWith("Profilime bak");
        // The title opens the author's profile; the follow button toggles its text and the PostApi
        // follow state, and unfollowing sends its own islem.
        TestHost.click(inRow(text(activity, "Profilime bak"), R.id.titleView));
        assertTrue(TestHost.await(() -> fragment(activity, ProfileFragment.class) != null && sent("youload") > 0));
        TextView follow = fragment(activity, ProfileFragment.class).getView().findViewById(R.id.follow_btn);
        assertEquals("Takip Et", follow.getText().toString());
        TestHost.click(follow);
        assertTrue(TestHost.await(() -> "Takibi Bırak".equals(follow.getText().toString())));
        assertTrue(PostApi.isFollowing(activity, "b-phone"));
        TestHost.click(follow);
        assertTrue(TestHost.await(() -> "Takip Et".equals(follow.getText().toString())));
        assertFalse(PostApi.isFollowing(activity, "b-phone"));
        assertEquals("unfollow", lastSent("unfollow").get("islem"));
    }

    @Test
    public void askAQuestionAndFindItBySearch() throws Exception {
        as("b-phone", "islem", "addquest", "name", "Berk", "loc", "Ankara", "content", "Sevk ne zaman?");
        AnonimActivity activity = openAnonymous();
        // Tab 2 holds the questions; the seeded question must show before a new one is asked.
        showTab(activity, 2, QuestionFragment.class);
        assertTrue(TestHost.await(() -> text(activity, "Sevk ne zaman?") != null));
        TestHost.click(activity.findViewById(R.id.addButton));
        ((EditText) activity.findViewById(R.id.inputField)).setText("İzin kaç gün?");
        TestHost.click(activity.findViewById(R.id.send_as_day));
        assertTrue(TestHost.await(() -> sent("addquest") == 1 && activity.findViewById(R.id.tabLayout).isShown()));
        SearchView search = fragment(activity, QuestionFragment.class).getView().findViewById(R.id.search_bar);
        // setQuery with submit set to true fires the listener the same way a user's submit would.
        search.setQuery("izin", true);
        // The term travels in arrayquestions, only the matching question remains, and the term is
        // stored as the sole comma-separated entry of search_array and shown among the search
        // labels.
        assertTrue(TestHost.await(() -> "izin".equals(lastSent("arrayquestions").get("search")) && text(activity, "İzin kaç gün?") != null
                && text(activity, "Sevk ne zaman?") == null));
        assertEquals(java.util.Arrays.asList("izin"),
                java.util.Arrays.asList(AppHelper.getPreferences(activity).getString("search_array", "").split(",")));
        assertNotNull(text(activity, "izin"));
        assertNotNull(text(activity, "Popüler"));
    }

    @Test
    public void openAQuestionAnswerItAndReplyToAnAnswer() throws Exception {
        as("b-phone", "islem", "addquest", "name", "Berk", "loc", "Ankara", "content", "Nöbet listesi çıktı mı?");
        AnonimActivity activity = openAnonymous();
        showTab(activity, 2, QuestionFragment.class);
        assertTrue(TestHost.await(() -> text(activity, "Nöbet listesi çıktı mı?") != null));
        // Opening a question sends exactly one onequestion and shows the bottom bar with the
        // question text above it.
        TestHost.click(row(text(activity, "Nöbet listesi çıktı mı?")));
        assertTrue(TestHost.await(() -> fragment(activity, QuestionDetailFragment.class) != null && sent("onequestion") == 1
                && shown(activity, R.id.bottomBar) != null));
        View detail = fragment(activity, QuestionDetailFragment.class).getView();
        assertEquals("Nöbet listesi çıktı mı?", ((TextView) detail.findViewById(R.id.editText_createpost)).getText().toString());
        ((EditText) detail.findViewById(R.id.input_text)).setText("Yarın asılır");
        // Sending an answer posts add with bolum=question, then one user_notifi for the question's
        // author.
        TestHost.click(detail.findViewById(R.id.imageView_derse));
        assertTrue(TestHost.await(() -> text(activity, "Yarın asılır") != null));
        assertEquals("question", lastSent("add").get("bolum"));
        assertTrue(TestHost.await(() -> sent("user_notifi") == 1));
        // image_bookmark on an answer row makes it the reply target, which is then shown above the
        // input.
        TestHost.click(inRow(text(activity, "Yarın asılır"), R.id.image_bookmark));
        assertTrue(detail.findViewById(R.id.replyTargetText).isShown());
        ((EditText) detail.findViewById(R.id.input_text)).setText("Teşekkürler");
        TestHost.click(detail.findViewById(R.id.imageView_derse));
        assertTrue(TestHost.await(() -> text(activity, "Teşekkürler") != null));
        // The expected postidinquest is the answer's id: the question is fetched, the non-greedy
        // regex drops the itemdata object up to its first closing brace, and the first id left
        // belongs to the answer.
        assertEquals(String.valueOf(id(as(ME, "islem", "onequestion", "id", lastSent("add").get("itemid"), "next", "0").replaceFirst("\"itemdata\".*?\\}", ""))),
                lastSent("add").get("postidinquest"));
        // The question's author receives a notification mentioning the answer.
        assertTrue(as("b-phone", "islem", "get_notifi").contains("sorunuza cevap"));
    }

    @Test
    public void pagingLoadsTheNextPage() throws Exception {
        // Fifteen posts; the first page holds 10, and scrolling past its end sends a second load
        // with next=10 and grows the list to 15.
        for (int i = 1; i <= 15; i++) post("b-phone", "Berk", "Paylaşım " + i);
        AnonimActivity activity = openFeedWith("Paylaşım 15");
        RecyclerView list = fragment(activity, HomeFragment.class).getView().findViewById(R.id.home_recycler_view);
        assertEquals(10, list.getAdapter().getItemCount());
        // Scrolling to position 9 and then by 10000 pixels pushes past the end, so the list's
        // paging check runs.
        list.scrollToPosition(9);
        ShadowLooper.idleMainLooper();
        list.scrollBy(0, 10000);
        assertTrue(TestHost.await(() -> sent("load") == 2 && list.getAdapter().getItemCount() == 15));
        assertEquals("10", lastSent("load").get("next"));
    }

    @Test
    public void bannerPagerOpensItsTarget() throws Exception {
        // A new question gives the banner a Yeni soru page; tapping that page opens the question
        // detail with an id in onequestion.
        int questionId = id(as("b-phone", "islem", "addquest", "name", "Berk", "loc", "Ankara", "content", "Banner sorusu"));
        post("b-phone", "Berk", "Bir paylaşım");
        AnonimActivity activity = openFeedWith("Bir paylaşım");
        assertTrue(TestHost.await(() -> text(activity, "Yeni soru") != null));
        TestHost.click(row2(text(activity, "Yeni soru")));
        assertTrue(TestHost.await(() -> fragment(activity, QuestionDetailFragment.class) != null && sent("onequestion") == 1));
        assertNotNull(lastSent("onequestion").get("id"));
    }

    /**
     * Climbs until the parent is the ViewPager, so the returned view is the whole banner page
     * holding the text.
     */
    private static View row2(View v) {
        while (!(v.getParent() instanceof androidx.viewpager.widget.ViewPager)) v = (View) v.getParent();
        return v;
    }

    @Test
    public void aQuestionRowWithoutNameOrInitialIsDrawnWithoutThem() {
        AnonimActivity activity = openAnonymous();
        // Builds the question adapter on its own unattached list and binds one row whose name and
        // avatar text are empty; the subtitle still shows and the avatar text stays empty.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(activity));
        app.question.FeedItem question = new app.question.FeedItem();
        question.setName("");
        question.setAvatarText("");
        question.setSubtitle("Nöbet kaçta başlıyor?");
        app.question.FeedAdapter adapter = new app.question.FeedAdapter(activity, new java.util.ArrayList<>(List.of(question)), list, null);
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        assertEquals("Nöbet kaçta başlıyor?", ((TextView) row.itemView.findViewById(R.id.subtitleText)).getText().toString());
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.avatarText)).getText().toString());
    }
}
