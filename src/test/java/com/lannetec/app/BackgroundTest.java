/*
 * Robolectric tests that drive the app's background paths end to end: the reminder alarm and its
 * queued job work, boot handling, the foreground countdown service and its screen broadcasts, the
 * countdown widget, incoming push messages, and the server-backed notifications list. The helpers
 * fake the local clock by moving the default time zone, store a profile in the app preferences,
 * and invoke ReminderService_O's work method by reflection. Tests that need the server start a
 * StubServer. tearDown stops the server and restores the time zone and SDK_INT, so each test
 * starts from the same device state.
 */
package com.lannetec.app;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.lannetec.app.widget.CountdownWidget;
import com.lannetec.friends.f_ac;
import com.lannetec.sfksyr.anonim.AnonimActivity;
import com.lannetec.sfksyr.game.panel.GameFirstActivity;
import com.lannetec.sfksyr.notificount.NotificationActivity;
import com.lannetec.sfksyr.notificount.SafNotifiService;
import com.lannetec.sfksyr.reminder.OnAlarmRec;
import com.lannetec.sfksyr.reminder.ReminderService_O;
import com.lannetec.sfksyr.unit.PremiumAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.countdown.TextArrays;
import app.ui.AppHelper;
import stubserver.NotificationActions;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: daily reminder, ongoing countdown notification, widget, push messages, notifications list. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    /**
     * One day in milliseconds, used both for the profile offsets and for the wrap-around in
     * setLocalTime.
     */
    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The zone and SDK level are captured when the test instance is built, so tearDown can undo
     * what setLocalTime and the boot test change.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final int sdk = Build.VERSION.SDK_INT;
    /**
     * Stays null unless a test starts a server, and tearDown stops it only in that case.
     */
    private StubServer server;

    @Before
    public void setUp() {
        TestHost.installProviders();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        if (server != null) server.stop();
    }

    /** Makes the local time of day hour:minute now, as on a device whose clock shows it. */
    private void setLocalTime(int hour, int minute) {
        // Milliseconds since UTC midnight, because currentTimeMillis counts from the epoch in UTC.
        long dayMs = System.currentTimeMillis() % DAY;
        // The zone offset that turns this UTC time of day into the wanted one. Java's % keeps the
        // sign of its operand, so the result lies between -DAY and DAY.
        long offset = ((hour * 60L + minute) * 60000L - dayMs) % DAY;
        // Folds the offset into ±12 hours so that it makes a plausible zone. Example: wanting
        // 22:30 when UTC reads 01:00 gives 21.5 h, which folds to -2.5 h, so local time becomes
        // 22:30 of the previous date.
        if (offset > DAY / 2) offset -= DAY;
        if (offset < -DAY / 2) offset += DAY;
        // Only the default zone moves and currentTimeMillis is untouched, so alarms and Calendar
        // see the wanted local time at the real instant.
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "test"));
    }

    /**
     * Grants notification permission and writes a welcomed profile whose discharge is dischargeIn
     * ms from now (a negative value means already past) and whose start is 100 days back. commit
     * writes synchronously, so the code under test reads the values at once.
     */
    private SharedPreferences storeProfile(long dischargeIn) {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        SharedPreferences prefs = AppHelper.getPreferences(app);
        long now = System.currentTimeMillis();
        prefs.edit().putBoolean("Welcome", true).putLong("terhislong", now + dischargeIn)
                .putLong("suluslong", now - 100 * DAY).putString("adsoyad", "Ali Veli").commit();
        return prefs;
    }

    /** Opens home the way SplashAct does with the stored profile. */
    private ActivityController<ka> openHome() {
        // The main looper is advanced 1.5 s so that work SplashAct posts within that time runs;
        // the activity it started is then built from the captured intent.
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(ka.class, next).setup();
    }

    /**
     * Epoch ms for hh:mm:ss on today's local date moved by plusDays, in the current default zone,
     * so it must run after setLocalTime. Example: "22:20:00" with 1 gives tomorrow at
     * 22:20:00.000.
     */
    private static long today(String hhmmss, int plusDays) {
        String[] p = hhmmss.split(":");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, plusDays);
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(p[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(p[1]));
        c.set(Calendar.SECOND, Integer.parseInt(p[2]));
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
    }

    /**
     * Returns the first scheduled alarm whose saved intent targets OnAlarmRec and skips all
     * others; returns null when there is none.
     */
    private ShadowAlarmManager.ScheduledAlarm reminderAlarm() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (OnAlarmRec.class.getName().equals(intent.getComponent().getClassName())) return alarm;
        }
        return null;
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /** What the JobScheduler does with ReminderService_O's queued work. */
    private void runReminderWork(Intent work) throws Exception {
        // onHandleWork cannot be called directly from here, so reflection with setAccessible
        // invokes it on a newly created service, standing in for the job scheduler.
        ReminderService_O service = Robolectric.buildService(ReminderService_O.class).create().get();
        Method onHandleWork = ReminderService_O.class.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        onHandleWork.invoke(service, work);
    }

    /**
     * A work intent carrying only the row_id extra. The tests pass 222, the value the armed
     * reminder alarm carries.
     */
    private static Intent rowIntent(long rowId) {
        return new Intent().putExtra("row_id", rowId);
    }

    @Test
    public void homeArmsTheDailyReminderThatPostsTheEveningNotification() throws Exception {
        // At 22:30 local time with the reminder set to 22:20, the armed alarm is still expected at
        // today's 22:20, within 1 s.
        setLocalTime(22, 30);
        server = TestHost.startServer();
        storeProfile(50 * DAY).edit().putString("notification_time", "22:20:00").commit();
        // Home is opened and then fully closed, so it arms the reminder and is no longer open when
        // the work runs later.
        openHome().pause().stop().destroy();

        ShadowAlarmManager.ScheduledAlarm alarm = reminderAlarm();
        assertEquals(today("22:20:00", 0), alarm.triggerAtTime, 1000);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(222L, fired.getLongExtra("row_id", 0));
        // Firing the alarm posts nothing by itself; it queues a job for ReminderService_O, which
        // the test then runs by hand.
        alarms().fireAlarm(alarm);
        ShadowLooper.idleMainLooper();
        JobInfo job = app.getSystemService(JobScheduler.class).getAllPendingJobs().get(0);
        assertEquals(ReminderService_O.class.getName(), job.getService().getClassName());

        runReminderWork(fired);
        Notification posted = notifications().get(0);
        // The title is the s1 string, a space, and the stored yil preference, or an empty string
        // when yil is unset.
        assertEquals(app.getString(R.string.s1) + " " + AppHelper.getPreferences(app).getString("yil", ""), posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.s2), posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(SplashAct.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        // After posting, the alarm is armed again for the same time tomorrow.
        assertEquals(today("22:20:00", 1), reminderAlarm().triggerAtTime, 1000);
    }

    @Test
    public void reminderPostsOnceADayInsideItsWindowAndNotWhileHomeIsOpen() throws Exception {
        storeProfile(50 * DAY).edit().putString("notification_time", "22:10:00").commit();
        // At 21:00 the 22:10 reminder is not yet due. No notification is posted, yet the alarm is
        // still moved to tomorrow's 22:10.
        setLocalTime(21, 0);
        runReminderWork(rowIntent(222));
        assertTrue(notifications().isEmpty());
        assertEquals(today("22:10:00", 1), reminderAlarm().triggerAtTime, 1000);

        setLocalTime(22, 30);
        server = TestHost.startServer();
        // At 22:30, past the reminder time, the work still posts nothing while home is open.
        ActivityController<ka> home = openHome();
        runReminderWork(rowIntent(222));
        assertTrue(notifications().isEmpty());

        home.pause().stop().destroy();
        // Once home is closed, two runs yield one notification, so only the first run of the day
        // posts.
        runReminderWork(rowIntent(222));
        runReminderWork(rowIntent(222));
        assertEquals(1, notifications().size());
    }

    @Test
    public void bootReArmsTheReminderAndRestartsTheOngoingNotification() {
        // SDK_INT is raised for this test only; tearDown puts the captured value back.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.UPSIDE_DOWN_CAKE);
        storeProfile(50 * DAY).edit().putString("notification_time", "22:40:00").putBoolean("notifisafak", true).commit();
        // Idling the main looper delivers the boot broadcast to the app's receivers before the
        // assertions run.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).putExtra(Intent.EXTRA_USER_HANDLE, 0));
        ShadowLooper.idleMainLooper();

        ShadowAlarmManager.ScheduledAlarm alarm = reminderAlarm();
        assertEquals(today("22:40:00", 0), alarm.triggerAtTime, 1000);
        assertEquals(222L, shadowOf(alarm.operation).getSavedIntent().getLongExtra("row_id", 0));
        // With notifisafak true, boot both arms the reminder for today's 22:40 and starts
        // SafNotifiService.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SafNotifiService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void bootWithTheReminderOffQueuesNoReminder() {
        // With safakbildirim false, the same boot leaves neither a pending job nor a reminder
        // alarm.
        storeProfile(50 * DAY).edit().putString("notification_time", "22:40:00").putBoolean("safakbildirim", false).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).putExtra(Intent.EXTRA_USER_HANDLE, 0));
        ShadowLooper.idleMainLooper();
        assertTrue(app.getSystemService(JobScheduler.class).getAllPendingJobs().isEmpty());
        assertNull(reminderAlarm());
    }

    /**
     * Inflates the RemoteViews of the service's last foreground notification and reads its
     * countdown text view.
     */
    private String ongoingText(ServiceController<SafNotifiService> controller) {
        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        View view = notification.contentView.apply(app, null);
        return ((TextView) view.findViewById(R.id.cntf_textview)).getText().toString();
    }

    @Test
    public void ongoingNotificationShowsNameAndTimeLeftAndRefreshesWhenTheScreenComesOn() {
        // Discharge is set 3 d 5 h 10 min 30 s ahead; the spare 30 s keeps the minute count at 10
        // while the test runs.
        SharedPreferences prefs = storeProfile(3 * DAY + TimeUnit.HOURS.toMillis(5) + TimeUnit.MINUTES.toMillis(10) + 30000);
        ServiceController<SafNotifiService> controller = Robolectric.buildService(SafNotifiService.class).create().startCommand(0, 1);
        // The service enters the foreground under notification id 333333.
        assertEquals(333333, shadowOf(controller.get()).getLastForegroundNotificationId());
        assertEquals("Ali Veli\n03 Gün 05 Saat 10 Dakika", ongoingText(controller).trim());

        prefs.edit().putLong("terhislong", System.currentTimeMillis() + 2 * DAY + TimeUnit.MINUTES.toMillis(1) + 30000).commit();
        // The screen-on broadcast makes the receiver start the service again. The test feeds that
        // intent to the same controller, which refreshes the text.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();
        Intent restart = shadowOf(app).getNextStartedService();
        assertEquals(SafNotifiService.class.getName(), restart.getComponent().getClassName());
        controller.withIntent(restart).startCommand(0, 2);
        // At 2 d 0 h 1 min 30 s left, every unit is zero-padded to two digits, giving 02, 00 and
        // 01.
        assertEquals("Ali Veli\n02 Gün 00 Saat 01 Dakika", ongoingText(controller).trim());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        // The screen-off broadcast reaches the service with screen_state set to true.
        assertTrue(shadowOf(app).getNextStartedService().getBooleanExtra("screen_state", false));
    }

    @Test
    public void widgetShowsTimeLeftAndTheDayNameRefreshesAndOpensTheApp() {
        // 40 d 3 h 7 min plus 30 s of slack, so the minutes still read 07 when the widget renders.
        SharedPreferences prefs = storeProfile(40 * DAY + TimeUnit.HOURS.toMillis(3) + TimeUnit.MINUTES.toMillis(7) + 30000);
        prefs.edit().putString("kapakresmi", "3").commit();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(CountdownWidget.class, R.layout.widget);

        // Creating the widget schedules a repeating alarm every 60000 ms whose intent carries
        // CountdownWidget.buttonAction.
        ShadowAlarmManager.ScheduledAlarm repeating = alarms().peekNextScheduledAlarm();
        assertEquals(60000, repeating.interval);
        assertEquals(CountdownWidget.buttonAction, shadowOf(repeating.operation).getSavedIntent().getAction());

        View view = widgets.getViewFor(id);
        assertEquals("40 Gün 03 Saat 07 Dakika", ((TextView) view.findViewById(R.id.wt)).getText().toString().trim());
        // With 40 days left, the day line shows entry 41 of getAllTopicNames, one past the day
        // count; after the refresh, 12 days left shows entry 13.
        assertEquals(TextArrays.getAllTopicNames(app)[41], ((TextView) view.findViewById(R.id.wday)).getText().toString());

        // 12 d plus 90 s, that is one whole minute and 30 s of slack, so the text reads 01 Dakika
        // after the refresh tap.
        prefs.edit().putLong("terhislong", System.currentTimeMillis() + 12 * DAY + 90000).commit();
        view.findViewById(R.id.refresh).performClick();
        ShadowLooper.idleMainLooper();
        view = widgets.getViewFor(id);
        assertEquals("12 Gün 00 Saat 01 Dakika", ((TextView) view.findViewById(R.id.wt)).getText().toString().trim());
        assertEquals(TextArrays.getAllTopicNames(app)[13], ((TextView) view.findViewById(R.id.wday)).getText().toString());

        // Tapping the widget's wc view opens SplashAct.
        view.findViewById(R.id.wc).performClick();
        assertEquals(SplashAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void widgetShowsTheEndMessageHoursAfterDischarge() {
        // Discharge is 3 hours in the past, so the widget shows the exam_has_started string
        // instead of a countdown.
        storeProfile(-TimeUnit.HOURS.toMillis(3)).edit().putString("kapakresmi", "3").commit();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        View view = widgets.getViewFor(widgets.createWidget(CountdownWidget.class, R.layout.widget));
        assertEquals(app.getString(R.string.exam_has_started), ((TextView) view.findViewById(R.id.wt)).getText().toString());
    }

    /**
     * keyValues alternate key and value; each pair becomes a string extra on a messaging event
     * delivered to the app's messaging service.
     */
    private void push(String... keyValues) {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT");
        for (int i = 0; i < keyValues.length; i += 2) message.putExtra(keyValues[i], keyValues[i + 1]);
        Robolectric.buildService(com.lannetec.sfksyr.fcm.FirebaseMessaging.class, message).create().startCommand(0, 1);
    }

    /**
     * Returns the first notification in after that is not contained in before, or null when
     * nothing is new.
     */
    private static Notification latest(List<Notification> before, List<Notification> after) {
        for (Notification n : after) if (!before.contains(n)) return n;
        return null;
    }

    @Test
    public void pushMessageBecomesANotificationOpeningTheAppOrItsLink() {
        // A message without a link opens SplashAct when tapped.
        push("title", "Yeni soru", "content", "Sorunuza cevap geldi");
        Notification plain = notifications().get(0);
        assertEquals("Yeni soru", plain.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Sorunuza cevap geldi", plain.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(SplashAct.class.getName(), shadowOf(plain.contentIntent).getSavedIntent().getComponent().getClassName());

        List<Notification> before = notifications();
        // With a link, the tap intent becomes ACTION_VIEW on that link instead of opening the app.
        push("title", "Duyuru", "content", "Ayrıntılar sitede", "link", "https://example.com/duyuru");
        Intent open = shadowOf(latest(before, notifications()).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.com/duyuru", open.getDataString());
    }

    @Test
    public void tagMessagesFollowTheTagSwitchAndIncompleteMessagesPostNothing() {
        // With etiketbildirim false, a message whose bolum is etiket posts nothing, and so does a
        // message with empty content.
        AppHelper.getPreferences(app).edit().putBoolean("etiketbildirim", false).commit();
        push("title", "Etiket", "content", "Biri sizi etiketledi", "bolum", "etiket");
        push("title", "Başlık", "content", "");
        assertTrue(notifications().isEmpty());
        // A link value that is not an address still leaves the tap opening SplashAct.
        push("title", "Oyun", "content", "Yeni tur başladı", "bolum", "oyun", "link", "kısa");
        assertEquals(SplashAct.class.getName(), shadowOf(notifications().get(0).contentIntent).getSavedIntent().getComponent().getClassName());

        AppHelper.getPreferences(app).edit().putBoolean("etiketbildirim", true).commit();
        push("title", "Etiket", "content", "Biri sizi etiketledi", "bolum", "etiket");
        // Each push takes a random id of 100, so it may replace the earlier one: look for it by title.
        assertTrue(notifications().stream().anyMatch(
                n -> "Etiket".equals(n.extras.getCharSequence(Notification.EXTRA_TITLE).toString())));
    }

    @Test
    public void homeRegistersThePushTokenWithTheServer() throws Exception {
        server = TestHost.startServer();
        storeProfile(50 * DAY);
        openHome();
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        // Waits until FCM2save_v3 is true. The fcm_save form must then carry the same token as
        // fcmid along with the asserted market value, and the token must also be kept in FCMid_v3.
        assertTrue(TestHost.await(() -> AppHelper.getPreferences(app).getBoolean("FCM2save_v3", false)));
        Map<String, String> sent = sentForm("fcm_save");
        assertEquals(token, sent.get("fcmid"));
        assertEquals("playstore", sent.get("market"));
        assertEquals(token, AppHelper.getPreferences(app).getString("FCMid_v3", null));
    }

    private Map<String, String> sentForm(String islem) {
        // Reads the list while holding its monitor and returns the first form whose islem matches,
        // or null.
        synchronized (server.received) {
            for (Map<String, String> form : server.received) if (islem.equals(form.get("islem"))) return form;
        }
        return null;
    }

    /**
     * Opens home, taps the bell view, checks that the started intent targets NotificationActivity,
     * and builds that activity from it.
     */
    private NotificationActivity openNotifications() {
        ka home = openHome().get();
        TestHost.click(home.findViewById(R.id.imageNotification));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(NotificationActivity.class, next).setup().get();
    }

    private RecyclerView listOf(NotificationActivity activity, int rows) {
        RecyclerView list = activity.findViewById(R.id.ntti_recyclerview);
        // Waits until the adapter exists and holds exactly rows items, then idles one more second
        // so the rows are laid out before they are read.
        assertTrue(TestHost.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return list;
    }

    private Intent tapRow(NotificationActivity activity, RecyclerView list, int position) {
        // Scrolling and idling first make sure a view holder exists at that position. The result
        // is whatever the activity started next, or null when the tap started nothing.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        TestHost.click(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cntni_main_block));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void bellOpensTheNotificationsListThatRoutesATapAndClears() throws Exception {
        server = TestHost.startServer();
        storeProfile(50 * DAY);
        String device = AppHelper.getAndroidId(app);
        // Two rows are stored for this device; the etiket row, added later, is the one expected at
        // position 0.
        NotificationActions.of(server).add(device, "friends", 0, 0, "Arkadaşın", "Ayşe terhis oldu");
        NotificationActions.of(server).add(device, "etiket", 12, 0, "Etiket", "Bir soruda etiketlendin");

        NotificationActivity activity = openNotifications();
        RecyclerView list = listOf(activity, 2);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Etiket", ((TextView) first.findViewById(R.id.cntni_title)).getText().toString());
        assertEquals("Bir soruda etiketlendin", ((TextView) first.findViewById(R.id.cntni_tag)).getText().toString());
        assertEquals("E", ((TextView) first.findViewById(R.id.cntni_letter)).getText().toString());

        Intent opened = tapRow(activity, list, 0);
        assertEquals(AnonimActivity.class.getName(), opened.getComponent().getClassName());
        // The etiket row opens AnonimActivity carrying the row's item id 12 and item_position 2.
        assertEquals(2, opened.getIntExtra("item_position", -1));
        assertEquals(12, opened.getIntExtra("item_id", -1));

        TestHost.click(activity.findViewById(R.id.ntti_delete_layout));
        // Delete asks for confirmation. After confirm_ok the list empties, the empty text shows,
        // the delete button hides, and the last form the server received is delete_notifi.
        TestHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok));
        assertTrue(TestHost.await(() -> list.getAdapter().getItemCount() == 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ntti_empty_text).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ntti_delete_layout).getVisibility());
        assertEquals("delete_notifi", server.received.get(server.received.size() - 1).get("islem"));
    }

    @Test
    public void emptyListShowsTheServerMessageAndEachTypeOpensItsScreen() throws Exception {
        server = TestHost.startServer();
        String device = AppHelper.getAndroidId(app);
        storeProfile(50 * DAY);
        NotificationActivity none = openNotifications();
        TextView emptyText = none.findViewById(R.id.ntti_empty_text);
        // With no rows, the empty text shows the message received from the stub server.
        assertTrue(TestHost.await(() -> emptyText.getVisibility() == View.VISIBLE));
        assertEquals("Henüz bildiriminiz yok.", emptyText.getText().toString());
        assertEquals(View.INVISIBLE, none.findViewById(R.id.ntti_delete_layout).getVisibility());

        NotificationActions.of(server).add(device, "all", 0, 0, "Duyuru", "Yeni sürüm çıktı");
        NotificationActivity announcement = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        listOf(announcement, 1);
        // A single all row keeps the delete button hidden; it shows only in the five-row list
        // below.
        assertEquals(View.INVISIBLE, announcement.findViewById(R.id.ntti_delete_layout).getVisibility());

        NotificationActions.of(server).add(device, "premium", 0, 0, "Premium", "İndirim");
        NotificationActions.of(server).add(device, "friends", 0, 0, "Arkadaş", "Doğum günü");
        NotificationActions.of(server).add(device, "game", 0, 0, "Oyun", "Sıralamada geçildin");
        NotificationActions.of(server).add(device, "etiket", 0, 5, "Soru", "Cevap geldi");
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = listOf(activity, 5);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ntti_delete_layout).getVisibility());
        // Rows come newest first, so position 0 is the etiket row and opens AnonimActivity with
        // item_position 0. The game, friends and premium rows open their own screens, and the all
        // row opens nothing.
        Intent question = tapRow(activity, list, 0);
        assertEquals(AnonimActivity.class.getName(), question.getComponent().getClassName());
        assertEquals(0, question.getIntExtra("item_position", -1));
        assertEquals(GameFirstActivity.class.getName(), tapRow(activity, list, 1).getComponent().getClassName());
        assertEquals(f_ac.class.getName(), tapRow(activity, list, 2).getComponent().getClassName());
        assertEquals(PremiumAct.class.getName(), tapRow(activity, list, 3).getComponent().getClassName());
        assertNull(tapRow(activity, list, 4));
    }
}
