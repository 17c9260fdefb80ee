/*
 * Drives the friends screens through Robolectric against a local StubServer. Friends are seeded
 * straight into NoteDatabase by store. The list grid is then measured and laid out by hand so its
 * rows exist to read, and taps go through TestHost. Saved forms have their closing delay idled
 * away, and the list is paused and resumed so it reloads from the database. The photo tests feed a
 * generated PNG through a registered content URI into ImageCropActivity and follow its result back
 * into the detail and the list.
 */
package com.lannetec.app;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lannetec.friends.f_ac;
import com.lannetec.friends.f_an;
import com.lannetec.sfksyr.f.f_mai2;
import com.lannetec.sfksyr.kutup.ImageCropActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import app.notes.NoteDatabase;
import app.ui.AppHelper;
import model.Friend;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: the friends list (f_ac), its form (f_mai2), the detail (f_an) and the photo (ImageCropActivity). */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    /**
     * Milliseconds in one day. It is used both to place seeded start and end times around now and
     * to turn a millisecond gap into whole days.
     */
    private static final long DAY = 86400000L;
    /**
     * A new server is started for each test in setUp and stopped in tearDown, so no server state
     * carries from one test to the next.
     */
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

    /** Stores a friend as f_mai2 does and returns its objectid. */
    private String store(String name, long start, long end) {
        NoteDatabase db = new NoteDatabase(RuntimeEnvironment.getApplication());
        db.openDatabase();
        // The one-element array lets the anonymous listener hand the objectid out. store returns a
        // non-null id only if onResult has already run by the time insertFriend returns.
        String[] id = new String[1];
        // Only the name, start and end vary. Every other field is the same fixed set, so any
        // stored friend can be expected to show Ankara, İzmir and the about text.
        db.insertFriend(name, "6", "0", "Normal", "0", "Ankara", "İzmir", "01-01-2026", start, end, "0",
                "6 ay", "Aynı bölük", "", new app.ui.StatusListener() {
                    @Override public void onResult(String objectId) { id[0] = objectId; }
                    // A failure leaves id[0] null, so store then returns null.
                    @Override public void onFailure(String error) { }
                });
        db.closeDatabase();
        return id[0];
    }

    /**
     * Reads the friend back by objectid on a fresh connection, so the assertions check what was
     * written to the database.
     */
    private Friend stored(String objectId) {
        NoteDatabase db = new NoteDatabase(RuntimeEnvironment.getApplication());
        db.openDatabase();
        Friend friend = db.getFriend(objectId);
        db.closeDatabase();
        return friend;
    }

    private ActivityController<f_ac> openList() {
        // setup() takes the activity through create, start, resume and visible, so the list is on
        // screen when it is returned.
        return Robolectric.buildActivity(f_ac.class, new Intent(RuntimeEnvironment.getApplication(), f_ac.class)).setup();
    }

    private RecyclerView grid(f_ac list) {
        RecyclerView grid = list.findViewById(R.id.friendsList);
        // The grid is measured and laid out explicitly at 1080 by 6000 pixels so its rows are
        // attached as children before they are read. The tall height leaves room for every row of
        // these few-item lists.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 6000);
        return grid;
    }

    private List<String> names(f_ac list) {
        // The grid is laid out again on every call, so when names is polled inside await it sees
        // rows bound since the last check. Names come back in on-screen order.
        RecyclerView grid = grid(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            texts.add(((TextView) grid.getChildAt(i).findViewById(R.id.nameText)).getText().toString());
        }
        return texts;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Saves the form, lets its closing delay pass and brings the list back to the front. */
    private void saveAndReturn(f_mai2 form, ActivityController<f_ac> list) {
        TestHost.click(form.findViewById(R.id.save_button));
        // Advances the main looper by 1100 ms so the form's delayed close can run. The isFinishing
        // check below fails if the form waits longer than that.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertTrue(form.isFinishing());
        // Pausing and resuming the list runs its resume path again. That is where the later
        // assertions expect it to pick up the saved friend.
        list.pause().resume();
    }

    private void pickDate(f_mai2 form, Calendar day) {
        TestHost.click(form.findViewById(R.id.date_button));
        // The picker is looked up by the tag "Date Picker"; picker is null if the form uses a
        // different tag.
        DialogFragment picker = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("Date Picker");
        DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
        // Calendar.MONTH is zero-based, like the month that updateDate takes, so the value passes
        // straight through.
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the positive button's date callback reaches the form before the test saves.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void menuOpensTheListWhoseFormAddsAFriendWithDaysLeft() {
        SharedPreferences prefs = AppHelper.getPreferences(RuntimeEnvironment.getApplication());
        // Seeds the preferences the ka activity is opened with; the two long values are also
        // passed as extras below.
        prefs.edit().putBoolean("Welcome", true).putLong("terhislong", 1800000000000L)
                .putLong("suluslong", 1780000000000L).putString("adsoyad", "Ali Veli").commit();
        ka home = Robolectric.buildActivity(ka.class, new Intent(RuntimeEnvironment.getApplication(), ka.class)
                .putExtra("terhislong", 1800000000000L).putExtra("suluslong", 1780000000000L)).setup().get();
        TestHost.click(home.findViewById(R.id.selectionsBtton));
        // The menu is found as a DialogFragment under the tag "n", and its dialog holds the
        // main_selam entry that starts the list.
        DialogFragment menu = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("n");
        TestHost.click(menu.getDialog().findViewById(R.id.main_selam));
        // Robolectric only records a started activity, so the intent recorded by home is built
        // into the list here.
        ActivityController<f_ac> controller = Robolectric.buildActivity(f_ac.class,
                shadowOf(home).getNextStartedActivity()).setup();
        f_ac list = controller.get();
        // With no friends stored, the empty-list text must be visible and must hold the boskayit
        // string.
        assertTrue(TestHost.await(() -> text(list, R.id.empty_list_text).equals(list.getString(R.string.boskayit))
                && list.findViewById(R.id.empty_list_text).getVisibility() == View.VISIBLE));

        TestHost.click(list.findViewById(R.id.add_friend_button));
        f_mai2 form = Robolectric.buildActivity(f_mai2.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.name_field)).setText("Mehmet Yılmaz");
        // The start is today at local midnight, which is the time of day a date picked in the
        // DatePickerDialog carries.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        pickDate(form, start);
        saveAndReturn(form, controller);

        assertTrue(TestHost.await(() -> names(list).equals(Arrays.asList("Mehmet Yılmaz"))));
        // Half type, semiannual, normal status, nothing used: six months on, less 6 + 1 days.
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.MONTH, 6);
        end.add(Calendar.DAY_OF_MONTH, -7);
        // Integer division drops part of a day and the +1 counts it as a whole day. For example,
        // 173.4 days left gives 173 + 1 = 174.
        long daysLeft = (end.getTimeInMillis() - System.currentTimeMillis()) / DAY + 1;
        assertEquals("Kalan gün: " + daysLeft,
                ((TextView) grid(list).getChildAt(0).findViewById(R.id.dayCountText)).getText().toString());
    }

    @Test
    public void sortOrderIsChosenAndStored() {
        long now = System.currentTimeMillis();
        // Zeynep Ak has both the later start and the later end. Before any choice she is listed
        // first; after the second option is chosen, Ali Demir is.
        store("Ali Demir", now - 100 * DAY, now + 50 * DAY);
        store("Zeynep Ak", now - 10 * DAY, now + 150 * DAY);
        f_ac list = openList().get();
        assertTrue(TestHost.await(() -> names(list).equals(Arrays.asList("Zeynep Ak", "Ali Demir"))));

        TestHost.click(list.findViewById(R.id.select_tabs));
        // The option list of the sheet on show (the one-time message sheet has an empty one).
        ListView options = (ListView) TestHost.find(list.getWindow().getDecorView(),
                v -> v.getId() == R.id.listview_options && ((ListView) v).getAdapter() != null).get(0);
        // The option ListView is given a size and a layout so that getChildAt returns rows that
        // can be tapped.
        options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        options.layout(0, 0, 1080, 1000);
        // Child 1 is the second option.
        TestHost.click(options.getChildAt(1));
        // The default of 1 applies only when friends_order is absent, so reading 2 shows the tap
        // wrote the preference.
        assertEquals(2, AppHelper.getPreferences(list).getInt("friends_order", 1));
        assertTrue(TestHost.await(() -> names(list).equals(Arrays.asList("Ali Demir", "Zeynep Ak"))));
    }

    /** Taps the one friend of the list and opens the detail it starts. */
    private f_an openOnlyFriend(f_ac list) {
        // Waits for exactly one row, so child 0 is the friend that was stored.
        assertTrue(TestHost.await(() -> names(list).size() == 1));
        TestHost.click(grid(list).getChildAt(0).findViewById(R.id.clickable));
        return Robolectric.buildActivity(f_an.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    @Test
    public void tappedFriendShowsDetailsAndEditsThem() {
        long now = System.currentTimeMillis();
        String id = store("Ayşe Kaya", now - 100 * DAY, now + 50 * DAY);
        ActivityController<f_ac> controller = openList();
        f_ac list = controller.get();
        f_an detail = openOnlyFriend(list);
        assertEquals("Ayşe Kaya", text(detail, R.id.friend_name));
        // Place and hometown are checked only for containing the stored value.
        assertTrue(text(detail, R.id.friend_place).contains("Ankara"));
        assertTrue(text(detail, R.id.friend_hometown).contains("İzmir"));
        assertEquals("Aynı bölük", text(detail, R.id.friend_about));

        TestHost.click(detail.findViewById(R.id.edit_button));
        Intent edit = shadowOf(detail).getNextStartedActivity();
        // The edit intent carries the objectid returned by store. After saving, the record under
        // that id holds the new name and the list still shows a single row.
        assertEquals(id, edit.getStringExtra("objectid"));
        f_mai2 form = Robolectric.buildActivity(f_mai2.class, edit).setup().get();
        EditText name = form.findViewById(R.id.name_field);
        assertEquals("Ayşe Kaya", name.getText().toString());
        name.setText("Ayşe Kaya Demir");
        saveAndReturn(form, controller);
        assertEquals("Ayşe Kaya Demir", stored(id).getName());
        assertTrue(TestHost.await(() -> names(list).equals(Arrays.asList("Ayşe Kaya Demir"))));
    }

    /** The crop view decodes the picked image on a thread of its own; the crop button needs it loaded. */
    private static boolean imageLoaded(CropImageView view) {
        try {
            // Reads the private bitmap field by reflection. A missing or renamed field fails the
            // test at once with an AssertionError instead of letting await poll until it gives up.
            Field bitmap = CropImageView.class.getDeclaredField("bitmap");
            bitmap.setAccessible(true);
            return bitmap.get(view) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void croppedPhotoIsStoredAndShown() throws Exception {
        long now = System.currentTimeMillis();
        String id = store("Ayşe Kaya", now - 100 * DAY, now + 50 * DAY);
        ActivityController<f_ac> controller = openList();
        f_ac list = controller.get();
        f_an detail = openOnlyFriend(list);

        TestHost.click(detail.findViewById(R.id.photo_button));
        ShadowActivity.IntentForResult cropStart = shadowOf(detail).getNextStartedActivityForResult();
        // The detail starts the crop for a result, with giden set to friend.
        assertEquals("friend", cropStart.intent.getStringExtra("giden"));
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, cropStart.intent).setup().get();
        // On create, the crop activity asks at once for an image; that request is answered below.
        ShadowActivity.IntentForResult pick = shadowOf(crop).getNextStartedActivityForResult();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 400 by 300 RGB image is written as PNG bytes with ImageIO, so the crop has a
        // real image to decode.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", png);
        Uri image = Uri.parse("content://media/external/images/media/7");
        // Serves the PNG bytes under the content URI through the crop activity's content resolver.
        shadowOf(crop.getContentResolver()).registerInputStreamSupplier(image, () -> new ByteArrayInputStream(png.toByteArray()));
        // Answers the crop's image request with RESULT_OK and the URI, as the picker would.
        shadowOf(crop).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertTrue(TestHost.await(() -> imageLoaded(crop.findViewById(R.id.cropImageView))));
        TestHost.click(crop.findViewById(R.id.cropButton));
        assertTrue(TestHost.await(crop::isFinishing));

        // The crop returns the image as a Base64 string extra, and it has already written the same
        // string into the friend's record.
        String photo = shadowOf(crop).getResultIntent().getStringExtra("photo_base64");
        assertTrue(photo.length() > 0);
        assertEquals(photo, stored(id).getPhotoBase64());
        // Hands the crop's result code and intent to the detail by hand, since these activities
        // were built separately.
        shadowOf(detail).receiveResult(cropStart.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertTrue(((ImageView) detail.findViewById(R.id.friend_photo)).getDrawable() instanceof BitmapDrawable);
        detail.finish();
        controller.pause().resume();
        assertTrue(TestHost.await(() -> {
            ImageView avatar = grid(list).getChildAt(0).findViewById(R.id.avatar);
            // The row counts as showing the photo only when its avatar is a BitmapDrawable and its
            // top padding is under 10.
            return avatar.getDrawable() instanceof BitmapDrawable && avatar.getPaddingTop() < 10;
        }));
    }

    @Test
    public void aPickedFileThatCannotBeReadEndsTheCropWithoutBlockingTheScreen() {
        long now = System.currentTimeMillis();
        store("Ayşe Kaya", now - 100 * DAY, now + 50 * DAY);
        f_an detail = openOnlyFriend(openList().get());
        TestHost.click(detail.findViewById(R.id.photo_button));
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        // Unlike the photo test, no input stream is registered for this URI.
        Uri gone = Uri.parse("content://media/external/images/media/9");
        shadowOf(crop).receiveResult(shadowOf(crop).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(gone));
        TestHost.click(crop.findViewById(R.id.cropButton));
        // The latest dialog after the crop tap is the one that must close while the crop activity
        // stays open.
        Dialog saving = ShadowDialog.getLatestDialog();
        assertTrue(TestHost.await(() -> !saving.isShowing()));
        assertFalse(crop.isFinishing());
    }

    @Test
    public void friendsSavedBeforeTheDatabaseUpgradeStillListBesideNewOnes() {
        // An install whose friends table is still at database version 4, before the columns version 5 added.
        android.database.sqlite.SQLiteDatabase old = RuntimeEnvironment.getApplication().openOrCreateDatabase("MyNotes", 0, null);
        // Recreates all five tables in their version-4 form, with the friends table lacking the
        // columns version 5 added.
        old.execSQL("CREATE TABLE tablenotes (_id integer primary key autoincrement,title, note);");
        old.execSQL("CREATE TABLE tablefriends (_id integer primary key autoincrement,objectid, name, sure, izin, yolizni, ceza, yer, photo, hakkinda, sulus, suluslong, terhislong);");
        old.execSQL("CREATE TABLE tablecizelge (_id integer primary key autoincrement,cizelge_pos, cizelge_name, cizelge_color);");
        old.execSQL("CREATE TABLE tableuser (_id integer primary key autoincrement,user_id, user_name, user_loc, user_credit);");
        old.execSQL("CREATE TABLE blockuser (_id integer primary key autoincrement,user_id, user_name);");
        long now = System.currentTimeMillis();
        // Only the columns a version-4 row would fill are given values; the rest stay null.
        old.execSQL("INSERT INTO tablefriends (objectid, name, sure, suluslong, terhislong) VALUES (?, ?, ?, ?, ?)",
                new Object[]{"k4friend01", "Mehmet Yılmaz", "6", now - 40 * DAY, now + 100 * DAY});
        // With version 4 stored, an SQLiteOpenHelper at a higher version runs its upgrade on this
        // file instead of its create.
        old.setVersion(4);
        old.close();
        // store opens the database through NoteDatabase, so the upgraded file also receives a
        // friend written after the upgrade.
        store("Zeynep Ak", now - 10 * DAY, now + 150 * DAY);
        f_ac list = openList().get();
        // Both rows must load. The new friend comes first and the version-4 row second.
        assertTrue(TestHost.await(() -> names(list).equals(Arrays.asList("Zeynep Ak", "Mehmet Yılmaz"))));
    }
}
