/*
 * Drives the settings screen under Robolectric against a stub HTTP server, checking that each
 * preference row stores its value, starts the expected intent or dialog, and changes what ka shows
 * afterwards. Tests either build the Setting activity directly or reach it through the splash
 * activity and the menu, as a user would. Helpers lay out the preference RecyclerView so a row can
 * be found by its key and clicked, read option sheets and messages from the window, seed the notes
 * database, and post forms to the stub server as another device would. Results that arrive
 * asynchronously are polled with TestHost.await, and server-side effects are checked against the
 * forms the stub server recorded.
 */
package com.lannetec.app;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ProviderInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceGroupAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.lannetec.sfksyr.kutup.ImageCropActivity;
import com.lannetec.sfksyr.notificount.NotificationActivity;
import com.lannetec.sfksyr.settings.Setting;
import com.lannetec.sfksyr.unit.PremiumAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import alarm.AlarmScheduler;
import app.notes.Note;
import app.notes.NoteDatabase;
import app.notes.NotesDatabaseHelper;
import app.ui.AppHelper;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: the settings screen, its preferences, the theme toggle and the banner fallback. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86,400,000. The long literal makes the whole
     * product long, so multiples such as 100 * DAY (8,640,000,000) do not overflow int.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * Assigned in setUp and stopped in tearDown; serverGot and the follow, block and delete tests
     * read the forms it recorded.
     */
    private StubServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        // Installed before any activity is built, so the screens each test creates can reach them.
        TestHost.installProviders();
        server = TestHost.startServer();
        // The Robolectric application that the preferences, the notes database and the alarm
        // manager in these tests are all read through.
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Static, so every test in the class reuses the temporary directory created on first use;
     * installFileProvider points the shadow environment at it again on each call.
     */
    private static File storage;

    /**
     * The manifest's FileProvider, through which the share target and the document picker read and write,
     * over one storage root that holds the public folders as on a device (the provider keeps its root).
     */
    private static void installFileProvider() throws IOException {
        // Created only when still null, so files written by an earlier test in the same run can
        // still be present.
        if (storage == null) storage = Files.createTempDirectory("sdcard").toFile();
        // The storage root and the public-folder root both map to the same directory, so public
        // folders resolve beneath the one root the provider serves.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath());
        ProviderInfo info = new ProviderInfo();
        // The authority must equal the one passed to FileProvider.getUriForFile in the backup test
        // and the one asserted on the exported stream.
        info.authority = "com.lannetec.sfksyr.fileprovider";
        // Lets the URI handed out in a share intent carry a read grant to the receiving app.
        info.grantUriPermissions = true;
        Robolectric.buildContentProvider(FileProvider.class).create(info);
    }

    /**
     * The same preference store the screens read and write, so the values asserted here are the
     * ones the taps stored.
     */
    private SharedPreferences prefs() {
        return AppHelper.getPreferences(app);
    }

    private ka openHome() {
        long now = System.currentTimeMillis();
        // Seeds a Welcome flag, a start time 100 days before now, an end time 30 days after now
        // and a display name, and commits synchronously so the values are in place before the
        // splash is built.
        prefs().edit().putBoolean("Welcome", true).putLong("suluslong", now - 100 * DAY)
                .putLong("terhislong", now + 30 * DAY).putString("adsoyad", "Ali Veli").commit();
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        // Advances the main looper by 1.5 seconds so that posted and delayed work from the splash,
        // including the start of the next activity, has run.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        // Robolectric records started intents without launching them, so the recorded intent is
        // built into a ka activity here by hand.
        return Robolectric.buildActivity(ka.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    private Setting open() {
        // Builds Setting directly through create, start and resume, skipping the menu.
        return Robolectric.buildActivity(Setting.class).setup().get();
    }

    private static RecyclerView list(Setting setting) {
        // The preference fragment is found by the tag Setting exposes; its list is the
        // RecyclerView whose rows the helpers below click.
        return ((androidx.preference.PreferenceFragmentCompat) setting.getSupportFragmentManager()
                .findFragmentByTag(Setting.PREFERENCE_TAG)).getListView();
    }

    /** The row of a preference as the list shows it, scrolled into view; null when the row is hidden. */
    private static View row(Setting setting, String key) {
        RecyclerView list = list(setting);
        // Lets pending adapter updates reach the list before the position is asked for.
        ShadowLooper.idleMainLooper();
        // Negative when no visible preference has this key; the premium-only switch test relies on
        // that to detect a hidden row.
        int position = ((PreferenceGroupAdapter) list.getAdapter()).getPreferenceAdapterPosition(key);
        if (position < 0) return null;
        list.scrollToPosition(position);
        // Robolectric runs no layout pass on its own, so after scrolling the list is measured and
        // laid out at 1080×1920; only then does a view holder exist for the position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String summary(Setting setting, String key) {
        // Reads the summary through the app's custom row layout id, so it works only for rows
        // built from that layout.
        return ((TextView) row(setting, key).findViewById(R.id.Cust_preferences_summary)).getText().toString();
    }

    private static void tapSwitch(Setting setting, String key) {
        // Clicks the switch widget inside the row rather than the row itself, so the switch's own
        // listener handles the tap.
        TestHost.click(row(setting, key).findViewById(R.id.cust_Preferences_switch));
    }

    private static <T extends View> T onScreen(Activity activity, int id) {
        // Searches from the decor view rather than the content view, so views added to the window
        // outside the layout are found too; null when absent, which message relies on.
        return activity.getWindow().getDecorView().findViewById(id);
    }

    /** Taps entry i of the list sheet that is showing. */
    private static void pick(Activity activity, int listId, int i) {
        // The row view is made fresh by the adapter and never attached to the list, so the click
        // reaches the screen only through a listener the adapter sets on the row itself.
        ListView listView = onScreen(activity, listId);
        ListAdapter adapter = listView.getAdapter();
        TestHost.click(adapter.getView(i, null, listView));
    }

    private static String entry(Activity activity, int listId, int i) {
        ListView listView = onScreen(activity, listId);
        View row = listView.getAdapter().getView(i, null, listView);
        // Takes the first TextView in the row, so the label must be the row's first text view.
        return ((TextView) TestHost.find(row, v -> v instanceof TextView).get(0)).getText().toString();
    }

    private static String message(Activity activity) {
        TextView tv = onScreen(activity, R.id.sb_message);
        // Null while no message view is on screen, so await can keep polling until one appears.
        return tv == null ? null : tv.getText().toString();
    }

    private Intent next(Activity activity) {
        // Each call consumes one recorded start, so calls must follow the order in which the
        // screen starts activities.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void addNote(String title, String text) {
        // Opens the notes file by name with schema version 5 and inserts directly, so the screen
        // finds a note that was already stored before it opened.
        SQLiteDatabase db = new NotesDatabaseHelper(app, "MyNotes", null, 5).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("note", text);
        // The export test expects this count in a " • Safak : 120" line and the date's day at the
        // start of the line after the title.
        values.put("date", "10-01-2026 10:00:00");
        values.put("safak", "120");
        db.insert("tablenotes", null, values);
        db.close();
    }

    private List<String> noteTitles() {
        NoteDatabase db = new NoteDatabase(app);
        // Opened and closed around the query, so the titles reflect what the app itself reads, for
        // example after a restore.
        db.openDatabase();
        List<String> titles = new ArrayList<>();
        // getNotes yields plain objects here, so each one is cast to Note.
        for (Object n : db.getNotes()) titles.add(((Note) n).getTitle());
        db.closeDatabase();
        return titles;
    }

    /** A form sent to the stub server as another device (or as this one) would send it. */
    private String send(String... keyValues) throws IOException {
        // Builds a form-encoded body: pairs joined by '&', values URL-encoded as UTF-8 and keys
        // left as given. For example send("islem", "blocklist", "deviceid", "x") gives
        // "islem=blocklist&deviceid=x". An odd number of arguments makes keyValues[i + 1] throw.
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        // Every form goes to control.php; the islem field names the operation, which serverGot
        // matches on.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "control.php").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response completes the request; callers search the returned body for JSON
        // fragments.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private boolean serverGot(String islem) {
        // Read while holding the list's own monitor, because the list is shared with the stub
        // server, which records forms as requests arrive.
        synchronized (server.received) {
            return server.received.stream().anyMatch(f -> islem.equals(f.get("islem")));
        }
    }

    /**
     * Goes the user's way: the menu button shows a dialog fragment tagged "n", and its settings
     * entry starts Setting, whose intent is then built into a real activity.
     */
    @Test
    public void menuOpensSettingsAndTheChoicesShowOnTheCountdownHeader() {
        ka homeActivity = openHome();
        TestHost.click(homeActivity.findViewById(R.id.selectionsBtton));
        DialogFragment menu = (DialogFragment) homeActivity.getSupportFragmentManager().findFragmentByTag("n");
        TestHost.click(menu.getDialog().findViewById(R.id.main_settings));
        Intent intent = next(homeActivity);
        assertEquals(Setting.class.getName(), intent.getComponent().getClassName());
        Setting setting = Robolectric.buildActivity(Setting.class, intent).setup().get();

        // Each of these rows opens an options sheet; entry reads a label before pick taps it, so
        // the expected strings come from the screen rather than being written into the test.
        TestHost.click(row(setting, "kuvvetkomutan"));
        String force = entry(setting, R.id.listview_options, 1);
        pick(setting, R.id.listview_options, 1);
        TestHost.click(row(setting, "sinif"));
        String branch = entry(setting, R.id.listview_options, 0);
        pick(setting, R.id.listview_options, 0);
        TestHost.click(row(setting, "rutbe"));
        String rank = entry(setting, R.id.listview_options, 2);
        pick(setting, R.id.listview_options, 2);
        // The name format sheet is opened last because its second entry is composed from the
        // earlier picks: branch, rank and the stored name joined by single spaces.
        TestHost.click(row(setting, "isimgosterim"));
        assertEquals(branch + " " + rank + " Ali Veli", entry(setting, R.id.listview_options, 1));
        pick(setting, R.id.listview_options, 1);

        // The choice is stored as the label text itself, not as an index.
        assertEquals(force, prefs().getString("kuvvetkomutan", null));
        assertEquals(force, summary(setting, "kuvvetkomutan"));
        assertEquals(branch, summary(setting, "sinif"));
        assertEquals(rank, summary(setting, "rutbe"));
        assertEquals(branch + " " + rank + " Ali Veli", summary(setting, "isimgosterim"));

        // A second pass through the splash shows that the stored choices reach ka's header after a
        // restart, with the rank layout visible.
        ka again = openHome();
        assertEquals(branch + " " + rank + " Ali Veli", ((TextView) again.findViewById(R.id.textName)).getText().toString());
        assertEquals(force, ((TextView) again.findViewById(R.id.textCommandName)).getText().toString());
        assertEquals(branch, ((TextView) again.findViewById(R.id.textClassName)).getText().toString());
        assertEquals(View.VISIBLE, again.findViewById(R.id.rankLayout).getVisibility());
    }

    @Test
    public void appRowsStartTheirIntents() {
        Setting setting = open();
        // The package name is read from a string resource by its numeric id and used to build the
        // expected store link.
        String pkg = setting.getString(2131821249);
        TestHost.click(row(setting, "marketegit"));
        Intent market = next(setting);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + pkg, market.getDataString());

        TestHost.click(row(setting, "uygulamapaylas"));
        // The share and mail rows start a chooser, so the real intent is unwrapped from
        // EXTRA_INTENT.
        Intent share = next(setting).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + pkg));

        TestHost.click(row(setting, "mail"));
        Intent mail = next(setting).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        // The recipient comes from another string resource and must be the first address in the
        // array.
        assertEquals(setting.getString(2131820783), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        TestHost.click(row(setting, "gizlilik"));
        assertEquals("https://countdown.example/privacy-policy.html", next(setting).getDataString());

        TestHost.click(row(setting, "premium"));
        assertEquals(PremiumAct.class.getName(), next(setting).getComponent().getClassName());

        TestHost.click(row(setting, "about"));
        // The about row shows a dialog instead of starting an activity, so finding its close
        // button is the check.
        assertNotNull(onScreen(setting, R.id.button_info_close));
    }

    @Test
    public void exportWritesTheNotesAndSharesThemThroughTheFileProvider() throws Exception {
        // Installed first, so that getUriForFile inside the app and openInputStream below both
        // resolve the provider's URIs.
        installFileProvider();
        addNote("Nöbet", "Cuma gecesi nöbet");
        Setting setting = open();
        TestHost.click(row(setting, "notlarpdf"));
        // Picks the first option of the sheet; the alert that follows starts the write from its
        // neutral button.
        pick(setting, R.id.listview_options, 0);
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TestHost.click(dialog.getButton(DialogInterface.BUTTON_NEUTRAL));
        final Intent[] chooser = new Intent[1];
        // The chooser is awaited rather than read at once; the one-element array carries the
        // intent out of the lambda, which cannot assign to a local variable.
        assertTrue(TestHost.await(() -> (chooser[0] = next(setting)) != null));
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority proves the file is shared through the provider rather than as a raw file
        // path.
        assertEquals("com.lannetec.sfksyr.fileprovider", uri.getAuthority());
        String text = new String(setting.getContentResolver().openInputStream(uri).readAllBytes(), StandardCharsets.UTF_8);
        // The text must hold the note body, then the title, then a line starting with the day "10
        // ", plus the count line from the seeded row; the failure message prints the whole text.
        assertTrue(text, text.contains("Cuma gecesi nöbet\nNöbet\n10 ") && text.contains(" • Safak : 120\n"));
    }

    @Test
    public void backupAndRestoreBringBackTheNotes() throws Exception {
        installFileProvider();
        addNote("Nöbet", "Cuma gecesi nöbet");
        Setting setting = open();
        // The document that the picker would return is pre-created empty, so any bytes in it after
        // the backup were written by the app.
        File target = new File(Environment.getExternalStorageDirectory(), "yedek_notlar");
        Files.write(target.toPath(), new byte[0]);
        Uri uri = FileProvider.getUriForFile(app, "com.lannetec.sfksyr.fileprovider", target);
        // Robolectric opens no file descriptors for writing: the document's stream is handed over directly.
        shadowOf(app.getContentResolver()).registerOutputStream(uri, new FileOutputStream(target));

        TestHost.click(row(setting, "backup"));
        Intent create = next(setting);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        // Hands the document back as the picker's result; the backup then records its time, and
        // the test waits until that time is no longer empty.
        shadowOf(setting).receiveResult(create, Activity.RESULT_OK, new Intent().setData(uri));
        assertTrue(TestHost.await(() -> !AppHelper.getLastBackupTime(app).isEmpty()));
        assertTrue(target.length() > 0);
        // The backup summary must start with the prefix from a string resource once a backup
        // exists.
        assertTrue(summary(setting, "backup").startsWith(setting.getString(2131821076)));

        NoteDatabase db = new NoteDatabase(app);
        db.openDatabase();
        // Empties tablenotes directly, so only the restore can bring the note back.
        new NotesDatabaseHelper(app, "MyNotes", null, 5).getWritableDatabase().delete("tablenotes", null, null);
        db.closeDatabase();
        assertTrue(noteTitles().isEmpty());

        // Restore first asks for confirmation; only after OK does it start the open-document
        // picker.
        TestHost.click(row(setting, "restore"));
        TestHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok));
        Intent open = next(setting);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.getAction());
        shadowOf(setting).receiveResult(open, Activity.RESULT_OK, new Intent().setData(uri));
        assertTrue(TestHost.await(() -> noteTitles().contains("Nöbet")));
    }

    @Test
    public void coverPickerStoresTheChoiceAndTheCountdownFollowsIt() {
        Setting setting = open();
        TestHost.click(row(setting, "widgetarka"));
        Dialog picker = ShadowDialog.getLatestDialog();
        // The server cover is checked when the picker first opens, before this test has stored any
        // choice.
        assertTrue(((android.widget.RadioButton) picker.findViewById(R.id.cover_choice_server)).isChecked());
        TestHost.click(picker.findViewById(R.id.cover_choice_none));
        // Choices are stored as strings, "3" for none, "2" for an own image and "1" for the server
        // image, as the three asserts show; a choice also closes the picker.
        assertEquals("3", prefs().getString("kapakresmi", null));
        assertFalse(picker.isShowing());
        ImageView none = openHome().findViewById(R.id.headerImage);
        // After a second's idle, ka's header shows the drawable created from the no_image
        // resource.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(R.drawable.no_image, shadowOf(none.getDrawable()).getCreatedFromResId());

        TestHost.click(row(setting, "widgetarka"));
        picker = ShadowDialog.getLatestDialog();
        // Reopening shows the stored choice checked, so the picker reads the preference back.
        assertTrue(((android.widget.RadioButton) picker.findViewById(R.id.cover_choice_none)).isChecked());
        TestHost.click(picker.findViewById(R.id.cover_choice_own));
        assertEquals("2", prefs().getString("kapakresmi", null));
        Intent crop = next(setting);
        // Choosing an own image starts the crop activity with giden set to new_photo.
        assertEquals(ImageCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals("new_photo", crop.getStringExtra("giden"));

        TestHost.click(row(setting, "widgetarka"));
        TestHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.cover_choice_server));
        assertEquals("1", prefs().getString("kapakresmi", null));
        ImageView served = openHome().findViewById(R.id.headerImage);
        // The served cover is decoded from downloaded bytes, so it is a BitmapDrawable whose
        // shadow reports no source resource (-1).
        assertTrue(TestHost.await(() -> served.getDrawable() instanceof BitmapDrawable
                && shadowOf(served.getDrawable()).getCreatedFromResId() == -1));
    }

    @Test
    public void tableRowsAskFirstAndThenClearTheSchedule() {
        NoteDatabase db = new NoteDatabase(app);
        db.openDatabase();
        // Two schedule rows are seeded; cancel must leave both, and OK must clear them all.
        db.insertSchedule("1", "K1");
        db.insertSchedule("2", "K2");
        db.closeDatabase();
        Setting setting = open();

        TestHost.click(row(setting, "table_all_delete"));
        TestHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_cancel));
        assertEquals(2, countSchedules());
        TestHost.click(row(setting, "table_all_delete"));
        TestHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok));
        assertEquals(0, countSchedules());

        TestHost.click(row(setting, "terhissuresi"));
        // The other table row only shows a message whose text comes from a string resource.
        assertEquals(setting.getString(2131821429), ((TextView) onScreen(setting, R.id.textview_message_content)).getText().toString());
    }

    private long countSchedules() {
        // The database is opened and closed on every call, so no connection stays open between the
        // steps of a test.
        NoteDatabase db = new NoteDatabase(app);
        db.openDatabase();
        long n = db.countSchedules();
        db.closeDatabase();
        return n;
    }

    @Test
    public void switchesStoreTheirSettingsAndTheReminderCancelsItsAlarm() {
        Setting setting = open();
        assertNull("the persistent notification is for premium users only", row(setting, "notsimge"));

        // Each tap flips the stored value; every getBoolean default is the opposite of the
        // expected result, so a key that was never stored fails the assert.
        tapSwitch(setting, "confetti");
        tapSwitch(setting, "confettises");
        tapSwitch(setting, "isalinti_switch");
        assertFalse(prefs().getBoolean("confetti", true));
        assertTrue(prefs().getBoolean("confettises", false));
        assertFalse(prefs().getBoolean("isalinti_switch", true));

        // Without the notification permission a tap only asks for it.
        tapSwitch(setting, "etiketbildirim");
        // The permission request is recorded, while the stored value stays true, which is also the
        // default the assert passes.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(setting).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(prefs().getBoolean("etiketbildirim", true));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // After the grant the screen is rebuilt, so the tap now goes through with the permission
        // in place.
        setting = open();
        tapSwitch(setting, "etiketbildirim");
        assertFalse(prefs().getBoolean("etiketbildirim", true));

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Calendar evening = Calendar.getInstance();
        // An alarm two hours ahead is scheduled first, so that turning the reminder off has one to
        // cancel.
        evening.add(Calendar.HOUR, 2);
        new AlarmScheduler(app).scheduleAlarm(222L, evening);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        tapSwitch(setting, "safakbildirim");
        assertFalse(prefs().getBoolean("safakbildirim", true));
        // Turning the reminder off clears the pending alarm; turning it on again stores true.
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        tapSwitch(setting, "safakbildirim");
        assertTrue(prefs().getBoolean("safakbildirim", false));
    }

    @Test
    public void followAndBlockSheetsListUsersAndRemoveThem() throws Exception {
        String me = AppHelper.getAndroidId(app);
        // Two posts by other devices are seeded; the test relies on the stub server numbering them
        // 1 and 2, then this device follows post 1 and blocks post 2 under its own id.
        send("islem", "add", "deviceid", "other-1", "name", "Mehmet", "content", "Merhaba");
        send("islem", "add", "deviceid", "other-2", "name", "Ayşe", "content", "Selam");
        send("islem", "follow", "deviceid", me, "id", "1", "isPost", "post");
        send("islem", "block_user", "deviceid", me, "id", "2");
        Setting setting = open();

        TestHost.click(row(setting, "anonimfollow"));
        // The follow sheet loads over the network; wait until its list holds exactly the one
        // followed user.
        assertTrue(TestHost.await(() -> {
            ListView l = onScreen(setting, R.id.listview_content);
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() == 1;
        }));
        assertEquals("Mehmet", firstTextWith(setting, "Mehmet"));
        // Tapping the row asks for confirmation; the positive button removes the user from the
        // list and sends delete_follow.
        pick(setting, R.id.listview_content, 0);
        TestHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        assertTrue(TestHost.await(() -> onScreen(setting, R.id.listview_content) != null
                && ((ListView) onScreen(setting, R.id.listview_content)).getAdapter().getCount() == 0));
        assertTrue(serverGot("delete_follow"));
        // The server's own follow list for this device must be empty afterwards.
        assertTrue(send("islem", "follow_lists", "deviceid", me).contains("\"data\":[]"));
        TestHost.click(onScreen(setting, R.id.button_close));
        // The sheet is closed and the looper advanced, so its dismissal finishes before the block
        // sheet opens.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        TestHost.click(row(setting, "anonimblock"));
        assertTrue(TestHost.await(() -> "Ayşe".equals(firstTextWith(setting, "Ayşe"))));
        pick(setting, R.id.listview_content, 0);
        TestHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        assertTrue(TestHost.await(() -> serverGot("delete_block")
                && ((ListView) onScreen(setting, R.id.listview_content)).getAdapter().getCount() == 0));
        assertTrue(send("islem", "blocklist", "deviceid", me).contains("\"data\":[]"));
    }

    /**
     * Covers the block sheet being closed between the confirmation and the server's answer.
     */
    @Test
    public void closingTheBlockSheetBeforeTheServerAnswersKeepsTheScreen() throws Exception {
        String me = AppHelper.getAndroidId(app);
        send("islem", "add", "deviceid", "other-1", "name", "Mehmet", "content", "Merhaba");
        send("islem", "add", "deviceid", "other-2", "name", "Ayşe", "content", "Selam");
        send("islem", "block_user", "deviceid", me, "id", "2");
        Setting setting = open();
        TestHost.click(row(setting, "anonimblock"));
        assertTrue(TestHost.await(() -> "Ayşe".equals(firstTextWith(setting, "Ayşe"))));
        pick(setting, R.id.listview_content, 0);
        // Looked up while the sheet is still showing, because clicking confirm may change what is
        // on screen.
        View close = onScreen(setting, R.id.button_close);
        // Confirmed and closed at once, before the server's answer arrives.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        close.performClick();
        assertTrue(TestHost.await(() -> serverGot("delete_block")));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The activity must still be running after the answer arrives for a sheet that is already
        // closed.
        assertFalse(setting.isFinishing());
        assertTrue(send("islem", "blocklist", "deviceid", me).contains("\"data\":[]"));
    }

    private static String firstTextWith(Activity activity, String text) {
        ListView l = onScreen(activity, R.id.listview_content);
        // Only row 0 is checked; returns the text when that row has a TextView with exactly this
        // text, otherwise null.
        if (l == null || l.getAdapter() == null || l.getAdapter().getCount() == 0) return null;
        View row = l.getAdapter().getView(0, null, l);
        return TestHost.find(row, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text))
                .isEmpty() ? null : text;
    }

    @Test
    public void deleteAllAsksThenTheServerDeletesThisDevicesPosts() throws Exception {
        String me = AppHelper.getAndroidId(app);
        // One post under this device's id; the first delete reports success, the second finds
        // nothing left and reports the other message.
        send("islem", "add", "deviceid", me, "content", "İlk gönderim");
        Setting setting = open();
        TestHost.click(row(setting, "alldelete"));
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        TestHost.click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(TestHost.await(() -> "Paylaşımlarınız silindi.".equals(message(setting))));
        // The last recorded form must carry id 1, the only post that exists.
        assertEquals("1", server.received.get(server.received.size() - 1).get("id"));

        TestHost.click(row(setting, "alldelete"));
        ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        TestHost.click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(TestHost.await(() -> "Silinecek paylaşımınız yok.".equals(message(setting))));
    }

    @Test
    public void termsRowShowsTheServedText() {
        Setting setting = open();
        TestHost.click(row(setting, "hizmetsart"));
        // The terms text is served by the stub server, so the test polls until the message view
        // holds a known phrase.
        assertTrue(TestHost.await(() -> {
            TextView t = onScreen(setting, R.id.textview_message_content);
            return t != null && t.getText().toString().contains("Hakaret, kişisel bilgi");
        }));
    }

    /** The back arrow's tint (set on resume) against the background behind it. */
    private static void assertArrowShows(Activity activity, int backId) {
        ImageView back = activity.findViewById(backId);
        // The tint is read from a PorterDuffColorFilter, so the cast fails if the arrow was tinted
        // any other way.
        int tint = ((PorterDuffColorFilter) back.getDrawable().getColorFilter()).getColor();
        int behind = ((ColorDrawable) back.getBackground()).getColor();
        // Relative luminance runs from 0 to 1; a gap above 0.5 means, for example, a white arrow
        // (1.0) on a background below 0.5 passes, while two mid greys near 0.4 and 0.6 fail.
        assertTrue(Math.abs(Color.luminance(tint) - Color.luminance(behind)) > 0.5f);
    }

    @Test
    public void backArrowsOfSettingsAndNotificationsShowInBothThemes() {
        // Both themes run in one test; the flag is committed before the splash, so each pass
        // starts in that theme.
        for (boolean dark : new boolean[] {false, true}) {
            AppHelper.getPreferences(app).edit().putBoolean("isDarkMode", dark).commit();
            ka home = openHome();
            TestHost.click(home.findViewById(R.id.imageNotification));
            assertArrowShows(Robolectric.buildActivity(NotificationActivity.class, next(home)).setup().get(), R.id.ntti_back_btn);
            TestHost.click(home.findViewById(R.id.selectionsBtton));
            DialogFragment menu = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("n");
            TestHost.click(menu.getDialog().findViewById(R.id.main_settings));
            assertArrowShows(Robolectric.buildActivity(Setting.class, next(home)).setup().get(), R.id.settingAct_back_button);
        }
    }

    @Test
    public void headerButtonTogglesDarkModeAndRestartsFromSplash() {
        Setting setting = open();
        // The header button turns dark mode on and, after a short idle, starts the splash and
        // finishes settings.
        TestHost.click(setting.findViewById(R.id.setting_act_nav_premium_button));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(AppHelper.isDarkMode(app));
        assertEquals(SplashAct.class.getName(), next(setting).getComponent().getClassName());
        assertTrue(setting.isFinishing());

        Setting dark = open();
        // A fresh settings activity now applies the dark status theme, and a second tap turns dark
        // mode off again.
        assertEquals(R.style.Theme_StatusNavDark, (int) shadowOf(dark).callGetThemeResId());
        TestHost.click(dark.findViewById(R.id.setting_act_nav_premium_button));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertFalse(AppHelper.isDarkMode(app));
    }
}
